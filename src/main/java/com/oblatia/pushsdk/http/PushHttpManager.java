/*
 * Makes the HTTP calls for push setup. registerNewUser sends a "new_user" activation with the
 * client identifier set on the protocol, and requestCircleChannel sends an empty parameter map to
 * the channel endpoint. Both build their protocol through HttpProtocolHelper and call
 * HttpHelper.execute on the calling thread. Both return null when that call throws HttpException
 * or IOException, so callers must check for null.
 */
package com.oblatia.pushsdk.http;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushHttpManager extends VelmefenManager {
    private Context context;
    private HttpProtocolHelper protocolHelper;

    public PushHttpManager(Context context) {
        this.context = context;
    }

    public HttpProtocolHelper getProtocolHelper() {
        // The helper is created on first use and then reused. The check-then-create step has no
        // lock.
        if (protocolHelper == null) {
            protocolHelper = new HttpProtocolHelper(context);
        }
        return protocolHelper;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Each call builds a new protocol from the helper's current params, so a value set on one
        // protocol, such as the client id, does not carry over to the next call.
        return HttpProtocolHelper.getHttpBizProtocol(context, getProtocolHelper().getProtocolParams());
    }

    /**
     * 设备激活
     *
     * @return
     */
    public HttpResult registerNewUser() {
        try {
            Map params = new HashMap();
            params.put("type", "new_user");

            // The cast assumes that getHttpBizProtocol returns a VelmefenProtocol. Any other type
            // throws ClassCastException, which these catch blocks do not handle.
            VelmefenProtocol protocol = (VelmefenProtocol) getHttpBizProtocol();
            // The client id is read through the framework's application context, not through the
            // context passed to the constructor.
            String id = ChannelUtil.getMyClient(QuavolixFramework.getContext());
            protocol.setMyClient(id);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = httpHelper.execute(PushHttpAPI.userApi.getUrl(), PushHttpAPI.userApi.getMethod(), protocol, new JsonRequestParams(params));
            return result;

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult requestCircleChannel() {
        try {
            // The map stays empty, so the endpoint receives only what the protocol itself adds.
            HashMap<String, Object> params = new HashMap<>();

            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = httpHelper.execute(PushHttpAPI.circleApi.getUrl(), PushHttpAPI.circleApi.getMethod(), getHttpBizProtocol(), new JsonRequestParams(params));
            return result;

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
