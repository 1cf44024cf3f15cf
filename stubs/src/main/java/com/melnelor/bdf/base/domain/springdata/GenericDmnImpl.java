// Stand-in for the outside base framework (no registry serves it), written from this project's callers:
// GenericDmn over the entity's GuidCrudRepository.
package com.melnelor.bdf.base.domain.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.entity.GUIDBaseEntity;
import com.melnelor.bdf.base.exception.BusinessException;

@SuppressWarnings("rawtypes")
public abstract class GenericDmnImpl<T, ID extends Serializable> implements GenericDmn<T, ID> {

    public abstract String getEntityName();

    public abstract GuidCrudRepository<T, ID> getRepository();

    /** 没有 guid 的实体按新实体保存（如复制出的实体） */
    @Transactional
    public T save(T entity) {
        if (entity instanceof GUIDBaseEntity && StringUtils.isEmpty(((GUIDBaseEntity) entity).getGuid())) {
            ((GUIDBaseEntity) entity).setId(null);
        }
        return getRepository().save(entity);
    }

    @Transactional
    public void delete(T entity) {
        getRepository().delete(entity);
    }

    @Transactional
    public void deleteByGuid(String guid) {
        T entity = getByGuid(guid);
        if (entity != null) {
            getRepository().delete(entity);
        }
    }

    @Transactional
    public void deleteByGuids(Collection<String> guids) {
        getRepository().delete(getRepository().findByGuidIn(guids));
    }

    public List findAll() {
        return getRepository().findAll();
    }

    public List findByGuids(Collection<String> guids) {
        return getRepository().findByGuidIn(guids);
    }

    public List findByGuids(Collection<String> guids, Sort sort) {
        return getRepository().findByGuidIn(guids, sort);
    }

    public List findByIds(Collection<ID> ids) {
        return getRepository().findAll(ids);
    }

    public T getByGuid(String guid) {
        return getRepository().getByGuid(guid);
    }

    public T getById(ID id) {
        return id == null ? null : getRepository().findOne(id);
    }

    public T loadByGuid(String guid) {
        T entity = getByGuid(guid);
        if (entity == null) {
            throw new BusinessException("{0}不存在：{1}", getEntityName(), guid);
        }
        return entity;
    }

    public T loadById(ID id) {
        T entity = getById(id);
        if (entity == null) {
            throw new BusinessException("{0}不存在：{1}", getEntityName(), id);
        }
        return entity;
    }
}
