// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.base.helper;

import com.melnelor.bdf.base.exception.BusinessException;
import org.springframework.beans.BeanUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** 按属性名在对象之间复制属性（getter -> setter，类型可赋值时） */
public class BeanUtil {

    /** 复制为新的 clazz 实例；源为 null 时返回 null */
    public static <T> T copyProperties(Object src, Class<T> clazz) {
        if (src == null) return null;
        T target = BeanUtils.instantiateClass(clazz);
        copy(src, target, null, null);
        return target;
    }

    /** 只复制指定的属性；未指定时复制全部 */
    public static void copyProperties(Object src, Object target, String... onlyTheseNames) {
        copy(src, target, onlyTheseNames == null || onlyTheseNames.length == 0 ? null : Arrays.asList(onlyTheseNames), null);
    }

    public static <T> List<T> copyProperties(Collection<?> src, Class<T> clazz) {
        return copyProperties(src, clazz, new String[0]);
    }

    /** 逐个复制为 clazz 实例，忽略 ignoredNames 中的属性 */
    public static <T> List<T> copyProperties(Collection<?> src, Class<T> clazz, String... ignoredNames) {
        List<T> result = new ArrayList<T>();
        for (Object o : src) {
            T target = BeanUtils.instantiateClass(clazz);
            copy(o, target, null, ignoredNames == null ? null : Arrays.asList(ignoredNames));
            result.add(target);
        }
        return result;
    }

    /** 取出每个元素的 property 属性值 */
    public static <T> List<T> copyPropertyToList(Collection<?> src, Class<T> clazz, String property) {
        List<T> result = new ArrayList<T>();
        for (Object o : src) {
            result.add(clazz.cast(read(o, property)));
        }
        return result;
    }

    /** 第一个为 null 或空串的属性以 BusinessException(msgPattern, 属性名) 报出 */
    public static void checkNullable(Object bean, String[] props, String msgPattern) {
        for (String p : props) {
            Object v = read(bean, p);
            if (v == null || "".equals(v)) throw new BusinessException(msgPattern, p);
        }
    }

    private static Object read(Object bean, String property) {
        PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(bean.getClass(), property);
        if (pd == null || pd.getReadMethod() == null)
            throw new BusinessException("[{0}]没有可读属性[{1}]", bean.getClass().getName(), property);
        return invoke(pd.getReadMethod(), bean);
    }

    private static void copy(Object src, Object target, List<String> only, List<String> ignored) {
        for (PropertyDescriptor tpd : BeanUtils.getPropertyDescriptors(target.getClass())) {
            Method w = tpd.getWriteMethod();
            String name = tpd.getName();
            if (w == null || (only != null && !only.contains(name)) || (ignored != null && ignored.contains(name))) continue;
            PropertyDescriptor spd = BeanUtils.getPropertyDescriptor(src.getClass(), name);
            Method r = spd == null ? null : spd.getReadMethod();
            Class<?> type = w.getParameterTypes()[0];
            if (r == null || !org.springframework.util.ClassUtils.isAssignable(type, r.getReturnType())) continue;
            Object value = invoke(r, src);
            if (value == null && type.isPrimitive()) continue;
            invoke(w, target, value);
        }
    }

    private static Object invoke(Method m, Object obj, Object... args) {
        try {
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (Exception e) {
            throw new BusinessException(e, "调用[{0}]失败", m);
        }
    }
}
