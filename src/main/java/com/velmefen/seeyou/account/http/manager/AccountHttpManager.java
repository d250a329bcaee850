package com.velmefen.seeyou.account.http.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 帐号服务器请求的基类：请求头（用户令牌、设备、正文签名）的组装，发送，以及对返回的判断。
 * 帐号服务器的返回：成功时正文即数据（或 {"data": ...}），失败时 {"code": 错误码, "message": 提示, "data": 附加参数}。
 */
public class AccountHttpManager extends FrameworkManager {

    /** 条件请求（带 If-None-Match 的 GET） */
    public static final int METHOD_CONDITIONAL_GET = 4;

    protected Context appContext;

    public AccountHttpManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return getDefaultProtocol();
    }

    /**
     * 带当前用户令牌、设备与应用信息的请求头
     */
    public VelmefenProtocol getDefaultProtocol() {
        return new HttpProtocolHelper(appContext).getProtocol().clone();
    }

    /**
     * 默认请求头，加上正文的签名（body-sign），需要时加上设备 mac 地址
     */
    public VelmefenProtocol buildProtocol(Context context, String body, boolean setMac) {
        VelmefenProtocol protocol = new HttpProtocolHelper(context.getApplicationContext()).getProtocol().clone();
        // the token as the sign-in stored it here, also before the app's account holds it (the
        // profile sync that a sign-in starts)
        protocol.setAuthToken(UserController.getInstance().getSessionToken(context));
        if (setMac) {
            protocol.addHead("mac", DeviceUtils.getMacAddress(context));
        }
        if (!StringUtils.isEmpty(body)) {
            protocol.addHead("body-sign", KeyUtil.createSign(body));
        }
        return protocol;
    }

    /**
     * buildProtocol 之外，withDevice 时带上设备id，extra 不为空时作为 regsign 头
     */
    public VelmefenProtocol buildExtendedProtocol(Context context, String body, boolean setMac, boolean withDevice,
                                                  String extra) {
        VelmefenProtocol protocol = buildProtocol(context, body, setMac);
        if (withDevice) {
            protocol.addHead("device_id", DeviceUtils.getDeviceId(context));
        }
        if (!StringUtils.isEmpty(extra)) {
            protocol.addHead("regsign", extra);
        }
        return protocol;
    }

    /**
     * 发送请求，返回不解析（结果为正文文本）
     */
    public HttpResult request(String url, int method, RequestParams params, VelmefenProtocol protocol)
            throws ParseException, IOException, HttpException {
        return new HttpHelper().requestWithoutParser(url, method, protocol, params == null ? new RequestParams() : params);
    }

    /**
     * 同 request；method 为 {@link #METHOD_CONDITIONAL_GET} 时按 GET 发送，useCache 决定是否用本地缓存
     */
    public HttpResult requestWithOption(String url, int method, RequestParams params, VelmefenProtocol protocol,
                                        boolean useCache) throws ParseException, IOException, HttpException {
        RequestParams requestParams = params == null ? new RequestParams() : params;
        requestParams.setCacheEnabled(useCache);
        int realMethod = method == METHOD_CONDITIONAL_GET ? HttpHelper.GET : method;
        return new HttpHelper().requestWithoutParser(url, realMethod, protocol, requestParams);
    }

    // ---------------- 返回的判断 ----------------

    public static boolean isSuccess(HttpResult result) {
        return result != null && result.isSuccess();
    }

    /**
     * 请求成功且正文不是错误（没有非 0 的 code）
     */
    public static boolean isRequestSuccess(HttpResult result) {
        if (!isSuccess(result)) {
            return false;
        }
        JSONObject json = toJson(getResultData(result));
        return json == null || json.optInt("code", 0) == 0;
    }

    /**
     * 正文文本
     */
    public static String getResultData(HttpResult result) {
        if (result == null) {
            return null;
        }
        Object body = result.getResult();
        if (body == null) {
            body = result.getErrorMsg();
        }
        return body == null ? null : body.toString();
    }

    /**
     * 正文里的 data（没有 data 时为整个正文）
     */
    public static String getData(HttpResult result) {
        String body = getResultData(result);
        JSONObject json = toJson(body);
        if (json != null && json.has("data")) {
            return json.opt("data").toString();
        }
        return body;
    }

    /**
     * 失败返回里的附加参数（data），没有时为 null
     */
    public static String getMessageParam(HttpResult result) {
        JSONObject json = toJson(result == null ? null : result.getErrorMsg());
        if (json == null) {
            json = toJson(getResultData(result));
        }
        if (json != null && json.has("data")) {
            return json.opt("data").toString();
        }
        return null;
    }

    /**
     * 失败返回的提示文字
     */
    public static String getErrorMessage(HttpResult result) {
        if (result == null) {
            return "网络异常，请稍后再试";
        }
        String message = result.getErrorMessage();
        if (StringUtils.isEmpty(message)) {
            JSONObject json = toJson(getResultData(result));
            message = json == null ? null : json.optString("message");
        }
        return StringUtils.isEmpty(message) ? "网络异常，请稍后再试" : message;
    }

    /**
     * 返回的错误码是否为 code
     */
    public static boolean isErrorCode(HttpResult result, int code) {
        return result != null && !isRequestSuccess(result) && result.getCode() == code;
    }

    public static boolean hasErrorCode(HttpResult result, int code) {
        return isErrorCode(result, code);
    }

    private static JSONObject toJson(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
