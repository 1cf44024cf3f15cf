/*
 * Builds TreeNodeDTO nodes from orgs, users and roles, and nests flat row maps into a tree. Each
 * transformToTreeNode overload returns null for null input and tags the node as "org", "user" or
 * "role". The user and role overloads share setParent to copy id and guid from an Org or Role
 * parent. convertToTree takes rows with an empty "parentguid" as roots and has loadChildren walk
 * down recursively, attaching children under the "children" key.
 */
package com.melnelor.dcc.security.util;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

public class TreeNodeDTOHelper {

  public static  TreeNodeDTO transformToTreeNode(Org org) {
        TreeNodeDTO dto = null;
        if (org != null) {
        dto = new TreeNodeDTO();
        dto.setGuid(org.getGuid());
        dto.setId(org.getId());
        dto.setName(org.getFullName());
        // Parent id and guid are copied only when the parent guid is neither null nor empty, so a
        // top-level org leaves both unset.
        if (!StringUtils.isEmpty(org.getParentGuid())) {
        dto.setParentId(org.getParentId());
        dto.setParentGuid(org.getParentGuid());
        }
        dto.setTreeNodeType("org");
        dto.setObjectType(org.getOrgType());
        // The sort number goes into the extension map rather than a typed field.
        dto.getExtMap().put("sortNo", org.getSortNo());
        }
        return dto;
    }


    /**
     * 转换用户实体为树节点
     * @param user 用户
     * @param parent 父对象
     * @param <T> 父对象，Org 或 Role
     * @return 树节点
     */
  public static  <T> TreeNodeDTO transformToTreeNode(User user, T parent) {
        TreeNodeDTO dto = null;
        if (user != null) {
        dto = new TreeNodeDTO();
        dto.setName(user.getUserName());
        dto.setTreeNodeType("user");
        dto.setGuid(user.getGuid());
        dto.setId(user.getId());
        setParent(dto, parent);
        dto.setObjectType(user.getUserType());
        // The login name travels in the free-form extStr field.
        dto.setExtStr(user.getLoginName());
        }
        return dto;
    }

    /**
     * 转换角色实体为树节点
     * @param role 角色
     * @param parent 父对象
     * @param <T> 父对象，Org 或 Role
     * @return 树节点
     */
  public static  <T> TreeNodeDTO transformToTreeNode(Role role, T parent) {
      TreeNodeDTO dto = null;
        if (role != null) {
        dto = new TreeNodeDTO();
        dto.setId(role.getId());
        dto.setGuid(role.getGuid());
        dto.setName(role.getRoleName());
        // The role's own parent guid is set first; setParent overwrites it only when parent is an
        // Org or Role, so any other or null parent keeps it.
        dto.setParentGuid(role.getParentGuid());
        setParent(dto, parent);
        dto.setTreeNodeType("role");
        dto.setObjectType(role.getRoleType());
        }
        return dto;
    }


  /**
   * Leaves dto unchanged when parent is null or is neither an Org nor a Role.
   */
  static  <T> void setParent(TreeNodeDTO dto, T parent) {
        if (parent != null) {
        if (parent instanceof Org) {
        dto.setParentId(((Org) parent).getId());
        dto.setParentGuid(((Org) parent).getGuid());
        } else if (parent instanceof Role) {
        dto.setParentId(((Role) parent).getId());
        dto.setParentGuid(((Role) parent).getGuid());
        }
        }
        }
/**
 * 转换为树结构数据
 * @param listMap
 * @return
 */
public static List<Map<String, Object>> convertToTree(List<Map<String, Object>> listMap){
        List<Map<String, Object>> result=new ArrayList<>();
        List<Map<String, Object>> hasAdded=new ArrayList<>();
        for(Map<String, Object> map: listMap){
        // Only rows with an empty parentguid become roots; every other row is reached through
        // loadChildren.
        if(map.get("parentguid").equals("")){
                result.add(map);
                loadChildren(map,listMap,hasAdded);
                }
                }
        return result;
                }
/**
 * Depth-first: each row whose parentguid equals this row's guid is recursed into, then the shared
 * child list is stored under "children". Rows without children get no "children" key. Example: A
 * (guid a) and B (parentguid a) give A.children = [B].
 */
private static void loadChildren(Map<String, Object> map, List<Map<String, Object>> listMap, List<Map<String, Object>> hasAdded) {
        // Rows already in hasAdded are not expanded again, which stops a guid cycle from recursing
        // forever.
        if(hasAdded.contains(map)){
                return ;
                }
                hasAdded.add(map);
                List<Map<String, Object>> result=new ArrayList<>();
                for(Map<String, Object> cMap: listMap){
                if(cMap.containsKey("parentguid") && map.get("guid").equals(cMap.get("parentguid"))){
                result.add(cMap);
                loadChildren(cMap,listMap,hasAdded);
                map.put("children",result);
                }
                }
                }
                }
