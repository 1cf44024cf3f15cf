/*
 * Runs a fixed set of JPQL consistency checks and collects each check's offending rows in one map.
 * Org and function trees are checked through the shared inspectTree for dangling parents, and for
 * empty or repeated tree codes. Station rows are then checked for missing user, org or role
 * references.
 */
package com.melnelor.dcc.security.system.misc.impl;

import com.melnelor.bdf.base.dao.springdata.GenericDao;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dcc.security.system.misc.api.MiscSvc;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MiscSvcImpl implements MiscSvc {
    @Resource
    private GenericDao genericDao;

    // 键为问题，值为有该问题的行（空列表即没有）
    @Override
    public Object inspectErrorData() {
        // A LinkedHashMap keeps the checks in the order they run, so the returned report always
        // lists them the same way.
        Map<String, Object> found = new LinkedHashMap<>();
        inspectTree(found, "org", OrgEntity.class);
        inspectTree(found, "function", FunctionEntity.class);
        // Each station check appends its own condition to this shared select of OrgUserEntity
        // rows.
        String station = "select ou from OrgUserEntity ou where ";
        found.put("stationUserMissing", genericDao.query(OrgUserEntity.class,
                station + "not exists (select u from UserEntity u where u.guid = ou.userGuid)"));
        found.put("stationOrgMissing", genericDao.query(OrgUserEntity.class,
                station + "not exists (select o from OrgEntity o where o.guid = ou.orgGuid)"));
        // The roleGuid <> '' test skips stations without a role. Under SQL null logic, a null
        // roleGuid also fails the comparison and is skipped.
        found.put("stationRoleMissing", genericDao.query(OrgUserEntity.class,
                station + "ou.roleGuid <> '' and not exists (select r from RoleEntity r where r.guid = ou.roleGuid)"));
        return found;
    }

    // 树数据：parentGuid 指向不存在的行，treeCode 为空或重复
    private void inspectTree(Map<String, Object> found, String name, Class<?> entityClass) {
        // The entity's simple name serves as the JPQL entity name, padded with spaces so that
        // "select t", the name and the alias join into valid text.
        String from = " from " + entityClass.getSimpleName() + " ";
        // parentGuid <> '' leaves out roots with an empty or null parent, so only children whose
        // parent row is gone are reported.
        found.put(name + "ParentMissing", genericDao.query(entityClass,
                "select t" + from + "t where t.parentGuid <> '' and not exists (select p" + from + "p where p.guid = t.parentGuid)"));
        found.put(name + "TreeCodeEmpty", genericDao.query(entityClass,
                "select t" + from + "t where t.treeCode is null or t.treeCode = ''"));
        // The subquery finds codes used more than once, and every row with such a code is
        // returned. Codes 001, 001, 002 yield both 001 rows, kept adjacent by the order by.
        found.put(name + "TreeCodeRepeated", genericDao.query(entityClass,
                "select t" + from + "t where t.treeCode in (select r.treeCode" + from + "r group by r.treeCode having count(r) > 1) order by t.treeCode"));
    }
}
