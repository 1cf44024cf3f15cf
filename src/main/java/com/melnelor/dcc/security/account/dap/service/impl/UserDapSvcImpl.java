/*
 * Data access for users by id. Single lookups read UserRepo directly, batch lookups go through
 * UserSvc.findByIds and return a new list, and dimission turns the id into a guid before calling
 * UserSvc.
 */
package com.melnelor.dcc.security.account.dap.service.impl;

import com.melnelor.dcc.security.account.dap.service.UserDapSvc;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.repo.UserRepo;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserDapSvcImpl implements UserDapSvc {
    @Autowired
    UserRepo userRepo;

    @Autowired
    UserSvc userSvc;

    Logger   logger = LoggerFactory.getLogger(getClass());

    @Override
    public User userDimission(Integer userId) {
        // userId must identify an existing user, since the loaded entity is used directly to read
        // its guid.
        UserEntity user = userRepo.findOne(userId);
        return userSvc.userDimission(user.getGuid());
    }
    @Override
    public List<User> listUserByIds(Integer... ids) {
        // The varargs array is copied into an ArrayList because the list from Arrays.asList has a
        // fixed size and cannot remove elements.
        ArrayList<Integer> idList = new ArrayList<Integer>(Arrays.asList(ids));
        // drop null ids, iterating backwards so removal keeps indices valid
        for (int i = idList.size() - 1; i > -1; i--) {
            if (idList.get(i) == null) {
                idList.remove(i);
            }
        }
        return listUserByIds(idList);

    }
    @Override
    public List<User> listUserByIds(Collection<Integer> ids) {
        logger.debug("listUserById[ids = {}]",ids);
        // Always returns a new mutable list, which is empty when findByIds returns nothing.
        List<User> users = new ArrayList<User>();
        List<UserEntity> entitys = userSvc.findByIds(ids);
        if(CollectionUtils.isNotEmpty(entitys)){
            users.addAll(entitys);
        }
        return users;
    }
    @Override
    public User getUserById(Integer userId) {
        logger.debug("getUserById[userId = {}]",userId);
        // Returns the repository entity as is; getUser below does the same lookup without logging.
        return userRepo.findOne(userId);
    }
    
    @Override
    public User getUser(int userId) {
        return userRepo.findOne(userId);
    }
}
