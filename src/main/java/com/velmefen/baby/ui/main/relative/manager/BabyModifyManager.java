/*
 * Wraps the baby-info invite list request and hands the raw HttpResult to callers, who parse it
 * themselves.
 */
package com.velmefen.baby.ui.main.relative.manager;

import com.velmefen.baby.app.API;
import com.velmefen.baby.manager.BabyManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;

import javax.inject.Inject;

public class BabyModifyManager extends BabyManager {

    @Inject
    public BabyModifyManager() {
    }

    /**
     * 获取宝宝列表
     */
    public HttpResult getBabyInfoInviteList(HttpHelper httpHelper) {
        // The request sends no parameters. HTTP, parse and IO errors are printed and swallowed, so
        // a null return means the request threw, and callers must check for it before reading the
        // result.
        HttpResult result = null;
        try {
            result = requestWithoutParse(httpHelper, API.GET_BABY_INFO_INVITE_LIST.getUrl(), API.GET_BABY_INFO_INVITE_LIST.getMethod(), null);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


}
