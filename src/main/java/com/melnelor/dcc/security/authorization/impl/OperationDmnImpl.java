/*
 * Serves as the domain object for operations, built on the generic guid-based domain base and
 * backed by OperationRepo. It supplies the entity label, name-uniqueness counting, 1-based paging
 * and lookup by resource type.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.api.authorization.Operation;
import com.melnelor.dcc.security.api.authorization.OperationDTO;
import com.melnelor.dcc.security.authorization.api.OperationDmn;
import com.melnelor.dcc.security.authorization.impl.jpa.OperationEntity;
import com.melnelor.dcc.security.authorization.impl.jpa.OperationRepo;
import com.melnelor.dcc.security.util.EntityUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

@Component
public class OperationDmnImpl extends GenericDmnImpl<OperationEntity, Integer> implements OperationDmn {
    @Autowired
    OperationRepo operationRepo;

    public String getEntityName() {
        return "操作";
    }

    public GuidCrudRepository<OperationEntity, Integer> getRepository() {
        return operationRepo;
    }

    /**
     * A blank name is refused. A blank guid becomes "----", so a new operation is checked against
     * every existing operation with the same name.
     */
    public int countByNameAndGuidNot(String name, String guid) {
        if (StringUtils.isBlank(name)) {
            throw new BusinessException("域的名称为空，不能完成查询。");
        }
        if (StringUtils.isBlank(guid)) {
            guid = "----";
        }
        return operationRepo.countByNameAndGuidNot(name, guid);
    }

    public Page<OperationDTO> pageAll(Integer pageIndex, Integer pageSize) {
        // Page numbers arrive 1-based and are shifted to PageRequest's 0-based index.
        Page<OperationEntity> page = operationRepo.findAll(new PageRequest(pageIndex - 1, pageSize));
        return EntityUtil.convertPage(page, OperationDTO.class);
    }

    /**
     * Returns the operations whose resource type equals resType.
     */
    public List<Operation> getByResourceType(int resType) {
        return operationRepo.findByResourceType(resType);
    }

    public String prepare() {
        return "";
    }
}
