/*
 * Exposes the account sync over HTTP: a POST to /account/checkin runs the sync synchronously and
 * then returns BaseController's success() result.
 */
package com.melnelor.support.account.restapi;

import com.melnelor.bdf.base.controller.BaseController;
import com.melnelor.support.account.api.SyncDataSvc;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SyncDataController extends BaseController {

  @Autowired
  SyncDataSvc syncDataSvc;


  @RequestMapping(value ="/account/checkin", method = RequestMethod.POST)
  public String checkInAccount() {

    // An exception from the sync propagates before success() is reached.
    syncDataSvc.checkInAccount();

    return success();
  }
}
