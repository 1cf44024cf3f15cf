/*
 * Serves REST endpoints for stations (links between orgs and users), orgs, realm-scoped orgs,
 * users, user sync and the logged-in user's own account. Each handler only binds request values,
 * sometimes supplies defaults or wraps single values in lists, then hands off to the injected
 * services. The result goes through BaseController.success into the String response. Two handlers
 * pick a service by the form of an identity: all-digit strings go to stationDapSvc as integers,
 * and anything else goes to orgUserSvc as a guid. Because of the class-level @Transactional, each
 * handler called through the Spring proxy runs in one transaction.
 */
package com.melnelor.dcc.security.account.restapi;

import com.melnelor.bdf.base.controller.BaseController;
import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.bdf.base.helper.BeanUtil;
import com.melnelor.bdf.base.result.Result;
import com.melnelor.dcc.security.account.api.OrgUserDmn;
import com.melnelor.dcc.security.account.dap.service.OrgDapSvc;
import com.melnelor.dcc.security.account.dap.service.StationDapSvc;
import com.melnelor.dcc.security.account.dap.service.UserDapSvc;
import com.melnelor.dcc.security.account.entity.OrgEntity;
import com.melnelor.dcc.security.account.entity.OrgUserEntity;
import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.service.OrgSvc;
import com.melnelor.dcc.security.account.service.OrgUserSvc;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.UserAndAgentDTO;
import com.melnelor.dcc.security.authorization.api.RealmManagerDmn;
import com.melnelor.dcc.security.util.EntityUtil;
import com.unboundid.ldap.sdk.LDAPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "AccountController", tags = "用户、机构、岗位的查询，操作维护接口。")
@RestController
@Transactional
public class AccountController extends BaseController {
    /**
     * Named after the runtime class, so log lines carry whatever class Spring actually
     * instantiates.
     */
    Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Dependencies are injected into package-private fields, so tests in the same package can set
     * them directly.
     */
    @Autowired
    OrgSvc orgSvc;
    @Autowired
    OrgDapSvc orgDapSvc;
    @Autowired
    UserSvc userSvc;
    @Autowired
    UserDapSvc userDapSvc;
    @Autowired
    OrgUserSvc orgUserSvc;
    @Autowired
    OrgUserDmn orgUserDmn;
    /**
     * Used only when getUserByOrg or getUserUnit receives an all-digit identity.
     */
    @Autowired
    StationDapSvc stationDapSvc;
    @Autowired
    RealmManagerDmn realmManagerDmn;

    /**
     * String.matches must match the whole string, so "0042" passes and "42a" fails. The empty
     * string also fails, because the + needs at least one digit.
     */
    boolean isNumberic(String num) {
        return num.matches("[0-9]+");
    }

    /*====================================================================
     *岗位组件接口
     *====================================================================
     */
    @ApiOperation("查询岗位，可以按照机构查询或者查询所有岗位")
    @RequestMapping(value = "/stations/list", method = RequestMethod.GET)
    @ResponseBody
    public String getStations(@ApiParam("非必须，如果传入该参数代笔查询所有的岗位，如果传入了一个机构的guid那么就查询该机构下面的所有岗位。") @RequestParam(required = false) String orgGuid) {
        // Both branches yield OrgUser domain objects, which are converted to DTOs before the
        // response is built.
        logger.info("获取指定机构下的岗位");
        List<OrgUser> orgUsers;
        // isBlank treats a missing parameter, an empty value and a whitespace-only value alike, so
        // "orgGuid=%20" still lists every station.
        if (StringUtils.isBlank(orgGuid)) {
            orgUsers = orgUserDmn.findAll();
        } else {
            orgUsers = orgUserDmn.getByOrgGuid(orgGuid);
        }
        List<OrgUserDTO> dtos = orgUserSvc.convertToDTO(orgUsers);
        return super.success(dtos);
    }

    @ApiOperation("获取指定岗位")
    @RequestMapping(value = "/stations/get", method = RequestMethod.GET)
    @ResponseBody
    public String getStationByGuid(@ApiParam("岗位的Guid") @RequestParam String guid) {
        // Looks up the station by guid and converts it straight to a DTO, with no checks in
        // between.
        return super.success(orgUserSvc.convertToDTO(orgUserDmn.getByGuid(guid)));
    }

    @ApiOperation(value = "提供Station添加的元数据，获取机构所在域的用户", response = Result.class)
    @RequestMapping(value = "/stations/addPrepare", method = RequestMethod.GET)
    @ResponseBody
    public String prepareStation(@ApiParam("机构编码") @RequestParam(name = "orgGuid") String orgGuid,
                                 @ApiParam(value = "页码，从1开始。", required = true) @RequestParam Integer pageIndex,
                                 @ApiParam(value = "页面大小", required = true) @RequestParam Integer pageSize,
                                 @ApiParam(value = "排序字段,数组方式传递", required = false) @RequestParam(required = false) Set<String> sortProperties,
                                 @ApiParam(value = "排序方向,默认不传的话是按ASC方式排序,传递DESC时按照DESC排序", required = false) @RequestParam(required = false) String direction,
                                 @ApiParam("查询内容") @RequestParam(required = false) String searchContent) {
        // Reorders the request values into the service's order, paging and sorting first and then
        // orgGuid and searchContent. sortProperties, direction and searchContent arrive as null
        // when omitted.
        return super.success(orgUserSvc.prepareAdd(pageIndex, pageSize, sortProperties, direction, orgGuid, searchContent));
    }

    /**
     * The body is a JSON array of user guids, and the org comes from the query string. Both are
     * passed unchanged to addUsersToOrg, and the response carries no data.
     */
    @ApiOperation(value = "添加新的stations", response = Result.class)
    @RequestMapping(value = "/stations/add", method = RequestMethod.POST)
    @ResponseBody
    public String AddStations(@ApiParam("orgGuid机构的guid") @RequestParam String orgGuid,
                              @ApiParam("用户Guid的集和，js数组") @RequestBody List<String> userGuids) {
        orgUserSvc.addUsersToOrg(orgGuid, userGuids);
        return super.success();
    }

    @ApiOperation("修改岗位信息")
    @RequestMapping(value = "/stations/modify", method = RequestMethod.POST)
    @ResponseBody
    public String modifyStation(@ApiParam("要修改的岗位对象序列化字符串，一般是修改岗位的岗位角色。") @RequestBody OrgUserEntity station) {
        // The JSON body is bound straight onto the entity class, and whatever modify returns is
        // sent back to the client.
        return super.success(orgUserSvc.modify(station));
    }

    @ApiOperation(value = "提供Station操作的元数据", response = Result.class)
    @RequestMapping(value = "/stations/prepare", method = RequestMethod.GET)
    @ResponseBody
    public String prepareStation() {
        logger.info("获取岗位准备信息");
        // Takes no input; the response is whatever metadata orgUserSvc.prepare builds.
        return super.success(orgUserSvc.prepare());
    }

    @ResponseBody
    @RequestMapping(value = "/stations/up", method = RequestMethod.POST)
    @ApiOperation("上调Station的排序号")
    public String upStationSort(@ApiParam("岗位的Guid") @RequestParam String guid) {
        // The reordering happens entirely in orgUserDmn; only a success marker is returned.
        orgUserDmn.upStationSort(guid);
        return success();
    }

    @ResponseBody
    @RequestMapping(value = "/stations/down", method = RequestMethod.POST)
    @ApiOperation("上调Station的排序号")
    public String downStationSort(@ApiParam("岗位的Guid") @RequestParam String guid) {
        // Counterpart of upStationSort and built the same way: only the guid is passed, and the
        // response carries no data.
        orgUserDmn.downStationSort(guid);
        return success();
    }

    @ApiOperation("删除岗位，可以支持批量删除")
    @RequestMapping(value = "/stations/delete", method = RequestMethod.POST)
    @ResponseBody
    public String deleteStation(@ApiParam("岗位对应的guid数组。") @RequestBody Collection<String> guids) {
        // The whole collection goes to the service in one call, unlike deleteOrg, which deletes
        // one guid per call.
        orgUserSvc.deleteStations(guids);
        return super.success();
    }

    /*====================================================================
     *结束岗位组件接口
     *====================================================================
     */

    /*====================================================================
     *用户组件接口
     *====================================================================
     */
    @ApiOperation(value = "获取机构下的用户清单", response = Result.class)
    @RequestMapping(value = "/users/{orgIdentity}/{level}", method = RequestMethod.GET)
    @ResponseBody
    public String getUserByOrg(@ApiParam("orgId可以是机构的id也可以是org的Guid，除DapDubbo服务调用以外其余的地方都使用Guid") @PathVariable String orgIdentity,
                               @ApiParam("查询范围，level=0代表机构以及其子机构下的所有用户，level=1代表获取它的直接关联用户,level=2代表查询两级的相关用户。……") @PathVariable Integer level) {
        logger.info("通过机构编码获取所属用户[orgIdentity={}]", orgIdentity);
        // Dispatches on the identity's form, e.g. "1024" becomes Integer 1024 and goes to the Dap
        // service, while "a7f3-..." stays a string for orgUserSvc. A digit string beyond int range
        // passes isNumberic but makes Integer.valueOf throw NumberFormatException. level is passed
        // unchanged to either branch.
        if (isNumberic(orgIdentity)) {
            return success(stationDapSvc.getUsersByOrg(Integer.valueOf(orgIdentity), level));
        } else {
            return success(orgUserSvc.getUserByOrg(orgIdentity, level));
        }
    }

    /*====================================================================
     *结束用户组件接口
     *====================================================================
     */

    /*====================================================================
     *组织组件接口
     *====================================================================
     */
    @ApiOperation("Org的Prepare，提供Org相关的元数据。")
    @RequestMapping(value = "/orgs/prepare", method = RequestMethod.GET)
    @ResponseBody
    public String orgPrepare(@ApiParam("非必须，如果为空代表获取所有的机构元数据，如果传入了一个OrgId，代表获取非对应的机构下面的其余Org") @RequestParam(required = false) String orgId) {
        logger.info("准备维护数据");
        // A missing orgId reaches orgSvc.prepare as null.
        return super.success(orgSvc.prepare(orgId));
    }

    @ApiOperation("添加新的机构")
    @RequestMapping(value = "/orgs/add", method = RequestMethod.POST)
    @ResponseBody
    public String addOrg(@ApiParam("新增的Org对象序列化字符串") @RequestBody OrgEntity org) {
        logger.info("添加Org[org={}]", org);
        // The org is logged through its toString before being saved, and the response is whatever
        // addOrg returns.
        return super.success(orgSvc.addOrg(org));
    }
    //====================================================================
    //机构内嵌接口

    @ResponseBody
    @RequestMapping(value = "/realmOrgs/addOrgOfRealm", method = RequestMethod.POST)
    @ApiOperation(value = "添加Org到域中", response = RealmDTO.class)
    public String addOrgOfRealm(@ApiParam("域的guid") @RequestParam String realmGuid, @ApiParam("机构DTO") @RequestBody OrgDTO org) {
        // Both the realm guid and the org DTO pass through unchanged, and the service's return
        // value becomes the response.
        return success(orgSvc.addOrgsOfRealm(realmGuid, org));
    }

    @ResponseBody
    @RequestMapping(value = "/realmOrgs/listOrgs", method = RequestMethod.GET)
    @ApiOperation(value = "通过域查询所有的Org", response = RealmDTO.class)
    public String getOrgsOfRealm(@ApiParam("域的guid") @RequestParam String realmGuid,
                                 @ApiParam("机构类型，默认为0即查询全部机构") @RequestParam(required = false) Integer orgType) {
        // A missing orgType becomes 0, e.g. a request without orgType calls the service with 0 and
        // one with orgType=3 calls it with 3.
        orgType = orgType == null ? 0 : orgType;
        // The other arguments are fixed: null, 0 and true. The returned orgs are copied into
        // OrgDTO objects by BeanUtil.copyProperties before serialisation.
        return success(BeanUtil.copyProperties(orgSvc.getOrgsOfRealm(realmGuid, null, 0, orgType, true), OrgDTO.class));
    }

    @ResponseBody
    @RequestMapping(value = "/realmOrgs/listOrgChildren", method = RequestMethod.GET)
    @ApiOperation(value = "通过Parent查询域相关的下级机构。这里面没有传入域的Guid，因为我们可以在后端获取机构对于的域", response = RealmDTO.class)
    public String listOrgChildren(@ApiParam("父级机构Guid") @RequestParam String parentGuid,
                                  @ApiParam("查询级别，默认为全部0") @RequestParam(required = false) Integer childLevel,
                                  @ApiParam("查询Org的类型，默认为全部类型") @RequestParam(required = false) Integer orgType,
                                  @ApiParam("是否包含本身，默认不包含") @RequestParam(required = false) Boolean containSelf) {
        // Unlike getOrgsOfRealm, this handler does not default childLevel, orgType or containSelf,
        // so an omitted value arrives at the service as null.
        return success(BeanUtil.copyProperties(orgSvc.getOrgChildrenOfRealms(parentGuid, childLevel, orgType, containSelf), OrgDTO.class));
    }

    @ApiOperation("Org的Prepare，提供Org相关的元数据。")
    @RequestMapping(value = "/realmOrgs/prepareOrg", method = RequestMethod.GET)
    @ResponseBody
    public String orgRealmsPrepare(@ApiParam("非必须，如果为空代表获取所有的机构元数据，如果传入了一个OrgGuid，代表获取非对应的机构下面的其余Org") @RequestParam(required = false) String orgGuid,
                                   @ApiParam("域的Guid") @RequestParam String realmGuid,
                                   @ApiParam("要添加的单位类型") @RequestParam(required = false) Integer orgType,
                                   @ApiParam("要添加的父机构") @RequestParam(required = false) String parentGuid) {
        logger.info("准备维护数据");
        // Passes the realm guid first, then the org guid, type and parent. All but the realm may
        // be null.
        return super.success(orgSvc.prepareByRealms(realmGuid, orgGuid, orgType, parentGuid));
    }
    //结束机构内嵌接口
    //====================================================================

    @ApiOperation("更新机构信息")
    @RequestMapping(value = "/orgs/modify", method = RequestMethod.POST)
    @ResponseBody
    public String updateOrg(@ApiParam("要修改Org对象序列化字符串") @RequestBody OrgEntity org) {

        // The request body is bound onto OrgEntity and sent to updateOrg as is.
        return super.success(orgSvc.updateOrg(org));
    }

    @ApiOperation("刪除Org")
    @RequestMapping(value = "/orgs/delete", method = RequestMethod.POST)
    @ResponseBody
    public String deleteOrg(@ApiParam("org的id或者Guid，除Dap使用dubbo之外，其餘的都使用guid方式调用") @RequestBody List<String> guids) {
        logger.info("删除Org[org={}]", guids);
        // Deletes in list order, one service call per guid. An exception from deleteOrg stops the
        // loop, so later guids are not reached in this request.
        for (String guid : guids) {
            orgSvc.deleteOrg(guid);
        }
        return success();
    }

    @ApiOperation("获取Org")
    @RequestMapping(value = "/orgs/get", method = RequestMethod.GET)
    @ResponseBody
    public String getOrg(@ApiParam("org的Guid") @RequestParam String guid) {
        logger.info("获取部门信息[guids={}]", guid);
        // Fetches the entity by guid and converts it to the view object with EntityUtil.
        return success(EntityUtil.convertToOrgVo(orgSvc.getOrgByGuid(guid)));
    }

    @ApiOperation("获取所有部门")
    @RequestMapping(value = "/orgs/list", method = RequestMethod.GET)
    @ResponseBody
    public String listAllOrg() {
        logger.info("获取所有部门");
        // Returns the service's list without conversion.
        return success(orgSvc.getAllOrg());
    }

    @ApiOperation("通过parentGuid获取它的下级,递归获取")
    @RequestMapping(value = "/orgs/list/children", method = RequestMethod.GET)
    @ResponseBody
    public String getOrgsOfOrg(@ApiParam("org的Guid,其餘的都使用guid方式调用，非必须，如果没有传入该参数代表获取根目录下的children。") @RequestParam(required = false) String orgGuid,
                               @ApiParam("childrenLevel=1只查询下一级 ，childrenLevel=2 查询下2级,childrenLevel=0查询所有下级") @RequestParam int childrenLevel,
                               @ApiParam("是否包含自己") @RequestParam boolean containSelf) {
        // The third argument is always 0 here. orgGuid may be null, and childrenLevel and
        // containSelf are primitives, so omitting either fails binding instead of defaulting.
        return success(EntityUtil.convertToOrgVo(orgSvc.getChildren(orgGuid, childrenLevel, 0, containSelf)));
    }

    /*====================================================================
     *结束组织组件接口
     *====================================================================
     */


    /*====================================================================
     *人员组件接口
     *====================================================================
     */
    @ApiOperation("用户元数据准备")
    @RequestMapping(value = "/users/prepare", method = RequestMethod.GET)
    @ResponseBody
    public String userPrepare() {
        logger.info("准备用户维护数据");
        // Takes no input and returns the metadata from userSvc.prepare.
        return super.success(userSvc.prepare());
    }

    //====================================================================
    //人员同步接口

    @RequestMapping(value = "/userSync", method = RequestMethod.GET)
    @ResponseBody
    public String userSyncGet() {
        // Returns every user from findAll, without the view conversion used by getUserInfo.
        return success(userSvc.findAll());
    }

    @RequestMapping(value = "/userSync", method = RequestMethod.POST)
    @ResponseBody
    public String userSyncAdd(@RequestBody UserEntity user) {
        // A plain self-call that skips the Spring proxy, so addUser runs inside the transaction
        // already opened for this request.
        return this.addUser(user);
    }

    @RequestMapping(value = "/userSync", method = RequestMethod.PUT)
    @ResponseBody
    public String userSyncModify(@RequestBody UserEntity user) {
        // Reuses updateUser as a self-call, so the sync PUT and /users/modify give the same result
        // for the same body.
        return this.updateUser(user);
    }

    @RequestMapping(value = "/userSync/{identity}", method = RequestMethod.DELETE)
    @ResponseBody
    public String userSyncDelete(@PathVariable String identity) {
        // Wraps the single path identity in a one-element list, so the response is a list holding
        // one dimissed user.
        return this.userDimission(Arrays.asList(identity));
    }
    //结束人员同步接口
    //====================================================================

    public String addUser(@ApiParam("用户的添加对象序列化字符串") @RequestBody UserEntity user) {
        return success(userSvc.addUser(user));
    }

    @ApiOperation(value = "用户修改", response = Result.class)
    @RequestMapping(value = "/users/modify", method = RequestMethod.POST)
    @ResponseBody
    public String updateUser(@ApiParam("用户的修改对象序列化字符串") @RequestBody UserEntity user) {
        // Whatever modifyUser returns is sent back, with no check on who is making the change,
        // unlike updateUserBySelf.
        return success(userSvc.modifyUser(user));
    }

    @ApiOperation(value = "用户删除，离职处理", response = Result.class)
    @RequestMapping(value = "/users/delete", method = RequestMethod.POST)
    @ResponseBody
    public String userDimission(@ApiParam("用户的guid") @RequestBody List<String> userGuids) {
        // Collects the result of each dimission in input order. For example, ["g1","g2"] yields a
        // two-element list whose entries are the UserDTO copies of each user's returned entity.
        List<User> deletedUsers = new ArrayList<>();
        for (String userGuid : userGuids) {
            deletedUsers.add(BeanUtil.copyProperties(userSvc.userDimission(userGuid), UserDTO.class));
        }
        return success(deletedUsers);
    }

    @ApiOperation(value = "离职用户恢复", response = Result.class)
    @RequestMapping(value = "/users/recover", method = RequestMethod.POST)
    public String userRecover(@ApiParam("用户的guid") @RequestBody List<String> userGuids) {
        // Each guid is recovered in its own service call. The response carries no data, even
        // though userDimission returns the affected users.
        for (String userGuid : userGuids) {
            userSvc.userRecover(userGuid);
        }
        return success();
    }

    @ApiOperation("查询用户信息")
    @RequestMapping(value = "/users/get", method = RequestMethod.GET)
    @ResponseBody
    public String getUserInfo(@ApiParam("用户的Id或者guid") @RequestParam String guid) {
        // Fetches by guid and converts the entity with EntityUtil.convertToUserVo.
        return success(EntityUtil.convertToUserVo(userSvc.getByGuid(guid)));
    }

    @ApiOperation("获取用户列表")
    @RequestMapping(value = "/users/list", method = RequestMethod.GET)
    @ResponseBody
    public String getAllUsers() {
        logger.info("获取用户列表");
        // Returns getAllUsers as is; only the call is logged.
        return success(userSvc.getAllUsers());
    }

    @ApiOperation("修改密码准备对象")
    @RequestMapping(value = "/users/preparePwd", method = RequestMethod.GET)
    @ResponseBody
    public String changePwdPrepare(@ApiParam("用户的Guid") @RequestParam String userGuid) {
        // Calls no service: it returns a PwdChangeDTO holding only userGuid, for the client to
        // complete and post to /users/changePwd.
        PwdChangeDTO pwd = new PwdChangeDTO();
        pwd.setUserGuid(userGuid);
        return success(pwd);
    }

    @ApiOperation("管理员修改密码")
    @RequestMapping(value = "/users/changePwd", method = RequestMethod.POST)
    @ResponseBody
    public String changePwdByAdmin(@RequestBody PwdChangeDTO pwdChangeDTO) {
        // Passes true, whereas the self-service changePwd passes false. The flag is the only
        // difference between the two calls to userSvc.changePwd.
        userSvc.changePwd(pwdChangeDTO, true);
        return success();
    }

    @ApiOperation("分页搜索用户")
    @RequestMapping(value = "/users/searchByState", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String searchUser(@ApiParam("用户状态") @RequestParam(required = false) Integer state,
                             @ApiParam("页码，从1开始") @RequestParam int pageIndex,
                             @ApiParam("该页的数据条数") @RequestParam int pageSize,
                             @ApiParam("搜索条件，每个条件以空格分开。") @RequestParam(required = false) String condition,
                             @ApiParam("被查询的域，必须指定否则没法搜索") @RequestParam String realmGuid) {
        // The single realm guid is wrapped into a one-element list for the service. The resulting
        // page's content is converted to SimpleUserDTO by EntityUtil.convertPage. state may be
        // null.
        return success(EntityUtil.convertPage(userSvc.searchUser(pageIndex, pageSize, state, condition, Arrays.asList(realmGuid)), SimpleUserDTO.class));
    }

    @ApiOperation("获取用户所在的机构,直接机构")
    @ResponseBody
    @RequestMapping(value = "/orgUsers/listOrgs", method = RequestMethod.GET)
    public String getOrgsByUserGuid(@ApiParam("用户的Guid") @RequestParam(name = "userGuid") String userGuid) {
        // Returns the user's orgs converted to view objects.
        return success(EntityUtil.convertToOrgVo(orgUserSvc.getOrgsByUserGuid(userGuid)));
    }

    @ApiOperation("管理员解锁用户")
    @ResponseBody
    @RequestMapping(value = "/users/unlock", method = RequestMethod.POST)
    public String unlockUser(@RequestParam String userGuid) {
        // Delegates the unlock, and the response carries no data.
        userSvc.unlockUser(userGuid);
        return success();
    }

    @RequestMapping(value = "/users/transferOut", method = RequestMethod.POST)
    @ApiOperation("人事调离，所做的操作仅仅是将人从域里面移除")
    public String leaveUserFromRealm(@ApiParam("被调离人员的guid") @RequestParam String userGuid) {
        // Only the user guid is passed; the service decides which realm membership is removed.
        userSvc.leaveUserFromRealm(userGuid);
        return success();
    }

    @RequestMapping(value = "/users/transferIn", method = RequestMethod.POST)
    @ApiOperation("人事调离，所做的操作仅仅是将人从域里面移除")
    public String addUserToRealm(@ApiParam("被调离人员的guid") @RequestParam String userGuid,
                                 @ApiParam("新的域Guid") @RequestParam String realmGuid,
                                 @ApiParam("新域下面的某个机构，可选") @RequestBody(required = false) List<String> orgGuids) {
        // orgGuids comes from an optional body, so a request without one passes null to
        // addUserToRealm.
        orgUserSvc.addUserToRealm(userGuid, realmGuid, orgGuids);
        return success();
    }

    @RequestMapping("/users/listUsersWithoutRealm")
    @ApiOperation("分页查询游离状态的用户")
    public String pageUsersWithoutRealm(
            @ApiParam("页码，从1开始") @RequestParam Integer pageIndex,
            @ApiParam("该页的数据条数") @RequestParam Integer pageSize,
            @ApiParam("搜索条件，每个条件以空格分开。") @RequestParam(required = false) String condition) {
        // Passes the constant 2 between the paging values and condition, then converts the page to
        // SimpleUserDTO.
        return success(EntityUtil.convertPage(userSvc.pageUsersWithoutRealm(pageIndex, pageSize, 2, condition), SimpleUserDTO.class));
    }

    @RequestMapping("/users/prepareSearchBar")
    public String prepareSearchBar() {
        // Returns whatever metadata prepareSearchBar builds for the user search form.
        return success(userSvc.prepareSearchBar());
    }
    //结束人员组件接口
    //====================================================================


    //====================================================================
    //个人接口
    @ApiOperation("普通用户修改密码")
    @RequestMapping(value = "/u/changePwd", method = RequestMethod.POST)
    public String changePwd(CurrentAction currentAction, @RequestBody PwdChangeDTO pwdChangeDTO) {
        // Resolves the target from the session's login name and overwrites any userGuid sent in
        // the body. A caller can therefore only change the password of the account they are logged
        // in as.
        User user = userSvc.getUserByLoginName(currentAction.getCurrentUserLoginName());
        pwdChangeDTO.setUserGuid(user.getGuid());
        userSvc.changePwd(pwdChangeDTO, false);
        return success();
    }

    @ApiOperation(value = "用户自己修改", response = Result.class)
    @RequestMapping(value = "/u/modify", method = RequestMethod.POST)
    @ResponseBody
    public String updateUserBySelf(CurrentAction currentAction, @ApiParam("用户的修改对象序列化字符串") @RequestBody UserEntity user) {
        // Only the body's loginName is compared with the session's. A mismatch throws
        // BusinessException before modifyUser is called.
        if (!StringUtils.equals(currentAction.getCurrentUserLoginName(), user.getLoginName())) {
            throw new BusinessException("所修改的用户对象并不止登录用户自己。");
        }
        return success(userSvc.modifyUser(user));
    }

    @ApiOperation("查询当前用户简要信息")
    @RequestMapping(value = "/u/simpleInfo", method = RequestMethod.GET)
    @ResponseBody
    public String getCurrentUserSimpleInfo(CurrentAction currentAction) {
        // The primary fields always describe the current login name. Agent fields are filled only
        // when CurrentAction also carries a non-empty original login name.
        UserAndAgentDTO dto = new UserAndAgentDTO();
        User user = userSvc.getUserByLoginName(currentAction.getCurrentUserLoginName());
        dto.setGuid(user.getGuid());
        dto.setLoginname(user.getLoginName());
        dto.setName(user.getUserName());
        // For example, if the current user is "bob" and the original is "alice", the dto holds
        // bob's guid, login and name, with alice's in the agent slots. An empty or null original
        // leaves the agent slots unset.
        if (StringUtils.isNotEmpty(currentAction.getOriginalUserLoginName())) {
            User agent = userSvc.getUserByLoginName(currentAction.getOriginalUserLoginName());
            dto.setAgentGuid(agent.getGuid());
            dto.setAgentLoginname(agent.getLoginName());
            dto.setAgentName(agent.getUserName());
        }
        return success(dto);
    }

    @ApiOperation("查询当前用户信息")
    @RequestMapping(value = "/u/info", method = RequestMethod.GET)
    @ResponseBody
    public String getCurrentUserInfo(CurrentAction currentAction) {
        logger.info("获取当前用户信息[userloginName = {}]", currentAction.getCurrentUserLoginName());
        // Unlike the simpleInfo endpoint, returns the whole User object for the current login
        // name.
        return success(userSvc.getUserByLoginName(currentAction.getCurrentUserLoginName()));
    }

    @ApiOperation("查询当前用户可管理的域")
    @RequestMapping(value = "/u/realms", method = RequestMethod.GET)
    @ResponseBody
    public String getUserRealms(CurrentAction currentAction) {
        // Realm lookup is keyed only by the session's login name; no request parameter changes the
        // result.
        return success(realmManagerDmn.getRealmsOfUserByLoginName(currentAction.getCurrentUserLoginName()));
    }

    @ApiOperation(value = "通过用户的Loginame获取用户。", response = Result.class)
    @RequestMapping(value = "/u/getByLoginName", method = RequestMethod.GET)
    @ResponseBody
    public String getUserByLoginName(@ApiParam("用户的登陆名") @RequestParam String loginName) {
        // Looks up any user by the given login name, not only the current one.
        User user = userSvc.getUserByLoginName(loginName);
        return success(user);
    }
    //结束个人接口
    //====================================================================

    @ApiOperation("获取用户列表")
    @RequestMapping(value = "/realmUsers/addUser", method = RequestMethod.POST)
    @ResponseBody
    public String addUserOfRealms(@ApiParam("域标识") @RequestParam String realmGuid,
                                  @ApiParam("USER对象") @RequestBody UserDTO user) throws LDAPException {
        // The realm from the query string overwrites any realmGuid in the body before the user is
        // created. The addUser overload used here takes a UserDTO, not the UserEntity taken by the
        // sync path.
        user.setRealmGuid(realmGuid);
        return success(userSvc.addUser(user));
    }

    @ApiOperation("获取用户的组织单位")
    @RequestMapping(value = "/orgs/unit/{userId}", method = RequestMethod.GET)
    @ResponseBody
    public String getUserUnit(@ApiParam("userId可以是用户的id也可以是用户的Guid，除Dap以外其余的地方都使用Guid") @PathVariable String userId) {
        logger.info("通过机构编码获取所属用户[user_Id={}]", userId);
        // Same dispatch as getUserByOrg: an all-digit userId goes to stationDapSvc as an int, and
        // any other value goes to orgUserSvc as a guid.
        if (isNumberic(userId)) {
            return success(stationDapSvc.getUserUnit(Integer.valueOf(userId)));
        } else {
            return success(orgUserSvc.getUserUnit(userId));
        }
    }

    @ApiOperation(value = "1、查找到Org里面的所有记录，收集字段（guids，Orgname as\n" +
            "name，loginname，parentid，datatype，sortid）\n" +
            "id字段设成0_id,parentId设置为0_parentId，datatype=org，loginname设置为空\n" +
            "如果id或者parentId为null自动设置为1.sort为null设置为-1<br>\n" +
            "2、查询所有ORGUSER表中存在，并且位于User表中的数据收集字段（guids，name，loginame，parentId，dataType，sortNO）", response = Result.class)
    @RequestMapping(value = "/orgswithusers", method = RequestMethod.GET)
    @ResponseBody
    public String getOrgTreeWithUser() {
        logger.info("通过机构编码获取所属用户[user_Id={}]");
        // Takes no request input; the arguments are fixed at null, null and 1, so every call asks
        // the service for the same tree.
        return success(orgUserSvc.getOrgTreeWithUserWithRole(null, null, 1));
    }
}
