/*
 * Fetches an account's detail description over HTTP with the base SeeyouManager request helper and
 * returns the raw, unparsed result for YoumaDetailActivity to read.
 */
package com.oblatia.message.ui.msg.youma;

import android.content.Context;

import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.TreeMap;

/**
 * 柚妈manager
 */
public class YoumaManager extends SeeyouManager {

    public YoumaManager(Context context) {
        super(context);
    }

    /**
     * 获取账号详情介绍
     */
    public HttpResult fetchDetail(Context context, int type) {
        // Starting from an empty HttpResult means an exception while building or sending the
        // request still returns a non-null result.
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // The account type is sent as account_type, with type fixed at 2; TreeMap keeps the
            // parameters in key order.
            params.put("account_type", type + "");
            params.put("type", "2");
            HttpHelper httpHelper = new HttpHelper();
            result = this.requestWithoutParse(httpHelper, API.YOUMA_DETAIL.getUrl(), API.YOUMA_DETAIL
                    .getMethod(), new StringRequestParams(params));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
