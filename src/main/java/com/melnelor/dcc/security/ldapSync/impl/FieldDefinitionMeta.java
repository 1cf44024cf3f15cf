/*
 * Plain holder for one parsed field definition and its optional function.
 */
package com.melnelor.dcc.security.ldapSync.impl;

class FieldDefinitionMeta
{
    String definition;
    String fieldName;
    String methodName;
    String methodParam;
}
