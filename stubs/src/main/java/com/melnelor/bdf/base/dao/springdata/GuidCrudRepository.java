// Stand-in for the outside base framework (no registry serves it), written from this project's callers:
// the Spring Data repository base of every entity repository, with the guid lookups the domain services use.
package com.melnelor.bdf.base.dao.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface GuidCrudRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    T getByGuid(String guid);

    List<T> findByGuidIn(Collection<String> guids);

    List<T> findByGuidIn(Collection<String> guids, Sort sort);
}
