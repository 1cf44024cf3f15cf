/*
 * Rebuilds treeCode values for entities linked by guid and parentGuid, reading and writing those
 * fields by reflection. The repository overload loads every entity, recodes the collection in
 * place and saves it back. Roots are entities whose parentGuid is blank or names no guid in the
 * collection; they are numbered in iteration order. Each parent's children are then coded by
 * appending their own number to the parent's code, recursively, LEVEL_LENGTH digits per level. For
 * example, the second child of the first root gets 001002.
 */
package com.melnelor.dcc.security.util;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.util.BeanUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 类的描述信息：对需要进行TreeCode管理的数据进行重新生成。
 */
public class TreeHelper {

    /**
     * Digits added per tree level; genTreeCode zero-pads each sibling number to this width.
     */
    public static final int LEVEL_LENGTH = 3;

     static Logger logger = LoggerFactory.getLogger(TreeHelper.class);

    /**
     * 针对tree类型的数据进行TreeCode生成。
     * @param repo 使用GuidCrudRepository 方式进行处理。
     */
    public static void reGenTreeCode(GuidCrudRepository repo) {
        try {
            Collection collection = repo.findAll();
            reGenTreeCode(collection);
            // The collection saved here holds the same instances whose treeCode fields were just
            // changed in place, so the value returned by the recoding call is not needed.
            repo.save(collection);
        } catch (IllegalAccessException e) {
            // Only IllegalAccessException is caught; the error is logged and the save is skipped.
            logger.error("重设TreeCode失败", e);
        }
    }
    /**
     * 重新为treeEntitys中的所有有层级关系的数据生成treeCode属性。
     */

    public static <T> Collection<T> reGenTreeCode(Collection<T> treeEntitys) throws IllegalAccessException {
        List<T> result = new ArrayList<>();
        if(CollectionUtils.isEmpty(treeEntitys)){
            return result;
        }

        // All three fields are looked up on the class of the first element, so every element is
        // treated as declaring treeCode, guid and parentGuid.
        Field fieldTreeCode = BeanUtil.getField(treeEntitys.iterator().next().getClass(), "treeCode");
        fieldTreeCode.setAccessible(true);
        Field fieldGuid = BeanUtil.getField(treeEntitys.iterator().next().getClass(), "guid");
        fieldGuid.setAccessible(true);
        Field fieldParentGuid = BeanUtil.getField(treeEntitys.iterator().next().getClass(), "parentGuid");
        fieldParentGuid.setAccessible(true);
        if (fieldTreeCode != null && fieldGuid != null && fieldParentGuid != null) {

            Collection<T> roots = new ArrayList<>();
            // For each entity with a parentGuid, the whole collection is scanned for a matching
            // guid, so this pass grows with the square of the collection size.
            for (T treeEntity : treeEntitys) {
                String treeEntityParentGuid = (String)fieldParentGuid.get(treeEntity);
                if(treeEntityParentGuid==null||StringUtils.isBlank(treeEntityParentGuid)){
                    roots.add(treeEntity);
                }else{
                    boolean isRoot = true;
                    for (T parent : treeEntitys) {
                        String parentGuid = (String)fieldGuid.get(parent);
                        if(parentGuid==null)
                            continue;
                        if(StringUtils.equals(treeEntityParentGuid, parentGuid)){
                            isRoot = false;
                            break;
                        }
                    }
                    if(isRoot){
                        roots.add(treeEntity);
                    }
                }
            }

            // Codes are written into the entities of treeEntitys directly, and the method then
            // returns those recoded entities.
            reGenTreeCode(roots, true, treeEntitys);
        } else {
            return treeEntitys;
        }
        return treeEntitys;
    }

    /**
     * 重新为parents的子集children生成treeCode属性。
     *
     * @param parents
     * @param isRootNode 是否属于根级节点.
     */
    public static <T> void reGenTreeCode(Collection<T> parents, boolean isRootNode, Collection<T> allTreeEntitys) throws IllegalAccessException {
        // The treeCode field is read from the first element of parents, so callers pass a
        // non-empty collection.
        int index = 0;
        Field fieldTreeCode = BeanUtil.getField(parents.iterator().next().getClass(), "treeCode");
        fieldTreeCode.setAccessible(true);
        // Only the top call numbers the roots themselves; deeper calls receive children already
        // coded by their parent's loop below.
        if (isRootNode) {
            for (T parent : parents) {
                String treeCode = genTreeCode(null, index);
                fieldTreeCode.set(parent, treeCode);
                index++;
            }
        }
        for (T parent : parents) {
            // Numbering restarts at 0 for each parent, so its children get 001, 002 and so on
            // after the parent's code.
            index = 0;
            Collection<T> children = getChildren(parent, allTreeEntitys);
            String parentTreeCode = (String) fieldTreeCode.get(parent);
            for (T child : children) {
                String currentTreeCode = genTreeCode(parentTreeCode, index);
                fieldTreeCode.set(child, currentTreeCode);
                index++;
            }
            if (CollectionUtils.isNotEmpty(children)) {
                // Recursion descends depth first, each group of children acting as the parents of
                // the next level.
                reGenTreeCode(children, false, allTreeEntitys);
            }
        }
    }

    /**
     * Returns the entities whose parentGuid equals the parent's guid, in collection order,
     * skipping null elements. StringUtils.equals treats two nulls as equal, so a parent with a
     * null guid collects the children whose parentGuid is null.
     */
    static <T> Collection<T> getChildren(T parent, Collection<T> allTreeEntitys) throws IllegalAccessException {

        List<T> children = new ArrayList<>();
        if (parent == null) {
            return children;
        }
        Field fieldGuid = BeanUtil.getField(parent.getClass(), "guid");
        fieldGuid.setAccessible(true);
        Field fieldParentGuid = BeanUtil.getField(parent.getClass(), "parentGuid");
        fieldParentGuid.setAccessible(true);

        String parentGuid = (String) fieldGuid.get(parent);
        Iterator<T> iterator = allTreeEntitys.iterator();
        while (iterator.hasNext()) {
            T child = iterator.next();
            if(child==null)
                continue;
            String childParentGuid = (String) fieldParentGuid.get(child);

            if (StringUtils.equals(parentGuid, childParentGuid)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * 根据一个对象的父级节点，和当前对象在自身兄弟节点中的序号，生成treeCode。
     * @param parentTreecode 父级节点TreeCode属性值
     * @param currentNo 当前序号
     * @return
     */
    public static String genTreeCode(String parentTreecode, int currentNo){
        // A null parent code is treated as empty, which gives a first-level code.
        if(parentTreecode==null){
            parentTreecode = "";
        }
        // The sibling number is made one-based, then padded by prepending LEVEL_LENGTH zeros and
        // keeping the last LEVEL_LENGTH characters. Index 4 gives 0005, kept as 005, so a parent
        // coded 001 yields 001005.
        StringBuffer prefix = new StringBuffer("");
        for(int i = 0 ; i < LEVEL_LENGTH; i++){
            prefix.append("0");
        }
        ++currentNo;
        prefix.append(currentNo);
        int subIndex = prefix.length()-LEVEL_LENGTH;
        return parentTreecode+prefix.substring(subIndex);
    }
}
