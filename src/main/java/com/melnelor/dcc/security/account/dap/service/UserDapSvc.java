/*
 * Declares user lookups by one id or by many ids, and an operation that marks a user as having
 * left and returns the updated user.
 */
package com.melnelor.dcc.security.account.dap.service;

import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

/**
 * The two listUserByIds overloads take the same ids, as varargs or as a Collection; getUser is the
 * deprecated int form beside getUserById.
 */
public interface UserDapSvc {

    /**
     * 更新用户，标注该用户已离职
     * @param id
     * @return
     */
    User userDimission(Integer id);

    /**
     * 跟据id集合获取用户信息
     * @param userIds
     * @return
     */
    List<User> listUserByIds(Integer... userIds);

    /**
     * 跟据id集合获取用户信息
     * @param userIds
     * @return
     */
    List<User> listUserByIds(Collection<Integer> userIds);


    /**
     * 得到用户信息 - 根据IDs
     *
     * @param userId
     * @return
     */
    User getUserById(Integer userId);


    /**
     * 根据ID获取用户信息
     * @param userId
     * @return
     */
    @Deprecated
    User getUser(int userId);

}
