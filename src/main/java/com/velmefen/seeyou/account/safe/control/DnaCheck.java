package com.velmefen.seeyou.account.safe.control;

import android.content.Context;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.safe.bean.LoginMsg;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 登录的安全验证（DNA 验证）：服务器对不常用的设备要求先在网页上验证身份时，
 * 留下这次登录的信息，打开验证页；验证通过后网页经协议 /account/DNAVerify/login 回到
 * {@link DnaH5CallBack}，用留下的信息完成登录。
 */
public class DnaCheck {

    /** 服务器要求安全验证的错误码 */
    public static final int CODE_NEED_DNA_VERIFY = 11000120;

    private static DnaCheck instance;

    private LoginMsg pendingMsg;

    public static synchronized DnaCheck getInstance() {
        if (instance == null) {
            instance = new DnaCheck();
        }
        return instance;
    }

    /**
     * 需要安全验证时接手这次登录（打开验证页）并返回 true；否则返回 false，由调用方照常处理
     */
    public boolean check(Context context, LoginMsg msg, HttpResult result) {
        if (result == null || AccountHttpManager.isRequestSuccess(result)
                || result.getCode() != CODE_NEED_DNA_VERIFY) {
            return false;
        }
        pendingMsg = msg;
        String url = buildVerifyUrl(result, msg);
        WebViewActivity.enterActivity(context, url, "安全验证", true, false, false);
        return true;
    }

    private String buildVerifyUrl(HttpResult result, LoginMsg msg) {
        StringBuilder url = new StringBuilder(API.dnaValidate.getUrl());
        url.append("?action_type=").append(encode(msg.getActionType() == null ? "1" : msg.getActionType()));
        url.append("&platform=").append(encode(msg.getPlatform()));
        url.append("&account=").append(encode(msg.getAccount()));
        try {
            String param = AccountHttpManager.getMessageParam(result);
            if (!StringUtils.isEmpty(param)) {
                String ticket = new JSONObject(param).optString("ticket");
                url.append("&ticket=").append(encode(ticket));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 验证页通过后调用：用验证返回的帐号数据完成留下的那次登录
     */
    public boolean onVerified(String loginResult) {
        LoginMsg msg = pendingMsg;
        pendingMsg = null;
        if (msg == null || msg.getTask() == null) {
            return false;
        }
        msg.getTask().onLoginSuccess(loginResult);
        return true;
    }

    public LoginMsg getPendingMsg() {
        return pendingMsg;
    }
}
