/*
 * Serves as the domain object for functions, built on the generic guid-based domain base, and
 * answers tree queries through FunctionRepo. Functions are arranged by tree code, with each level
 * TreeHelper.LEVEL_LENGTH characters long. Depth limits are therefore passed to the repository as
 * code lengths, that is, level times LEVEL_LENGTH. List queries sort by sortNo ascending.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionRepo;
import com.melnelor.dcc.security.util.EntityUtil;
import com.melnelor.dcc.security.util.TreeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class FunctionDmnImpl extends GenericDmnImpl<FunctionEntity, Integer> implements FunctionDmn {

    @Autowired
    FunctionRepo functionRepo;

    /**
     * A shared ascending sortNo order that is applied to every list query here that takes a Sort.
     */
    private Sort defaultSort = new Sort(new Sort.Order(Sort.Direction.ASC, "sortNo"));

    /**
     * This label is passed, together with the entity, to field validation by the authorization
     * service.
     */
    public String getEntityName() {
        return "功能";
    }

    public GuidCrudRepository<FunctionEntity, Integer> getRepository() {
        return functionRepo;
    }

    public void reGenTreeCode() {
        TreeHelper.reGenTreeCode(getRepository());
    }

    /**
     * A blank name is refused. A blank guid becomes "----", so the not-equal condition excludes no
     * real row and a new function is compared with every existing function of the same name.
     */
    public int countByNameAndGuidNot(String name, String guid) {
        if (StringUtils.isBlank(name)) {
            throw new BusinessException("Function的名称为空，不能完成查询。");
        }
        if (StringUtils.isBlank(guid)) {
            guid = "----";
        }
        return functionRepo.countByNameAndGuidNot(name, guid);
    }

    public Page<FunctionDTO> pageAll(Integer pageIndex, Integer pageSize) {
        // Callers pass 1-based page numbers while PageRequest is 0-based, hence the minus one.
        Page<FunctionEntity> page = functionRepo.findAll(new PageRequest(pageIndex - 1, pageSize));
        return EntityUtil.convertPage(page, FunctionDTO.class);
    }

    /**
     * An empty parent code (length 0) asks for the largest top-level code instead of the largest
     * child under a prefix.
     */
    public String getMaxChildTreeCode(String parentTreeCode, int length, int treecodeLevelLength) {
        if (length == 0) {
            return functionRepo.getMaxFirstLevel(treecodeLevelLength);
        }
        return functionRepo.getMaxChildTreeCode(parentTreeCode, length, treecodeLevelLength);
    }

    public List<Function> getChildren(String treeCode, int treeCodeLevel, String... appGuids) {
        // App filtering applies only when at least one app guid is given and the first one is not
        // blank.
        boolean queryByRealms = (!ArrayUtils.isEmpty(appGuids)) && (StringUtils.isNotBlank(appGuids[0]));

        // A blank tree code or a negative level returns a new empty list without querying.
        if (StringUtils.isBlank(treeCode)) {
            return new ArrayList();
        }
        if (treeCodeLevel < 0) {
            return new ArrayList();
        }
        if (queryByRealms) {
            // The level count is converted to a code length: level 3 with a LEVEL_LENGTH of 3
            // becomes 9.
            return functionRepo.getChildren(treeCode, treeCodeLevel * TreeHelper.LEVEL_LENGTH, Arrays.asList(appGuids), this.defaultSort);
        }
        return functionRepo.getChildren(treeCode, treeCodeLevel * TreeHelper.LEVEL_LENGTH, this.defaultSort);
    }

    /**
     * Resolves the parent guid to its tree code, converts childrenLevel into an absolute depth,
     * then queries either the top levels or the parent's subtree. When containSelf is set, the
     * parent is placed first.
     */
    public List<Function> getChildren(String parentGuid, int childrenLevel, boolean containSelf, String appGuid) {
        FunctionEntity parent = null;
        String parentTreeCode = "";
        if (("".equals(parentGuid)) || (StringUtils.isBlank(parentGuid))) {
            parent = null;
        } else {
            parent = loadByGuid(parentGuid);
            parentTreeCode = parent.getTreeCode();
        }

        int treeCodeLevel;
        // A childrenLevel below 1 means 15 levels. Under a parent the depth is relative: a
        // 6-character parent code with LEVEL_LENGTH 3 is level 2, so childrenLevel 1 gives level
        // 3.
        if (childrenLevel < 1) {
            treeCodeLevel = 15;
        } else {
            if (parent == null)
                treeCodeLevel = childrenLevel;
            else {
                treeCodeLevel = parent.getTreeCode().length() / TreeHelper.LEVEL_LENGTH + childrenLevel;
            }
        }

        boolean queryByAppGuid = StringUtils.isNotBlank(appGuid);
        // Without a parent, functions are selected by tree code length alone, optionally limited
        // to one app.
        if (StringUtils.isBlank(parentGuid)) {
            if (queryByAppGuid) {
                return functionRepo.findByTreeCodeLength(treeCodeLevel * TreeHelper.LEVEL_LENGTH, Arrays.asList(appGuid), this.defaultSort);
            }

            return functionRepo.findByTreeCodeLength(treeCodeLevel * TreeHelper.LEVEL_LENGTH, this.defaultSort);
        }

        List functions;
        if (queryByAppGuid)
            functions = getChildren(parentTreeCode, treeCodeLevel, appGuid);
        else {
            functions = getChildren(parentTreeCode, treeCodeLevel);
        }
        // The parent is inserted at index 0, ahead of the sorted children.
        if ((containSelf) && (parent != null)) {
            functions.add(0, parent);
        }
        return functions;
    }

    public String prepare() {
        return "";
    }

    public Function getByUrl(String url) {
        return functionRepo.findByUrl(url);
    }

    public List<Function> getByAppGuid(String appGuid) {
        // A null appGuid selects the functions that belong to no app, while a blank but non-null
        // string still goes to the app query.
        if (appGuid == null) {
            return getFunctionWithoutApp();
        }
        return functionRepo.findByAppGuid(appGuid, this.defaultSort);
    }

    public List<Function> getByAppGuidIn(List<String> appGuids) {
        return functionRepo.findByAppGuidIn(appGuids, this.defaultSort);
    }

    public List<Function> getFunctionWithoutApp() {
        return functionRepo.findByAppGuidIsNull(this.defaultSort);
    }

    public int countByAppGuid(String guid) {
        return functionRepo.countByAppGuid(guid);
    }

    /**
     * Deletes one guid at a time through the inherited single-guid delete.
     */
    public void deleteByGuid(List<String> functionGuids) {
        for (String functionGuid : functionGuids)
            super.deleteByGuid(functionGuid);
    }

    public List<Function> getByGuidInAndAppGuid(List<String> guids, String appGuid) {
        List functions = new ArrayList();
        // A blank appGuid is refused. A null or empty guid list returns an empty list without
        // querying.
        if (StringUtils.isBlank(appGuid)) {
            throw new BusinessException("按应用查询功能时必须要有正确的应用Guid。");
        }
        if (CollectionUtils.isNotEmpty(guids)) {
            // The guids go through EntityUtil.removeDuplicate before the IN query.
            EntityUtil.removeDuplicate(guids);
            List remainders = functionRepo.findByGuidInAndAppGuid(guids, appGuid);
            functions.addAll(remainders);
        }
        return functions;
    }

    public List<Function> search(String function) {
        return functionRepo.search(function);
    }
}
