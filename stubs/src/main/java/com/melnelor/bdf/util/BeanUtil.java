// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.util;

import org.springframework.util.ReflectionUtils;

import java.lang.reflect.Field;

/** 字段反射工具（可被继承） */
public class BeanUtil {

    public BeanUtil() {
    }

    /** 在类及其父类中查找字段，找不到返回 null */
    public static Field getField(Class<?> clazz, String name) {
        return ReflectionUtils.findField(clazz, name);
    }

    public static Object getFieldValue(Object obj, String name) {
        Field field = getField(obj.getClass(), name);
        makeAccessible(field);
        return ReflectionUtils.getField(field, obj);
    }

    public static void setFieldValue(Object obj, String name, Object value) {
        Field field = getField(obj.getClass(), name);
        makeAccessible(field);
        ReflectionUtils.setField(field, obj, value);
    }

    public static void makeAccessible(Field field) {
        ReflectionUtils.makeAccessible(field);
    }
}
