/*
 * Holds sync parameters parsed from a task definition; the class comment names TaskDmn.genHelper
 * as the producer. Match settings are split into LDAP attribute name and database column name
 * arrays. Special attributes, special columns and sync field definitions each pair a string array
 * with a FieldDefinitionMeta array. Filter conditions form a two-level array, and the tree mapping
 * is a TreeFieldMap.
 */
package com.melnelor.dcc.security.ldapSync.impl;

/**
 * 由任务定义解析出的同步参数（TaskDmn.genHelper）
 */
public class TaskHelper {
    /**
     * Every setter stores the given array reference without copying, so later changes to that
     * array by the producer show in this helper, and null is kept as null.
     */
    private String[] entityMatchLdapAttrNames;
    private String[] entityMatchDbColumnNames;
    private String[] ldapSpecialAttrNames;
    private FieldDefinitionMeta[] ldapSpecialAttrMetas;
    private String[] dbSpecialColumnNames;
    private FieldDefinitionMeta[] dbSpecialColumnMetas;
    private String[][] filterConditions;
    /**
     * Parsed counterpart of Task.getAppGenerateTreeFieldMap; both TreeFieldMap fields are
     * package-private, so only code in this package can read them.
     */
    private TreeFieldMap treeFieldMap;
    private String[] syncLdapAttrDefinitions;
    private FieldDefinitionMeta[] syncLdapAttrMetas;
    private String[] syncDbColumnDefinitions;
    private FieldDefinitionMeta[] syncDbColumnMetas;
    private String[] memberMatchLdapAttrNames;
    private String[] memberMatchDbColumnNames;

    public void setEntityMatchLdapAttrNames(String[] entityMatchLdapAttrNames) {
        this.entityMatchLdapAttrNames = entityMatchLdapAttrNames;
    }

    public void setEntityMatchDbColumnNames(String[] entityMatchDbColumnNames) {
        this.entityMatchDbColumnNames = entityMatchDbColumnNames;
    }

    public void setLdapSpecialAttrNames(String[] ldapSpecialAttrNames) {
        this.ldapSpecialAttrNames = ldapSpecialAttrNames;
    }

    public void setLdapSpecialAttrMetas(FieldDefinitionMeta[] ldapSpecialAttrMetas) {
        this.ldapSpecialAttrMetas = ldapSpecialAttrMetas;
    }

    public void setDbSpecialColumnNames(String[] dbSpecialColumnNames) {
        this.dbSpecialColumnNames = dbSpecialColumnNames;
    }

    public void setDbSpecialColumnMetas(FieldDefinitionMeta[] dbSpecialColumnMetas) {
        this.dbSpecialColumnMetas = dbSpecialColumnMetas;
    }

    public void setFilterConditions(String[][] filterConditions) {
        this.filterConditions = filterConditions;
    }

    public void setTreeFieldMap(TreeFieldMap treeFieldMap) {
        this.treeFieldMap = treeFieldMap;
    }

    public void setSyncLdapAttrDefinitions(String[] syncLdapAttrDefinitions) {
        this.syncLdapAttrDefinitions = syncLdapAttrDefinitions;
    }

    public void setSyncLdapAttrMetas(FieldDefinitionMeta[] syncLdapAttrMetas) {
        this.syncLdapAttrMetas = syncLdapAttrMetas;
    }

    public void setSyncDbColumnDefinitions(String[] syncDbColumnDefinitions) {
        this.syncDbColumnDefinitions = syncDbColumnDefinitions;
    }

    public void setSyncDbColumnMetas(FieldDefinitionMeta[] syncDbColumnMetas) {
        this.syncDbColumnMetas = syncDbColumnMetas;
    }

    public void setMemberMatchLdapAttrNames(String[] memberMatchLdapAttrNames) {
        this.memberMatchLdapAttrNames = memberMatchLdapAttrNames;
    }

    public void setMemberMatchDbColumnNames(String[] memberMatchDbColumnNames) {
        this.memberMatchDbColumnNames = memberMatchDbColumnNames;
    }
}
