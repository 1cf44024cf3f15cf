/*
 * Domain service for hierarchical configuration definitions stored through the injected
 * repository: each definition has a mark, a guid and an optional parent guid, and the methods walk
 * that parent link upward or downward. Lists and pages come back in the fixed order held by
 * defSort. geneFullMark climbs the parent chain through getParentByGuid to build a dotted path of
 * marks, and checkMark enforces that every mark on the way is non-blank. getChildrenRecursive
 * descends the tree one repository query per node.
 */
package com.melnelor.dcc.security.config.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.config.api.ConfigDefinition;
import com.melnelor.dcc.security.config.api.ConfigDefinitionDmn;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dcc.security.config.impl.jpa.ConfigDefinitionRepo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class ConfigDefinitionDmnImpl extends GenericDmnImpl<ConfigDefinitionEntity, Integer>
        implements ConfigDefinitionDmn {

    @Autowired
    ConfigDefinitionRepo configDefinitionRepo;

    @Override
    public String getEntityName() {
        return "配置项";
    }

    /**
     * Shared ascending order used by findAll and pageAll: by sortNo, then name, then id as the
     * final tie-breaker.
     */
    static Sort defSort = new Sort("sortNo", "name", "id");



    @Override
    public GuidCrudRepository<ConfigDefinitionEntity, Integer> getRepository() {
        return configDefinitionRepo;
    }

    @Override
    public List<ConfigDefinition> findAll() {
        return configDefinitionRepo.findAll(defSort);
    }

    @Override
    public Page<ConfigDefinition> pageAll(int pageIndex, int pageSize) {
        // Callers pass a 1-based page number while PageRequest is 0-based, so pageIndex 1 with
        // pageSize 20 requests rows 0 to 19.
        PageRequest page = new PageRequest(pageIndex - 1, pageSize, defSort);
        return configDefinitionRepo.findAll(page);
    }


    @Override
    public ConfigDefinition getParentByGuid(String guid) {
        // Returns null both when the guid matches nothing and when the definition has a blank
        // parent guid, which is what ends the upward walk in geneFullMark.
        ConfigDefinitionEntity thisObj = loadByGuid(guid);
        if ((null != thisObj) && StringUtils.isNotBlank(thisObj.getParentGuid())) {
            return configDefinitionRepo.findByGuid(thisObj.getParentGuid());
        }
        return null;
    }

    @Override
    public String geneFullMark(ConfigDefinition cd) {
        // Starts from the node's own mark and prepends each ancestor's mark plus a dot until
        // getParentByGuid returns null; e.g. "rule" under "pwd" under nothing traces "rule", then
        // "pwd.rule". A blank mark on the node or any ancestor makes checkMark throw
        // BusinessException.
        if (null != cd) {
            StringBuffer sb = new StringBuffer(checkMark(cd));
            ConfigDefinition iter = cd;
            do {
                iter = getParentByGuid(iter.getGuid());
                if (null != iter) {
                    sb.insert(0, checkMark(iter) + ".");
                }
            } while (null != iter);
            return sb.toString();
        }
        return null;
    }

    /*
     * 取子配置项，全树遍历后返回
     * 
     */
    @Override
    public List<ConfigDefinition> getChildrenRecursive(String guid) {
        // Adds all direct children first, then each child's complete subtree in turn; a guid with
        // no children yields an empty list, never null.
        List<ConfigDefinition> children = new ArrayList<ConfigDefinition>();
        List<ConfigDefinition> directChildren = configDefinitionRepo.findByParentGuid(guid);
        if (CollectionUtils.isNotEmpty(directChildren)) {
            children.addAll(directChildren);
            for (ConfigDefinition child : directChildren) {
                List<ConfigDefinition> grandChildren = getChildrenRecursive(child.getGuid());
                if (CollectionUtils.isNotEmpty(grandChildren)) {
                    children.addAll(grandChildren);
                }
            }
        }

        return children;
    }

    @Override
    public ConfigDefinition getByMark(String mark) {
        return configDefinitionRepo.findByMark(mark);
    }

    @Override
    public List<ConfigDefinitionEntity> getChildren(String guid) {
        return configDefinitionRepo.findByParentGuid(guid);
    }


    @SuppressWarnings("unused")
    private void checkConfigDefinition(ConfigDefinition cd) {
        checkMark(cd);
    }


    /**
     * Returns the mark so geneFullMark can validate and read it in one call; the exception message
     * carries the whole definition serialized as JSON.
     */
    String checkMark(ConfigDefinition cd) {
        if (StringUtils.isBlank(cd.getMark())) {
            throw new BusinessException("检查到安全策略配置项[{0}]的mark为空，这是不允许的。", JSON.toJSONString(cd));
        }
        return cd.getMark();
    }
}
