/*
 * Turns one-based, possibly null page parameters into a zero-based Spring PageRequest with a
 * default page size of 10.
 */
package com.melnelor.dcc.security.util;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/** 类的描述信息：分页工具类，用于生成PageRequest对象。
 */
public class PageUtil {
    /**
     * 根据分页参数，返回PageRequest对象。
     * @param pageIndex 当pageIndex小于1时，将返回0，即跳至第一页。
     * @param pageSize 当pageSize不大于1时将返回默认大小10,当pageSize大于1时都将返回pageSize。
     * @return
     */
    public static Pageable getPageable(Integer pageIndex, Integer pageSize){
        pageIndex= pageIndex==null?1: pageIndex;
        // Index 1 and index 0 both give page 0, and index 3 gives 2.
        pageIndex = pageIndex < 1 ? 0: pageIndex-1;

        pageSize= pageSize==null?10: pageSize;
        // A size of 1 or less, or null, becomes 10.
        pageSize= pageSize > 1 ? pageSize : 10;

        return new PageRequest(pageIndex, pageSize);
    }
}
