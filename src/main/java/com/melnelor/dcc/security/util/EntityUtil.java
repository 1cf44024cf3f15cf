/*
 * Static helpers around entities: paging a list in memory, reading or copying a field by name
 * through reflection, checking field length, range and pattern, collecting guids, mapping Org,
 * User and Role entities and their Spring Data pages to DTOs, batching large guid lookups, and
 * removing duplicates in place. The page converters reuse the list converters and rebuild a
 * PageRequest from the source page's number and size. findByGuidInBigSize relies on getSubList to
 * cut its batches. Missing fields and failed checks are reported as BusinessException.
 */
package com.melnelor.dcc.security.util;

import com.melnelor.bdf.base.domain.springdata.GenericDmn;
import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.util.BeanUtil;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.util.CollectionUtils;

/**
 * Extends BeanUtil so that its getField, makeAccessible and setFieldValue can be called without
 * qualification.
 */
public class EntityUtil extends BeanUtil {

    /**
     * 获取由subList指定大小的子列表
     *
     * @param set
     * @param pageIndex 起始元素索引值
     * @param pageSize  指定子列表的大小
     * @return
     */
    public static <T> List<T> getSubList(List<T> set, int pageIndex, int pageSize) {
        List<T> list = new ArrayList<T>();

        // pageIndex is a zero-based page number, not an element index. With pageIndex 2 and
        // pageSize 500, elements 1000 to 1499 are copied, stopping early at the end of the list,
        // so a page past the end gives an empty list.
        for (int i = pageIndex * pageSize;
             i < (pageIndex + 1) * pageSize && i < set.size(); i++) {
            list.add(set.get(i));
        }

        return list;
    }

    /**
     * 使用source更新taget中的指定属性.
     *
     * @param oldEntity
     * @param newEntity
     * @param fieldStr  要更新的字段名称
     * @return
     */
    public static <T> T updateEntity(T oldEntity, T newEntity, String fieldStr)
            throws IllegalArgumentException, IllegalAccessException {
        // The field is looked up on the runtime class of newEntity, so a subclass instance can
        // supply fields that its declared type lacks; an unknown name throws instead of leaving
        // oldEntity unchanged.
        Field field = getField(newEntity.getClass(), fieldStr);

        if (field == null) {
            throw new BusinessException(String.format("没有在找到源[Class=%s]的属性%s",
                    newEntity == null ? null : newEntity.getClass().toString(), fieldStr));
        }

        makeAccessible(field);

        // The value is read straight from the field, bypassing any getter, and written into
        // oldEntity by name, so oldEntity is changed in place and also returned.
        Object value = field.get(newEntity);
        setFieldValue(oldEntity, fieldStr, value);

        return oldEntity;
    }

    /**
     * 获取指定对象的字段值
     *
     * @param objEntity
     * @param fieldStr  要读取的字段名称
     * @return
     */
    public static <T> Object getObjectFieldValue(T objEntity, String fieldStr)
            throws IllegalArgumentException, IllegalAccessException {

        Object value = null;
        // Uses the same lookup and access steps as updateEntity but returns the raw field value,
        // which may be null.
        Field field = getField(objEntity.getClass(), fieldStr);

        if (field == null) {
            throw new BusinessException(String.format("没有在找到源[Class=%s]的属性%s",
                    objEntity == null ? null : objEntity.getClass().toString(), fieldStr));
        }

        makeAccessible(field);

        value = field.get(objEntity);

        return value;

    }

    /**
     * 检查字段值的长度。
     *
     * @param fieldName
     * @param fieldValue
     * @param min
     * @param max
     */
    public static void checkFieldLength(String fieldName, String fieldValue, int min, int max) {
        // Null is rejected with the same message as a bad length. Both bounds are inclusive, so
        // with min 2 and max 4 the values "ab" through "abcd" pass.
        if (fieldValue == null) {
            throw new BusinessException("字段{0}的长度不符合规范。", fieldName);
        }
        if (fieldValue.length() < min || fieldValue.length() > max) {
            throw new BusinessException("字段{0}的长度不符合规范。", fieldName);
        }
    }

    /**
     * 检查字段值的长度。
     *
     * @param fieldName
     * @param fieldValue
     * @param min
     * @param max
     */
    public static void checkFieldLength(String fieldName, Integer fieldValue, int min, int max) {
        // Although the message speaks of length, this overload checks the numeric value itself:
        // with min 1 and max 10, 10 passes and 11 throws.
        if (fieldValue == null) {
            throw new BusinessException("字段{0}的长度不符合规范。", fieldName);
        }
        if (fieldValue < min || fieldValue > max) {
            throw new BusinessException("字段{0}的长度不符合规范。", fieldName);
        }
    }

    /**
     * 检查字段的取值规范是否符合正则表达式regex规范。
     *
     * @param fieldName
     * @param fieldValue
     * @param regex
     */
    public static void checkFieldValue(String fieldName, String fieldValue, String regex) {
        // String.matches requires the whole value to match regex, not just a part of it; a null
        // fieldValue raises NullPointerException here rather than BusinessException.
        if (!fieldValue.matches(regex)) {
            throw new BusinessException("字段{0}不符合规范。", fieldName);
        }
    }

    /**
     * 由对象列表获取其主键集合。
     *
     * @param rolesOrRoleGuids
     * @return
     */
    public static List<String> getEntityGuids(Collection rolesOrRoleGuids) {
        List<String> roleGuids = new ArrayList<>();
        // Elements that are neither String nor Role, null included, are skipped, so the result can
        // be shorter than the input; iteration order and duplicates are kept.
        for (Object role : rolesOrRoleGuids) {
            if (role instanceof String) {
                roleGuids.add((String) role);
            } else if (role instanceof Role) {
                roleGuids.add(((Role) role).getGuid());
            }
        }
        return roleGuids;
    }

    /**
     * 将Org转换为OrgVo
     *
     * @param org
     * @return
     */
    public static OrgDTO convertToOrgVo(Org org) {
        OrgDTO vo = null;
        // A null Org maps to null rather than to an empty DTO. Properties are copied one by one,
        // so a property added to both types must also be added here.
        if (org != null) {
            vo = new OrgDTO();
            vo.setCreateDate(org.getCreateDate());
            vo.setFullName(org.getFullName());
            vo.setGuid(org.getGuid());
            vo.setId(org.getId());
            vo.setOrgCode(org.getOrgCode());
            vo.setOrgType(org.getOrgType());
            vo.setParentGuid(org.getParentGuid());
            vo.setParentId(org.getParentId());
            vo.setPy(org.getPy());
            vo.setRemark(org.getRemark());
            vo.setResponsibility(org.getResponsibility());
            vo.setShortName(org.getShortName());
            vo.setSortNo(org.getSortNo());
            vo.setState(org.getState());
            vo.setTreeCode(org.getTreeCode());
        }
        return vo;
    }

    /**
     * 将User转换为UserVo
     *
     * @param user
     * @return
     */
    public static UserDTO convertToUserVo(User user) {
        UserDTO vo = null;
        if (user != null) {
            // Only the properties listed here reach the DTO; any other User property stays unset.
            vo = new UserDTO();
            vo.setCreateDate(user.getCreateDate());
            vo.setEmail(user.getEmail());
            vo.setGuid(user.getGuid());
            vo.setIconUrl(user.getIconUrl());
            vo.setId(user.getId());
            vo.setLastOnlineDate(user.getLastOnlineDate());
            vo.setLoginName(user.getLoginName());
            vo.setMobilephone(user.getMobilephone());
            vo.setPostcode(user.getPostcode());
            vo.setPy(user.getPy());
            vo.setRemark(user.getRemark());
            vo.setSortNo(user.getSortNo());
            vo.setState(user.getState());
            vo.setTelephone(user.getTelephone());
            vo.setUserName(user.getUserName());
            vo.setUserType(user.getUserType());
        }
        return vo;
    }

    /**
     * 将List<Org>转换为List<OrgVo>
     *
     * @param orgs
     * @return
     */
    public static List<OrgDTO> convertToOrgVo(List<Org> orgs) {
        List<OrgDTO> orgVos = new ArrayList<>();
        // A null or empty input gives a new empty list, never null, and a null element becomes a
        // null entry through the single-item overload.
        if (!CollectionUtils.isEmpty(orgs)) {
            for (Org org : orgs) {
                orgVos.add(convertToOrgVo(org));
            }
        }
        return orgVos;
    }

    /**
     * 将List<User>转换为List<UserVo>
     *
     * @param users
     * @return
     */
    public static List<UserDTO> convertToUserVo(List<User> users) {
        List<UserDTO> userVos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(users)) {
            for (User user : users) {
                userVos.add(convertToUserVo(user));
            }
        }
        return userVos;
    }

    /**
     * 将Page<Org>转换为Page<OrgVo>
     *
     * @param orgs
     * @return
     */
    public static Page<OrgDTO> convertToOrgVo(Page<Org> orgs) {
        List<OrgDTO> orgVos = convertToOrgVo(orgs.getContent());
        // The new PageRequest keeps the page number and size but not the source page's sort. The
        // total element count is carried over so that the page count of the converted page matches
        // the source.
        Pageable pageable = new PageRequest(orgs.getNumber(), orgs.getSize());
        Page<OrgDTO> page = new PageImpl<>(orgVos, pageable, orgs.getTotalElements());
        return page;
    }

    /**
     * 将Page<User>转换为Page<UserVo>
     *
     * @param users
     * @return
     */
    public static Page<UserDTO> convertToUserVo(Page<User> users) {
        List<UserDTO> userVos = convertToUserVo(users.getContent());
        // Built the same way as the Org page conversion, reusing the list overload for the
        // content.
        Pageable pageable = new PageRequest(users.getNumber(), users.getSize());
        Page<UserDTO> page = new PageImpl<>(userVos, pageable, users.getTotalElements());
        return page;
    }

    /**
     * 将Page<Role>转换为Page<RoleVo>
     *
     * @param roles
     * @return
     */
    public static Page<RoleDTO> convertToRoleVo(Page<Role> roles) {

        // Unlike the Org and User conversions, roles are copied through the copyProperties helper
        // of com.melnelor.bdf.base.helper.BeanUtil rather than set field by field.
        List<RoleDTO> roleVos = com.melnelor.bdf.base.helper.BeanUtil.copyProperties(roles.getContent(), RoleDTO.class);
        Pageable pageable = new PageRequest(roles.getNumber(), roles.getSize());
        Page<RoleDTO> page = new PageImpl<>(roleVos, pageable, roles.getTotalElements());
        return page;
    }

    /**
     * 将Page<S>的属性和内容复制到新Page<T>中，其中T使用class参数指定。
     *
     * @param source 要转换的源Page
     * @param clazz  目标Page的内容类型
     * @return
     */
    public static <T, S> Page<T> convertPage(Page<S> source, Class<T> clazz) {
        // Generic form of the page conversions: the content is copied into instances of clazz,
        // while the number, size and total element count move to the new page.
        Pageable pageable = new PageRequest(source.getNumber(), source.getSize());
        Page<T> target = new PageImpl<T>(com.melnelor.bdf.base.helper.BeanUtil.copyProperties(source.getContent(), clazz),
                pageable, source.getTotalElements());
        return target;
    }

    /**
     * 当需要查询的记录集在数千以至更多时，使用常规的dmn.findByGuids方法可能会有问题，因此这里将对guids进行分片查询，用户最后的结果进行个集中。
     *
     * @param dmn   当前使用的dmn对象
     * @param guids 要查询的实体guid集合
     * @return
     */
    public static List findByGuidInBigSize(GenericDmn dmn, List<String> guids) {

        // Fewer than 1000 guids take a single findByGuids call; from 1000 up, the guids are
        // queried in batches of 500.
        if (guids.size() < 1000) {
            return dmn.findByGuids(guids);
        }

        // A LinkedHashSet merges the batch results, dropping entities the set sees as equal while
        // keeping the order in which they were first seen.
        Set entitySet = new LinkedHashSet();
        int index = 0;
        final int size = 500;
        int count = 0;
        // For 1200 guids, batches 0, 1 and 2 cover 0 to 499, 500 to 999 and 1000 to 1199; count
        // reaches 1500 after the third batch and the loop ends.
        do {
            List<String> list = getSubList(guids, index, size);
            entitySet.addAll(dmn.findByGuids(list));

            index++;
            count += size;

        } while (count <= guids.size());

        return new ArrayList(entitySet);
    }

    /**
     * 移除集合中的重复元素
     *
     * @param lists
     */
    public static void removeDuplicate(List lists) {

        // removeAll with a one-element list of null removes every null, so the comparisons below
        // never receive a null element.
        if (!CollectionUtils.isEmpty(lists)) {
            List nullList = new ArrayList();
            nullList.add(null);
            lists.removeAll(nullList);
        }

        if (CollectionUtils.isEmpty(lists)) {
            return;
        }
        // The type of the first element selects the comparison used for every element of the list.
        Object firstElement = lists.iterator().next();
        // GUIDBaseEntity instances count as duplicates when their guids match, whatever their
        // equals method says.
        if (firstElement instanceof GUIDBaseEntity) {
            // For each i, j walks back from the end so that removing index j never shifts an
            // element still to be checked, and the first occurrence survives. Example: [a,b,a,c,b]
            // becomes [a,b,c].
            for (int i = 0; i < lists.size() - 1; i++) {
                for (int j = lists.size() - 1; j > i; j--) {
                    GUIDBaseEntity entityJ = (GUIDBaseEntity) lists.get(j);
                    GUIDBaseEntity entityI = (GUIDBaseEntity) lists.get(i);
                    if (StringUtils.equals(entityJ.getGuid(), entityI.getGuid())) {
                        lists.remove(j);
                    }
                }
            }
        } else if (firstElement instanceof String) {
            // Strings are compared by content with StringUtils.equals.
            for (int i = 0; i < lists.size() - 1; i++) {
                for (int j = lists.size() - 1; j > i; j--) {
                    String sj = (String) lists.get(j);
                    String si = (String) lists.get(i);
                    if (StringUtils.equals(sj, si)) {
                        lists.remove(j);
                    }
                }
            }
        } else {
            // All other element types fall back to their own equals method.
            for (int i = 0; i < lists.size() - 1; i++) {
                for (int j = lists.size() - 1; j > i; j--) {
                    Object oj = lists.get(j);
                    Object oi = lists.get(i);
                    if (oj.equals(oi)) {
                        lists.remove(j);
                    }
                }
            }
        }
    }
}
