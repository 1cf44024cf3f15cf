/*
 * Package-private pair of field names used to build a tree: parent and child.
 */
package com.melnelor.dcc.security.ldapSync.impl;

/**
 * 应用生成树的字段对应：父字段=子字段
 */
class TreeFieldMap {
    String parent;
    String child;
}
