/*
 * Runs the app's startup network calls and keeps a few local tables in step with them. The network
 * methods go through the inherited requestWithoutParse or requestWithinParseJson, catch the
 * checked exceptions and print them, so callers get null or an unfilled HttpResult instead of an
 * exception. fetchAppSettings keeps state across calls: it sends the timestamp stored under a key
 * built from the app version, then stores the one the server returns in its response headers. The
 * storage methods call baseDAO.get() for each step, and the save methods replace a whole table by
 * deleting all rows before inserting.
 */
package com.oblatia.pregnancy.manager.welcome;

import com.oblatia.app.common.behaviorstatistics.BehaviorPageModel;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.LoginPhoneBindDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.TabSetInfoDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeManager extends PregnancyManager {

    @Inject
    public WelcomeManager() {

    }

    /**
     * Sends the device id as the JsonRequestParams payload with the caller's HttpHelper; result
     * starts as null, so any parse, IO or HTTP exception makes the method return null.
     */
    public HttpResult uploadMacAddress(HttpHelper httpHelper) {
        HttpResult result = null;
        try {
            result = requestWithoutParse(httpHelper, API.UP_MAC_ADDRESSS.getUrl(),
                    API.UP_MAC_ADDRESSS.getMethod(), new JsonRequestParams(DeviceUtils.getDeviceId(PregnancyApp.getContext()), null));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult fetchAppSettings() {
        // Starts as an empty HttpResult, so an exception thrown before the request returns a blank
        // result rather than null.
        HttpResult result = new HttpResult();
        try {
            String url = API.GET_APP_SETTINGS.getUrl();
            int method = API.GET_APP_SETTINGS.getMethod();
            VelmefenProtocol baseVelmefenHttpProtocol = (VelmefenProtocol) getHttpBizProtocol();
            String timestamp = getTimestamp();
            // An empty or absent stored timestamp is sent as "0", so the header is present on
            // every call, including the first one after an upgrade.
            baseVelmefenHttpProtocol.addHead("timestamp", StringUtils.isEmpty(timestamp) ? "0" : timestamp);
            // A TreeMap iterates its keys in sorted order, here device_id, platform, v, whatever
            // order they are put in.
            TreeMap<String,String> params = new TreeMap<String,String >();
            params.put("v", PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName);
            params.put("platform", "android");
            params.put("device_id", DeviceUtils.getDeviceId(PregnancyApp.getContext()));
            // Params are wrapped first, and the wrapped params are then passed to wrapProtocol, so
            // the protocol is built from the final parameter set.
            RequestParams requestParams = CompatParams.wrapParams(url,new RequestParams(params), baseVelmefenHttpProtocol);
            HttpBizProtocol httpBizProtocol = CompatParams.wrapProtocol(requestParams, baseVelmefenHttpProtocol, method);
            result = requestWithoutParse(new HttpHelper(), url, method, httpBizProtocol, requestParams);
            if (result != null && result.getEntry() != null) {
                Map<String, String>  map = result.getEntry().responseHeaders;
                // Non-empty response headers overwrite the stored timestamp with the server's
                // "timestamp" value, which the next call sends back.
                if (map.size() > 0) {
                    saveTimestamp(map.get("timestamp"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends an empty parameter map with the shared protocol; unlike fetchAppSettings it adds no
     * timestamp header and stores nothing.
     */
    public HttpResult fetchYbbAppSettings(HttpHelper httpHelper){
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol baseVelmefenHttpProtocol = (VelmefenProtocol) getHttpBizProtocol();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            RequestParams requestParams = new RequestParams(hashMap);
            result = requestWithoutParse(httpHelper, API.GET_YBB_APP_SET.getUrl(), API.GET_YBB_APP_SET.getMethod(), baseVelmefenHttpProtocol, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 刷新标识
     */
    public String refreshToken(AccountDO accountDO, String type) {
        // The type is matched case-insensitively: "qq" reads the QQ fields, "wechat" reads the
        // WeChat unionid and token, and "sina" reads the Sina fields; any other type leaves all
        // three strings empty.
        String uid = "";
        String token = "";
        String platformType = "";
        if("qq".equalsIgnoreCase(type)){
            uid = accountDO.getBindingQQuid();
            token = accountDO.getBindingQQToken();
            platformType = "QQ";
        }else if("wechat".equalsIgnoreCase(type)){
            uid = accountDO.getBindingWechatUnionid();
            token = accountDO.getBindingWechatToken();
            platformType = "wechat";
        }else if("sina".equalsIgnoreCase(type)){
            uid = accountDO.getBindingSinaUid();
            token = accountDO.getBindingSinaToken();
            platformType = "SinaWeibo";
        }

        // If any of the three values is empty, all three are replaced by the stored third-party
        // login values. For example, "wechat" with an empty token sends whatever platform, uid and
        // token were last stored.
        if(StringUtils.isEmpty(platformType) || StringUtils.isEmpty(uid) || StringUtils.isEmpty(token)){
            platformType = FileStoreProxy.getValue("third_platform_type");
            uid = FileStoreProxy.getValue("third_platform_login_openuid");
            token = FileStoreProxy.getValue("third_platform_login_accesstoken");
        }
        JSONObject rootJsonObject = new JSONObject();
        try {
            rootJsonObject.put("account",uid);
            rootJsonObject.put("password",token);
            rootJsonObject.put("platform",platformType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            HttpResult responseString = requestWithoutParse(new HttpHelper(), API.REFRESH_TOKEN.getUrl(),
                    API.REFRESH_TOKEN.getMethod(), new JsonRequestParams(rootJsonObject.toString(), null));
            // Returns the authentication_token field only on success, and optString gives "" when
            // that field is missing; a failed request or any caught exception returns null.
            if (responseString != null) {
                if(responseString.isSuccess()){
                    JSONObject jsonObject = new JSONObject(responseString.getResult().toString());
                    return jsonObject.optString("authentication_token");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is "timestamp" plus the app version, so each installed version keeps its own
     * timestamp and a new version starts with none.
     */
    private void saveTimestamp(String timestamp) {
        FileStoreProxy.setValue("timestamp" + PackageUtil.getAppVersion(PregnancyApp.getContext()), timestamp);
    }

    private String getTimestamp() {
        String timestamp = FileStoreProxy.getValue("timestamp" + PackageUtil.getAppVersion(PregnancyApp.getContext()));
        return timestamp;
    }

    /**
     * 记录
     */
    public void replaceBehaviorPages(List<BehaviorPageModel> behaviorPages) {
        // Deleting first makes the given list the whole stored set, so an empty list leaves the
        // table empty.
        baseDAO.get().deleteAll(BehaviorPageModel.class);
        baseDAO.get().insertAll(behaviorPages);
    }
    public List<BehaviorPageModel> getBehaviorPages() {
        return baseDAO.get().queryAll(BehaviorPageModel.class);
    }

    public void saveLoginPhoneBind(final LoginPhoneBindDO data) {
        // Only one phone binding row is kept, because every save first clears the table.
        baseDAO.get().deleteAll(LoginPhoneBindDO.class);
        baseDAO.get().insert(data);
    }

    public HttpResult<ResultV2DO> fetchTabSet(HttpHelper httpHelper){
        HttpResult<ResultV2DO> result = null;
        try {
            // Sends no parameters; returns null if an HTTP, parse or IO exception is thrown.
            RequestParams requestParams = new RequestParams(null);
            result = requestWithinParseJson(httpHelper, API.TAB_SET.getUrl(),
                    API.TAB_SET.getMethod(), requestParams,ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveTabSets(final List<TabSetInfoDO> list){
        // A null or empty list leaves the stored tabs untouched; clearTabSets is the way to empty
        // the table.
        if(list != null && list.size()>0){
            baseDAO.get().deleteAll(TabSetInfoDO.class);
            baseDAO.get().insertAll(list);
        }
    }

    public void clearTabSets(){
        baseDAO.get().deleteAll(TabSetInfoDO.class);
    }

    public List<TabSetInfoDO> getTabSets(int mode){
        // Filters rows by the mode column, then sorts them by TabSetInfoDO's own ordering; a null
        // or empty result is returned unsorted.
        List<TabSetInfoDO> list = baseDAO.get().query(TabSetInfoDO.class,
                Selector.from(TabSetInfoDO.class).where("mode","=",Integer.valueOf(mode)));
        if (list != null && list.size() > 0){
            Collections.sort(list);
        }
        return list;
    }

}
