/*
 * Reports usage and device data to the server: push notification clicks, push client and device
 * settings, and search result statistics. Every method sends one request, ignores the reply and
 * prints any caught exception, so callers get no sign of failure. @Singleton lets the injection
 * graph share one instance.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class OblatiaStatisticalManager extends BaseManager {

    @Inject
    public OblatiaStatisticalManager() {

    }

    /**
     * All four ids go as string form parameters next to a fixed app_id of 2. For example, type 1,
     * forum_id 5, topic_id 9 and data_type 0 send type=1, forum_id=5, topic_id=9, data_type=0 and
     * app_id=2, in no fixed order because the map is a HashMap.
     */
    public void postPushClick(HttpHelper httpHelper, int type, int forum_id, int topic_id, int data_type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", String.valueOf(type));
        data.put("forum_id", String.valueOf(forum_id));
        data.put("topic_id", String.valueOf(topic_id));
        data.put("data_type", String.valueOf(data_type));
        data.put("app_id", "2");
        try {
            // The reply is converted to a string and dropped; nothing is returned to the caller.
            requestWithoutParse(httpHelper, API.POST_PUSH_CLICK.getUrl(), API.POST_PUSH_CLICK.getMethod(), new RequestParams(data)).toString();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传PushClientId、是否接收推送、是否免打扰、Alias、时区
     * API.POST_CLIENT_INFO_TO_SERVER
     */
    public void postClientInfo(HttpHelper httpHelper, long userId, String deviceToken, boolean isPush, boolean isNotDisturb, boolean isOnline, boolean TcpButtonStatus) {

        JSONObject param = new JSONObject();
        try {
            String uid = String.valueOf(userId);
            param.put("userID", uid);
            // The client id is read from the file store under notify_client_id rather than passed
            // in by the caller.
            param.put("clientID", FileStoreProxy.getString("notify_client_id"));
            // Which key carries the token depends on whether the push library's alias list for
            // this app contains the user id as text. For example, userId 42 with aliases [42]
            // sends devicetoken, and any other case sends nopush_devicetoken.
            List<String> list = MiPushClient.getAllAlias(PregnancyHomeApp.getAppContext());
            if (list.contains(uid)) {
                param.put("devicetoken", deviceToken);
            } else {
                param.put("nopush_devicetoken", deviceToken);
            }
            // isPush and notDisturb are sent as 1 or 0. is_online below goes as true or false,
            // because String.valueOf(boolean) is used directly.
            param.put("isPush", String.valueOf(isPush ? 1 : 0));
            param.put("notDisturb", String.valueOf(isNotDisturb ? 1 : 0));
            param.put("timeZone", DeviceUtils.getTimeZone());
            param.put("is_online", String.valueOf(isOnline));
            // The body also carries the time zone and the device MAC address, both taken from
            // DeviceUtils.
            param.put("mac", DeviceUtils.getMacAddress(PregnancyHomeApp.getAppContext()));
            // tcp_type is sent as 1 only when the flag is set; otherwise the key is absent rather
            // than 0.
            if (TcpButtonStatus) {
                param.put("tcp_type", String.valueOf(1));
            }

            // No parameter map accompanies the JSON text, and the reply is discarded.
            requestWithoutParse(httpHelper, API.POST_CLIENT_INFO_TO_SERVER.getUrl(), API.POST_CLIENT_INFO_TO_SERVER.getMethod(), new JsonRequestParams(param.toString(), null));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 日志服务器，搜索结果统计
     */
    public void postSearchResultStatic(HttpHelper httpHelper, SearchResultStaticDO vo) {
        try {
            // The object is serialized with fastjson's JSON.toJSONString and sent as the body.
            // Catching Exception covers serialization failures as well as request failures.
            requestWithoutParse(httpHelper, API.POST_SEARCH_RESULT_STATIC.getUrl(), API.POST_SEARCH_RESULT_STATIC.getMethod(), new JsonRequestParams(JSON.toJSONString(vo), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
