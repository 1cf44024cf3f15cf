// Stand-in for the outside base framework (no registry serves it), written from this project's callers:
// the domain service of one entity type. load* throw BusinessException when nothing is found, get* return null.
package com.melnelor.bdf.base.domain.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;

@SuppressWarnings("rawtypes")
public interface GenericDmn<T, ID extends Serializable> {

    String getEntityName();

    T save(T entity);

    void delete(T entity);

    void deleteByGuid(String guid);

    void deleteByGuids(Collection<String> guids);

    List findAll();

    List findByGuids(Collection<String> guids);

    List findByGuids(Collection<String> guids, Sort sort);

    List findByIds(Collection<ID> ids);

    T getByGuid(String guid);

    T getById(ID id);

    T loadByGuid(String guid);

    T loadById(ID id);
}
