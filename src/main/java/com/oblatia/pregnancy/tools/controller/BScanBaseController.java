/*
 * Turns a string map of B-scan fields into a BScanUserDataDO for the given user. Each value is
 * copied from a fixed key, and the upload flag comes from the caller.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;

import java.util.Map;

import javax.inject.Inject;

public class BScanBaseController extends PregnancyToolBaseController {
    @Inject
    public BScanBaseController() {
    }

    /**
     * 将数据转换为UserData
     */
    public BScanUserDataDO buildUserData(Map<String, String> json, long userId, boolean hasupload) {
        BScanUserDataDO userData = new BScanUserDataDO();
        userData.setIsUpLoad(hasupload);
        // A missing "week" becomes week 0. A present but non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        if (json.get("week") == null) {
            userData.setWeek(0);
        } else {
            userData.setWeek(Integer.valueOf(json.get("week")));
        }
        // The measurement values stay strings; any key absent from the map leaves that field null.
        userData.setBpd(json.get("bpd"));
        userData.setHc(json.get("hc"));
        userData.setAc(json.get("ac"));
        userData.setFl(json.get("fl"));
        userData.setHl(json.get("hl"));
        userData.setOfd(json.get("ofd"));
        userData.setCrl(json.get("crl"));
        userData.setH(json.get("h"));
        userData.setAfi(json.get("afi"));
        // The map key is "s/d", with a slash, and it fills the S2d field.
        userData.setS2d(json.get("s/d"));
        userData.setDvp(json.get("dvp"));
        userData.setEfw(json.get("efw"));
        userData.setUserId(userId);

        return userData;
    }
}
