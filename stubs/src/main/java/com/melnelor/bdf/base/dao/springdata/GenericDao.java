// Stand-in for the outside base framework (no registry serves it), written from this project's callers:
// JPQL queries with ?1..?n positional parameters (paged and unpaged) and a native SQL query mapped to an entity.
package com.melnelor.bdf.base.dao.springdata;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Repository;

@Repository
public class GenericDao {

    @PersistenceContext
    private EntityManager entityManager;

    /** pageIndex 从 0 开始 */
    @SuppressWarnings("rawtypes")
    public Page query(int pageIndex, int pageSize, Class<?> entityClass, String jpql, Object... args) {
        String from = jpql.substring(jpql.toLowerCase().indexOf("from"));
        int orderBy = from.toLowerCase().lastIndexOf(" order by ");
        Query count = bind(entityManager.createQuery("select count(*) " + (orderBy < 0 ? from : from.substring(0, orderBy))), args);
        Query query = bind(entityManager.createQuery(jpql, entityClass), args);
        query.setFirstResult(pageIndex * pageSize).setMaxResults(pageSize);
        return new PageImpl(query.getResultList(), new PageRequest(pageIndex, pageSize), (Long) count.getSingleResult());
    }

    @SuppressWarnings("rawtypes")
    public List query(Class<?> entityClass, String jpql, Object... args) {
        return bind(entityManager.createQuery(jpql, entityClass), args).getResultList();
    }

    /** 一个 Map 参数时按名称绑定（:name），否则按位置绑定（?1..?n） */
    @SuppressWarnings("rawtypes")
    public List sqlQuery(Class<?> entityClass, String sql, Object... args) {
        return bind(entityManager.createNativeQuery(sql, entityClass), args).getResultList();
    }

    private Query bind(Query query, Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) args[0]).entrySet()) {
                query.setParameter(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (args != null) {
            for (int i = 0; i < args.length; i++) {
                query.setParameter(i + 1, args[i]);
            }
        }
        return query;
    }
}
