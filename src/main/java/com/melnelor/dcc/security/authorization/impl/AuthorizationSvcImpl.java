/*
 * Manages authorization data: realms, operations, functions and apps. Each is checked, copied
 * between DTOs and JPA entities with BeanUtil, and persisted through the injected domain objects.
 * Saves first run a name-uniqueness check, and realm and function saves also run field validation
 * with the entity name that the domain object reports. Functions form a tree keyed by a tree code
 * in which each level adds TreeHelper.LEVEL_LENGTH digits, so adding or re-parenting a function
 * derives a new code from the largest existing sibling. Deleting a realm or an app is refused
 * while linked orgs, roles or functions still exist.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.api.authorization.OperationDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.authorization.api.AppDmn;
import com.melnelor.dcc.security.authorization.api.AuthroizationService;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.authorization.api.OperationDmn;
import com.melnelor.dcc.security.authorization.api.RealmDmn;
import com.melnelor.dcc.security.authorization.api.RealmOrgDmn;
import com.melnelor.dcc.security.authorization.api.RoleDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.OperationEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.RealmEntity;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.util.TreeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationSvcImpl implements AuthroizationService {
    @Autowired
    RealmDmn realmDmn;

    @Autowired
    OperationDmn operationDmn;

    @Autowired
    FunctionDmn functionDmn;

    @Autowired
    RoleDmn roleDmn;

    @Autowired
    RealmOrgDmn realmOrgDmn;

    @Autowired
    OrgSvc orgSvc;

    @Autowired
    AppDmn appDmn;

    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    /**
     * Rejects a realm whose name is already used under a different guid. The count excludes the
     * DTO's own guid, so saving an existing realm under its unchanged name does not count itself.
     */
    void checkRealm(RealmDTO realmDTO) {
        int existCount = realmDmn.countByNameAndGuidNot(realmDTO.getName(), realmDTO.getGuid());
        if (existCount > 0) {
            throw new BusinessException("出现了错误，名称为{0}的域已经存在。", realmDTO.getName());
        }
    }

    @Override
    public RealmDTO saveRealm(RealmDTO realmDTO) {
        checkRealm(realmDTO);
        RealmEntity entity = BeanUtil.copyProperties(realmDTO, RealmEntity.class);
        fieldValidateDefinitionDmn.validate(entity, realmDmn.getEntityName());
        realmDmn.save(entity);
        return BeanUtil.copyProperties(entity, RealmDTO.class);
    }

    /**
     * Looks up the org guids linked to the realm, then returns those orgs whose type matches
     * orgType.
     */
    public List<OrgDTO> getOrgsByRealm(String realmGuid, int orgType) {
        List<String> orgGuids = realmOrgDmn.getOrgGuidsByRealmGuid(realmGuid);
        return BeanUtil.copyProperties(orgSvc.getOrgByGuids(orgGuids, Arrays.asList(orgType)), OrgDTO.class);
    }

    /**
     * Uses the same linked-guid list as getOrgsByRealm, but getOrgByGuidsNot selects orgs of the
     * given type that are not among those guids.
     */
    public List<OrgDTO> getOrgsByRealmPrepare(String realmGuid, int orgType) {
        List<String> orgGuids = realmOrgDmn.getOrgGuidsByRealmGuid(realmGuid);
        return BeanUtil.copyProperties(orgSvc.getOrgByGuidsNot(orgGuids, Arrays.asList(orgType)), OrgDTO.class);
    }

    @Override
    public OperationDTO saveOperation(OperationDTO operationDTO) {
        // Both checks run before the copy, so a DTO that fails them never reaches
        // operationDmn.save.
        checkOperation(operationDTO);
        OperationEntity entity = operationDmn.save(BeanUtil.copyProperties(operationDTO, OperationEntity.class));
        return BeanUtil.copyProperties(entity, OperationDTO.class);
    }

    /**
     * Requires a unique name and a non-null mask with exactly one bit set, which means the mask
     * must be a single power of two.
     */
    void checkOperation(OperationDTO operationDTO) {
        int existCount = operationDmn.countByNameAndGuidNot(operationDTO.getName(), operationDTO.getGuid());
        if (existCount > 0) {
            throw new BusinessException("出现了错误，名称为[{0}]的操作已经存在。", operationDTO.getName());
        }
        Long mask = operationDTO.getMask();
        if (mask == null) {
            throw new BusinessException("出现了错误，并未给操作[{0}]设置mask。", operationDTO.getName());
        }
        // Counts the 1s in the binary text. Mask 8 gives "1000" and is accepted, mask 12 gives
        // "1100" and is rejected, and 0 gives "0" and is rejected. A negative mask prints as
        // 64-bit two's complement, so the only negative value that passes is Long.MIN_VALUE.
        String binString = Long.toBinaryString(mask);
        int notZeroBitCount = 0;
        for (int i = 0; i < binString.length(); i++)
            if ('1' == binString.charAt(i)) {
                notZeroBitCount++;
            }

        if (notZeroBitCount != 1) {
            throw new BusinessException("mask=[{0}]的二进制值是[{1}],它仅仅只能有一个位是1。", mask, binString);
        }
    }

    @Override
    @Transactional
    public FunctionDTO addFunction(FunctionDTO functionDTO) {
        checkFunction(functionDTO);
        // With no parent, the tree code is generated from an empty prefix, which places the
        // function at the top level.
        FunctionEntity parent = null;
        String parentTreeCode = "";
        if (!StringUtil.isEmpty(functionDTO.getParentGuid())) {
            parent = functionDmn.loadByGuid(functionDTO.getParentGuid());
        }
        if (parent != null) {
            parentTreeCode = parent.getTreeCode();
            // A parent's non-blank appGuid replaces whatever app the DTO carried, so a child stays
            // in its parent's app.
            if (StringUtils.isNotBlank(parent.getAppGuid())) {
                functionDTO.setAppGuid(parent.getAppGuid());
            }
        }
        // The code is derived only after the parent is resolved, because it extends the parent's
        // tree code by one level.
        String treeCode = generateNewTreeCode(parentTreeCode);
        functionDTO.setTreeCode(treeCode);
        FunctionEntity entity = functionDmn.save(BeanUtil.copyProperties(functionDTO, FunctionEntity.class));
        fieldValidateDefinitionDmn.validate(entity, functionDmn.getEntityName());
        return BeanUtil.copyProperties(entity, FunctionDTO.class);
    }

    @Override
    public FunctionDTO modifyFunction(FunctionDTO functionDTO) {
        checkFunction(functionDTO);
        String parentTreeCode = "";
        FunctionEntity entity = functionDmn.loadByGuid(functionDTO.getGuid());
        FunctionEntity parent = null;
        if (!StringUtil.isEmpty(functionDTO.getParentGuid())) {
            parent = functionDmn.loadByGuid(functionDTO.getParentGuid());
            // Rejects a parent whose tree code starts with this function's tree code, since that
            // parent is the function itself or one of its descendants. For example, own code "001"
            // and proposed parent "001002" give indexOf 0. The comparison uses the treeCode sent
            // in the DTO.
            if (parent.getTreeCode().indexOf(functionDTO.getTreeCode()) == 0) {
                throw new BusinessException("不能功能的父级设置为自己也不能设置子级功能为父级的父级！");
            }
        }
        // A new tree code is generated only when the parent actually differs from the stored one;
        // otherwise the DTO's tree code is kept.
        if (parent != null && !parent.getGuid().equals(entity.getParentGuid())) {
            parentTreeCode = parent.getTreeCode();

            String treeCode = generateNewTreeCode(parentTreeCode);
            functionDTO.setTreeCode(treeCode);
        }
        // Once a function belongs to an app, its appGuid cannot change; a function whose appGuid
        // is blank may be given one.
        if ((StringUtils.isNotBlank(entity.getAppGuid())) &&
                (!StringUtils.equals(entity.getAppGuid(), functionDTO.getAppGuid()))) {
            throw new BusinessException("尝试修改功能[{0}]的域,这是不允许的。", entity.getName());
        }

        // Copies from the DTO onto the loaded entity, with the listed property names passed to
        // BeanUtil. Because the target is the loaded entity, the saved object keeps that entity's
        // identity.
        BeanUtil.copyProperties(functionDTO, entity, new String[]{"mutexType", "internalType", "name", "parentGuid", "priority", "remark", "resourceType", "sortNo", "treeCode", "url"});

        fieldValidateDefinitionDmn.validate(entity, functionDmn.getEntityName());
        return BeanUtil.copyProperties(functionDmn.save(entity), FunctionDTO.class);
    }

    /**
     * Builds the next child code under parentTreeCode: it takes the largest existing child code,
     * adds one to its last level, and zero-pads the result to LEVEL_LENGTH digits. A null parent
     * code is treated as the top level.
     */
    private String generateNewTreeCode(String parentTreeCode) {
        if (parentTreeCode == null) {
            parentTreeCode = "";
        }
        int length = parentTreeCode.length();
        String maxTreeCode = functionDmn.getMaxChildTreeCode(parentTreeCode, length, TreeHelper.LEVEL_LENGTH);
        StringBuffer prefix = new StringBuffer("");
        for (int i = 0; i < TreeHelper.LEVEL_LENGTH; i++) {
            prefix.append("0");
        }
        // With no existing child, numbering starts at 1. Taking LEVEL_LENGTH as 3: parent "001"
        // with largest child "001004" gives substring(3) = "004", which parses to 4 and is
        // incremented to 5.
        int currentNum = maxTreeCode == null ? 0 : Integer.parseInt(maxTreeCode.substring(length));
        currentNum++;
        prefix.append(currentNum);
        // Prepending LEVEL_LENGTH zeros and keeping the last LEVEL_LENGTH characters pads the
        // number. Continuing the example, "000" + "5" is "0005", its last three characters are
        // "005", and the result is "001005".
        int subIndex = prefix.length() - TreeHelper.LEVEL_LENGTH;
        maxTreeCode = parentTreeCode + prefix.substring(subIndex);
        return maxTreeCode;
    }

    private void checkFunction(FunctionDTO functionDTO) {
        // A blank guid on a new function is replaced by a placeholder inside functionDmn, so every
        // existing function with the same name is counted.
        int existCount = functionDmn.countByNameAndGuidNot(functionDTO.getName(), functionDTO.getGuid());
        if (existCount > 0) {
            throw new BusinessException("出现了错误，名称为[{0}]的Function已经存在。", functionDTO.getName());
        }

        // An appGuid or parentGuid, when given, must point to an existing row. A BusinessException
        // from the lookup is replaced by one that names the missing guid.
        if (StringUtils.isNotBlank(functionDTO.getAppGuid())) {
            try {
                appDmn.loadByGuid(functionDTO.getAppGuid());
            } catch (BusinessException e) {
                throw new BusinessException("出现了错误，尝试将Function的应用设置为[{0}],但是数据库中并不存在guid=[{0}]这样的应用", functionDTO.getAppGuid());
            }
        }
        if (StringUtils.isNotBlank(functionDTO.getParentGuid())) {
            try {
                functionDmn.loadByGuid(functionDTO.getParentGuid());
            } catch (BusinessException e) {
                throw new BusinessException("出现了错误，尝试将Function的parentGuid设置为[{0}],但是数据库中并不存在guid=[{0}]这样的Function", functionDTO.getParentGuid());
            }
        }
    }

    /**
     * Deletes the guids in order through the single-guid method; the first refusal throws and
     * stops the loop.
     */
    public void deleteRealmByGuid(List<String> guids) {
        for (String guid : guids) {
            deleteRealmByGuid(guid);
        }
    }

    public void deleteRealmByGuid(String guid) {
        // A realm is deleted only when no org link and no role refers to it.
        if (realmOrgDmn.countByRealmGuid(guid) > 0) {
            throw new BusinessException("不可以删除域，还有机构与之关联。");
        }
        if (roleDmn.countByRealmGuid(guid) > 0) {
            throw new BusinessException("不可以删除域，还有角色与之关联。");
        }
        realmDmn.deleteByGuid(guid);
    }

    /**
     * Passes straight through to FunctionDmn.getChildren, with realmGuid used as that method's
     * appGuid filter.
     */
    public List<FunctionDTO> getFunctionChildren(String parentGuid, int childrenLevel, Boolean containSelf, String realmGuid) {
        return BeanUtil.copyProperties(functionDmn.getChildren(parentGuid, childrenLevel, containSelf, realmGuid), FunctionDTO.class);
    }

    /**
     * Builds the form data for editing a function: the app's functions as parent candidates, all
     * realms, and fixed option lists for internal and mutex types. A null appGuid selects the
     * functions that have no app.
     */
    public String prepareFunction(String appGuid, String functionGuid, String parentGuid) {
        List<Function> all = functionDmn.getByAppGuid(appGuid);
        if (StringUtil.isNotBlank(functionGuid)) {
            // Removes the edited function and everything below it, up to 15 tree levels, so it
            // cannot be chosen as its own parent. Matching is by guid because children and all
            // come from separate queries and hold different objects.
            List<Function> forDel = new ArrayList();
            FunctionEntity thisFun = functionDmn.getByGuid(functionGuid);
            List<Function> children = functionDmn.getChildren(thisFun.getTreeCode(), 15);
            children.add(thisFun);
            for (Function child : children) {
                for (Function vo : all) {
                    if (vo.getGuid().equals(child.getGuid())) {
                        forDel.add(vo);
                        break;
                    }
                }
            }
            all.removeAll(forDel);
        }
        Object realms = realmDmn.findAll();

        // The reply is assembled by hand as single-quoted text. Only realms and functions are
        // serialized by fastjson, and parentGuid is inserted exactly as given.
        return "{'defaults':{'parentGuid':'" + parentGuid + "'},'internalTypes':[{'id':1,'label':'菜单'},{'id':2,'label':'按钮'}],'realms':" + JSON.toJSONString(realms) + ",'functions':" + JSON.toJSONString(all) + ",'mutexTypes':[{'mutexType':0,'label':'不互斥'},{'mutexType':1,'label':'配置'},{'mutexType':2,'label':'安全'},{'mutexType':3,'label':'审计'}]}";
    }

    @Transactional
    public void deleteAppByGuid(String appGuid) {
        // An app that still has any function assigned cannot be deleted.
        if (functionDmn.countByAppGuid(appGuid) > 0) {
            throw new BusinessException("不可以删除应用，因为这个应用存在功能。");
        }
        appDmn.deleteByGuid(appGuid);
    }

    @Transactional
    public void deleteAppByGuids(List<String> guids) {
        for (String guid : guids)
            deleteAppByGuid(guid);
    }
}
