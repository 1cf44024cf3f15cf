/*
 * Spring Data repository for functions. Its JPQL tree queries use treeCode prefixes and lengths
 * instead of parent links. Depth limits are given as a maximum code length: at three characters
 * per level, a maxLength of 6 keeps the first two levels. The overloads that take appGuids also
 * restrict results to those applications.
 */
package com.melnelor.dcc.security.authorization.impl.jpa;

import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface FunctionRepo extends GuidCrudRepository<FunctionEntity, Integer> {

    int countByAppGuid(String appGuid);

    int countByNameAndGuidNot(String name, String guid);

    List findByAppGuid(String appGuid, Sort sort);

    List findByAppGuidIn(List<String> appGuids, Sort sort);

    List findByAppGuidIsNull(Sort sort);

    List findByGuidInAndAppGuid(List<String> guids, String appGuid);

    /**
     * Returns a single entity; Spring Data throws if two functions share the URL.
     */
    FunctionEntity findByUrl(String url);

    @Query("select f from FunctionEntity f where length(f.treeCode) <= ?1")
    List findByTreeCodeLength(int maxLength, Sort sort);

    @Query("select f from FunctionEntity f where length(f.treeCode) <= ?1 and f.appGuid in ?2")
    List findByTreeCodeLength(int maxLength, List<String> appGuids, Sort sort);

    // treeCode的下级(不含自身)
    @Query("select f from FunctionEntity f where f.treeCode like concat(?1, '%') and f.treeCode <> ?1 and length(f.treeCode) <= ?2")
    List getChildren(String treeCode, int maxLength, Sort sort);

    /**
     * All descendants within maxLength are returned, not just direct children; the node itself is
     * excluded by the <> test.
     */
    @Query("select f from FunctionEntity f where f.treeCode like concat(?1, '%') and f.treeCode <> ?1 and length(f.treeCode) <= ?2 and f.appGuid in ?3")
    List getChildren(String treeCode, int maxLength, List<String> appGuids, Sort sort);

    /**
     * Largest code exactly one level below the parent: prefixLength is the parent code's length
     * and levelLength is the step. For parent "001" with 3 and 3, only six-character codes
     * starting with "001" count. max compares strings, which matches numeric order only while
     * codes have equal length. The result is null when the parent has no children.
     */
    @Query("select max(f.treeCode) from FunctionEntity f where f.treeCode like concat(?1, '%') and length(f.treeCode) - ?2 = ?3")
    String getMaxChildTreeCode(String parentTreeCode, int prefixLength, int levelLength);

    /**
     * Largest top-level code of the given length, or null when there are no functions.
     */
    @Query("select max(f.treeCode) from FunctionEntity f where length(f.treeCode) = ?1")
    String getMaxFirstLevel(int levelLength);

    /**
     * Substring match on name or URL for the same keyword, ordered by sortNo.
     */
    @Query("select f from FunctionEntity f where f.name like concat('%', ?1, '%') or f.url like concat('%', ?1, '%') order by f.sortNo")
    List search(String keyword);
}
