/*
 * Saves synchronisation tasks and turns their text settings into a parsed TaskHelper. Both add and
 * modify run genHelper on the entity before validating and saving it, so a badly formed mapping
 * string raises BusinessException and nothing is saved; the helper they get back is not kept.
 * genHelper reads each setting through a check method and a split method, then hands the sides
 * that may carry an @function suffix to genFieldDefinitionMetas. Counting tasks per application
 * guid backs appDeleteCheck, which throws while any of the given applications still owns tasks.
 */
package com.melnelor.dcc.security.ldapSync.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.base.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.util.StringUtil;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.ldap.LdapGenericDao;
import com.melnelor.dcc.security.ldapSync.api.Task;
import com.melnelor.dcc.security.ldapSync.api.TaskDmn;
import com.melnelor.dcc.security.ldapSync.api.TaskLogDetailDmn;
import com.melnelor.dcc.security.ldapSync.api.TaskLogDmn;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskEntity;
import com.melnelor.dcc.security.ldapSync.impl.jpa.TaskRepo;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRED)
public class TaskDmnImpl extends GenericDmnImpl<TaskEntity, Integer> implements TaskDmn {
    @Resource
    TaskRepo taskRepo;
    @Resource
    LdapGenericDao ldapDao;

    @Resource
    TaskLogDmn logDmn;

    @Resource
    TaskLogDetailDmn logDetailDmn;

    /**
     * Ascending sortNo order, used by both branches of getByAppGuid.
     */
    private static Sort DEFAULT_SORT = new Sort(Sort.Direction.ASC, "sortNo");

    @Resource
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    @Override
    public String getEntityName() {
        return "同步任务";
    }

    public GuidCrudRepository<TaskEntity, Integer> getRepository() {
        return taskRepo;
    }

    /**
     * Parses each definition of the form name@method(param) into a FieldDefinitionMeta and keeps
     * the raw text as well. Without an '@' the whole string becomes fieldName. Example:
     * "createTime@datetime(yyyy-MM-dd)" gives fieldName "createTime", methodName "datetime" and
     * methodParam "yyyy-MM-dd".
     */
    private FieldDefinitionMeta[] genFieldDefinitionMetas(String[] fieldDefinitions) {
        FieldDefinitionMeta[] metas = new FieldDefinitionMeta[fieldDefinitions.length];
        for (int i = 0; i < fieldDefinitions.length; i++) {
            String definition = fieldDefinitions[i];
            metas[i] = new FieldDefinitionMeta();
            metas[i].definition = definition;
            int methodFlagIndex = definition.indexOf("@");
            if (methodFlagIndex >= 0) {
                // The first '(' and the first ')' in the whole string are used, so a parenthesis
                // in the name part would be taken as the call's. The check rejects a missing '('
                // and a ')' before the '('. A missing ')' is also rejected, because its index of
                // -1 is below any found '('. Finally it rejects a '(' that comes before the '@'.
                int openParenthesisIndex = definition.indexOf("(");
                int closeParenthesisIndex = definition.indexOf(")");
                if (openParenthesisIndex < 0 || closeParenthesisIndex < openParenthesisIndex || openParenthesisIndex - methodFlagIndex < 1)
                    throw new BusinessException("字段定义[{0}]中的函数定义错误：应为@methodName()或@methodName(methodParam)", definition);
                String methodName = definition.substring(methodFlagIndex + 1, openParenthesisIndex).trim();
                String methodParam = definition.substring(openParenthesisIndex + 1, closeParenthesisIndex).trim();
                // Matching is case-insensitive, but methodName keeps the case as written. guid,
                // md5 and sha drop any argument. The other accepted methods turn an empty argument
                // into null, so "pwd@aes()" stores methodParam null while "pwd@md5(x)" discards x.
                // Any other name throws, including the empty one from "@()".
                switch (methodName.toLowerCase()) {
                    case "guid":
                        methodParam = null;
                        break;
                    case "datetime":
                    case "datetime_oracle":
                    case "sql":
                    case "sequence":
                        if (methodParam.length() == 0) methodParam = null;
                        break;
                    case "md5":
                    case "sha":
                        methodParam = null;
                        break;
                    case "aes":
                    case "deaes":
                    case "deaes_md5":
                    case "deaes_sha":
                    case "deaes_md5_tds":
                    case "deaes_sha_tds":
                        if (methodParam.length() == 0) methodParam = null;
                        break;
                    default:
                        throw new BusinessException(
                                "不支持[{0}]中的字段函数[{1}]，已支持函数为@guid、@datetime、@datetime_oracle、@sequence、@md5、@sha、@aes、@deaes、@deaes_md5、@deaes_sha、@deaes_md5_tds、@deaes_sha_tds",
                                definition, methodName);
                }
                // fieldName is the untrimmed text before the '@', so "pwd @md5()" keeps the
                // trailing space.
                metas[i].fieldName = definition.substring(0, methodFlagIndex);
                metas[i].methodName = methodName;
                metas[i].methodParam = methodParam;
            } else
                metas[i].fieldName = definition;
        }
        return metas;
    }

    /**
     * Builds the helper in a fixed order: entity match, LDAP special attributes, DB special
     * columns, filter conditions, tree map, then the part that depends on syncType. Each check
     * runs before its split, and the first failing check throws, leaving the later settings
     * unparsed.
     */
    @Override
    public TaskHelper genHelper(Task task) {
        TaskHelper helper = new TaskHelper();

        //EntityMatchFieldsMap --> EntityMatchLdapAttrNames + EntityMatchDbColumnNames
        checkEntityMatchFieldsMap(task.getEntityMatchFieldsMap());
        // Relies on the check above having proved there is exactly one '=' with word names on both
        // sides. Index 0 feeds the LDAP attribute names and index 1 the database column names.
        String[][] entityMatchFields = splitMatchFields2array(task.getEntityMatchFieldsMap());
        helper.setEntityMatchLdapAttrNames(entityMatchFields[0]);
        helper.setEntityMatchDbColumnNames(entityMatchFields[1]);

        //LdapSpecialAttrs --> LdapSpecialAttrNames + LdapSpecialAttrMetas
        checkLdapSpecialAttrs(task.getLdapSpecialAttrs());
        String[][] ldapSpecialAttrs = splitLdapSpecialAttrs2Array(task.getLdapSpecialAttrs());
        helper.setLdapSpecialAttrNames(ldapSpecialAttrs[0]);
        // Only the value side goes through genFieldDefinitionMetas. A value such as "@guid()"
        // therefore yields a meta with an empty fieldName and methodName "guid".
        helper.setLdapSpecialAttrMetas(genFieldDefinitionMetas(ldapSpecialAttrs[1]));

        //DbSpecialColumns --> DbSpecialColumnNames + DbSpecialColumnMetas
        checkDbSpecialColumns(task.getDbSpecialColumns());
        String[][] dbSpecialColumns = splitDbSpecialColumns2Array(task.getDbSpecialColumns());
        helper.setDbSpecialColumnNames(dbSpecialColumns[0]);
        helper.setDbSpecialColumnMetas(genFieldDefinitionMetas(dbSpecialColumns[1]));

        //SyncFilterConditions --> FilterConditions (names + values)
        helper.setFilterConditions(splitDbSpecialColumns2Array(task.getSyncFilterConditions()));

        //TreeFieldMap(appGenerateTreeFieldMap --> parent + child)
        String[] treeMap = StringUtil.split(task.getAppGenerateTreeFieldMap(), "=");
        if (!ArrayUtils.isEmpty(treeMap)) {
            if (treeMap.length < 2)
                throw new BusinessException("树字段映射字符串格式错误，正确格式为：父字段名=子字段名");
            TreeFieldMap treeFieldMap = new TreeFieldMap();
            treeFieldMap.parent = treeMap[0];
            treeFieldMap.child = treeMap[1];
            helper.setTreeFieldMap(treeFieldMap);
        }

        // syncType 1 parses the field maps and keeps both the raw definitions and their metas,
        // with LDAP at index 0 and DB at index 1. syncType 2 parses the member match map instead.
        // Any other value sets neither.
        if (task.getSyncType() == 1) {
            //SyncFields --> SyncLdapAttrDefinitions + SyncLdapAttrMetas +　SyncDbColumnDefinitions +　SyncDbColumnMetas
            checkSyncFieldMaps(task.getSyncFieldMaps());
            String[][] syncFields = getSyncFields(task.getSyncFieldMaps());
            helper.setSyncLdapAttrDefinitions(syncFields[0]);
            helper.setSyncLdapAttrMetas(genFieldDefinitionMetas(syncFields[0]));
            helper.setSyncDbColumnDefinitions(syncFields[1]);
            helper.setSyncDbColumnMetas(genFieldDefinitionMetas(syncFields[1]));
        } else if (task.getSyncType() == 2) {
            //MemberMatchFieldsMap --> MemberMatchLdapAttrNames + MemberMatchDbColumnNames
            checkMemberMatchFieldsMap(task.getMemberMatchFieldsMap());
            String[][] memberMatchFields = splitMatchFields2array(task.getMemberMatchFieldsMap());
            helper.setMemberMatchLdapAttrNames(memberMatchFields[0]);
            helper.setMemberMatchDbColumnNames(memberMatchFields[1]);
        }
        return helper;
    }

    /**
     * Splits on '=' and then each side on '+', without trimming. "cn+sn=name+surname" gives
     * [["cn","sn"],["name","surname"]], while "cn = name" keeps "cn " and " name". A null string,
     * or one without '=', fails with an exception, which is why callers check first.
     */
    public String[][] splitMatchFields2array(String entityMatchFieldsMapString) {
        String[] fieldsString = entityMatchFieldsMapString.split("=");
        return new String[][]{fieldsString[0].split("\\+"), fieldsString[1].split("\\+")};
    }

    public void checkDbSpecialColumns(String dbSpecialColumnsString) {
        if (StringUtil.isBlank(dbSpecialColumnsString)) return;
        // Accepts comma-separated name=value pairs. Names are word characters with optional
        // surrounding spaces; values are any text without a comma and may be empty.
        // "status=1,id=@guid()" passes, while "=1" and "a=1,b" fail. Blank input counts as no
        // columns.
        if (!dbSpecialColumnsString.matches("\\s*\\w+\\s*=[^,]*(,\\s*\\w+\\s*=[^,]*)*"))
            throw new BusinessException("db独有字段设置字符串格式错误，正确格式为：字段名1=字段值1[,字段名2=字段值2]...[,字段名y=字段值y]，其中字段值如果为@guid,则系统将自动生成guid进行填充，每个@guid都会生成不同的uuid；字段名不能为空，字段值可以为空。");
    }

    public String[][] splitDbSpecialColumns2Array(String dbSpecialColumnsString) {
        return StringUtil.splitMapsString2array(dbSpecialColumnsString, ",", "=");
    }

    public void checkLdapSpecialAttrs(String ldapSpecialAttrsString) {
        if (StringUtil.isBlank(ldapSpecialAttrsString)) return;
        // Same grammar as checkDbSpecialColumns, and blank input passes here too.
        if (!ldapSpecialAttrsString.matches("\\s*\\w+\\s*=[^,]*(,\\s*\\w+\\s*=[^,]*)*"))
            throw new BusinessException("ldap独有属性设置字符串格式错误，正确格式为：属性名1=属性值1[,属性名2=属性值2]...[,属性名x=属性值x]，其中属性值如果为@guid,则系统将自动生成guid进行填充，每个@guid都会生成不同的uuid；属性名不能为空，属性值可以为空。");
    }

    public String[][] splitLdapSpecialAttrs2Array(String ldapSpecialAttrsString) {
        return StringUtil.splitMapsString2array(ldapSpecialAttrsString, ",", "=");
    }

    public void checkSyncFieldMaps(String fieldMapsString) {
        if (fieldMapsString != null && !fieldMapsString.matches("\\s*\\w+\\s*=\\s*\\w+\\s*(,\\s*\\w+\\s*=\\s*\\w+\\s*)*")) {
        }
    }

    public void checkEntityMatchFieldsMap(String fieldsMap) {
        // Unlike the special-value checks, this one rejects null. Each side is one or more word
        // names joined by '+', with exactly one '=' between them. "cn+sn=name" passes; "cn=" and
        // "a=b=c" fail.
        if (fieldsMap == null || !fieldsMap.matches("\\s*\\w+\\s*(\\+\\s*\\w+\\s*)*=\\s*\\w+\\s*(\\+\\s*\\w+\\s*)*"))
            throw new BusinessException("实体匹配映射字符串格式错误，正确格式为：ldap属性名1[+ldap属性名2]...[+ldap属性名m]=数据库字段名1[+数据库字段名2]...[+数据库字段名n]");
    }

    public void checkMemberMatchFieldsMap(String fieldsMap) {
        // Same rule as checkEntityMatchFieldsMap, applied to the member match map used when
        // syncType is 2.
        if (fieldsMap == null || !fieldsMap.matches("\\s*\\w+\\s*(\\+\\s*\\w+\\s*)*=\\s*\\w+\\s*(\\+\\s*\\w+\\s*)*"))
            throw new BusinessException("成员匹配映射字符串格式错误，正确格式为：ldap属性名1[+ldap属性名2]...[+ldap属性名m]=数据库字段名1[+数据库字段名2]...[+数据库字段名n]");
    }

    public String[][] getSyncFields(String syncFieldMapsString) {
        return StringUtil.splitMapsString2array(syncFieldMapsString, ",", "=");
    }

    /**
     * Lower-cases seven string settings in place and returns the same entity. Each of them must be
     * non-null, since toLowerCase is called on each directly.
     */
    public TaskEntity toLowerCase(TaskEntity taskEntity) {
        taskEntity.setLdapEntityContainerDn(taskEntity.getLdapEntityContainerDn().toLowerCase());
        taskEntity.setLdapEntityClass(taskEntity.getLdapEntityClass().toLowerCase());
        taskEntity.setLdapEntityRdnAttr(taskEntity.getLdapEntityRdnAttr().toLowerCase());
        taskEntity.setEntityMatchFieldsMap(taskEntity.getEntityMatchFieldsMap().toLowerCase());
        taskEntity.setSyncFieldMaps(taskEntity.getSyncFieldMaps().toLowerCase());
        taskEntity.setLdapSpecialAttrs(taskEntity.getLdapSpecialAttrs().toLowerCase());
        taskEntity.setDbSpecialColumns(taskEntity.getDbSpecialColumns().toLowerCase());
        return taskEntity;
    }

    @Override
    public TaskEntity add(String appGuid, Task task) {
        TaskEntity taskEntity;
        // An entity argument is saved as that same object; any other Task is copied into a new
        // entity.
        if (task instanceof TaskEntity)
            taskEntity = (TaskEntity) task;
        else
            taskEntity = BeanUtil.copyProperties(task, TaskEntity.class);
        // A blank appGuid leaves whatever appGuid the task already carries.
        if (StringUtils.isNotBlank(appGuid))
            taskEntity.setAppGuid(appGuid);
        taskEntity.setPinyinInitials(StringUtil.getPinyinInitials(task.getName(), false));
        // genHelper is called only for its checks: a malformed setting throws before validation
        // and save.
        genHelper(taskEntity);
        fieldValidateDefinitionDmn.validate(taskEntity, getEntityName());
        return super.save(taskEntity);
    }

    @Override
    public TaskEntity duplicate(String guid) {
        // The copy gets a null guid, a name prefixed with "复制:", and initials recomputed from that
        // prefixed name. Its other properties come from the stored source.
        Task taskSrc = super.loadByGuid(guid);
        TaskEntity taskDest = BeanUtil.copyProperties(taskSrc, TaskEntity.class);
        taskDest.setGuid(null);
        taskDest.setName("复制:" + taskDest.getName());
        taskDest.setPinyinInitials(StringUtil.getPinyinInitials(taskDest.getName(), false));
        return super.save(taskDest);
    }

    @Override
    public Task modify(String guid, Task task) {
        // Only these properties are copied from the input. Others, such as syncFilterConditions
        // and appGenerateTreeFieldMap, keep their stored values, yet genHelper still parses them.
        // pinyinInitials is listed but is recomputed from the name below.
        final String[] updateField = {
                "name", "pinyinInitials", "sortNo", "isEnabled", "appGuid", "remark",
                "syncType", "syncDirection", "syncConflitStrategy", "dbTable",
                "ldapEntityContainerDn", "ldapEntityClass", "ldapEntityRdnAttr",
                "entityMatchFieldsMap", "syncFieldMaps", "ldapSpecialAttrs", "dbSpecialColumns",
                "ldapEntityMemberAttr", "ldapMemberClass", "ldapMemberContainerDn", "ldapMemberRdnAttr", "memberMatchFieldsMap"};
        TaskEntity taskEntity = loadByGuid(guid);
        BeanUtil.copyProperties(task, taskEntity, updateField);
        taskEntity.setGuid(guid);
        taskEntity.setPinyinInitials(StringUtil.getPinyinInitials(task.getName(), false));
        genHelper(taskEntity);
        fieldValidateDefinitionDmn.validate(taskEntity, getEntityName());
        return super.save(taskEntity);
    }

    @Override
    public void addMember(String guid, String memberGuid) {

    }

    @Override
    public List getByAppGuid(String appGuid) {
        // An empty appGuid lists every task; otherwise only that application's tasks are returned.
        if (StringUtil.isEmpty(appGuid))
            return taskRepo.findAll(DEFAULT_SORT);
        else
            return taskRepo.findByAppGuid(appGuid, DEFAULT_SORT);
    }

    @Override
    public int countTaskChildrn(Collection<String> guids) {
        int cnt = 0;
        // Null or empty guids return 0 without a query. Otherwise the repository's long count is
        // narrowed to int.
        if (!CollectionUtils.isEmpty(guids))
            cnt = (int) taskRepo.countByAppGuidIn(guids);
        return cnt;
    }

    @Override
    public void appDeleteCheck(Collection<String> guids) {
        // Throws when any listed application still owns tasks, and the message names the guids as
        // a JSON array.
        if (countTaskChildrn(guids) > 0)
            throw new BusinessException("AppGuids={0}中存在有任务的App，因此不能删除。", JSON.toJSONString(guids));
    }
}
