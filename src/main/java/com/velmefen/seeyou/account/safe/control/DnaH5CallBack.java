package com.velmefen.seeyou.account.safe.control;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 安全验证页的回调（协议 /account/DNAVerify/login，参数 data）：验证通过后完成登录
 */
public class DnaH5CallBack {

    /**
     * @param data 验证页给的 JSON；其中 result（没有时为整个 data）是登录返回的帐号数据
     */
    public void dnaVerifySuccess(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        String loginResult = data;
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("result")) {
                loginResult = json.opt("result").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DnaCheck.getInstance().onVerified(loginResult);
    }
}
