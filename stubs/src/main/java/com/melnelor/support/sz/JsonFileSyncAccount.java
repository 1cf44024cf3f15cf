// Stands in for the outside account source ("sz"), which is not available here: the SyncAccount bean
// reads the account set (orgs, users, org-users) from the JSON file named by the setting sz.account.file.
package com.melnelor.support.sz;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.exception.BusinessException;

@Component
public class JsonFileSyncAccount implements SyncAccount {

    @Value("${sz.account.file:}")
    private String accountFile;

    @Override
    public AccountRelatedSet getAccountSet() {
        if (accountFile.isEmpty()) {
            throw new BusinessException("未配置账户来源文件（sz.account.file）");
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(accountFile)), StandardCharsets.UTF_8), AccountRelatedSet.class);
        } catch (IOException e) {
            throw new BusinessException(e, "读取账户来源文件[{0}]失败", accountFile);
        }
    }
}
