/*
 * Runs third-party sign-in through the Umeng social service and turns the result into a Token sent
 * to registered listeners. startLogin picks QQ or Sina, runs authorization, and passes uid and
 * access token to handleAuthResult. For QQ, fetchQqUserInfo then loads the profile over HTTP and
 * goes through submitLoginInfo; for Sina, the service's user-data call supplies the profile and
 * the JSON is built in place. Both paths end in loginWithVerifier, which stores the JSON as the
 * Token's oauth verifier and calls notifyListeners. One shared instance holds the service and the
 * listener list, and onSsoActivityResult forwards Activity results to the matching SSO handler.
 */
package com.velmefen.seeyou.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.httpold.HttpBase;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoginController{

    /**
     * Set once in the constructor; if BeanManager throws, the error is only printed and this stays
     * null for the life of the instance.
     */
    public UMSocialService socialService;
    private UMWXHandler wxHandler;
    /**
     * Shared instance from getInstance; the Activity given at first creation is used only to build
     * socialService.
     */
    private static ShareLoginController instance;
    private List<IShareLoginListener> listeners; // 可能会有多个登录接口实现，监听所有

    /**
     * Base of the QQ profile GET built in fetchQqUserInfo, which appends access_token,
     * oauth_consumer_key and openid as query parameters.
     */
    private final String userInfoUrl = "https://graph.qq.com/user/get_user_info";

    /**
     * Public, so a caller can bypass getInstance and get an object with its own service and an
     * empty listener list.
     */
    public ShareLoginController(Activity activity) {
        if (socialService == null) {
            try {
                socialService = (UMSocialService) BeanManager.getSocialService(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listeners == null) {
            listeners = new ArrayList<IShareLoginListener>();
        }
    }

    /**
     * Creates the instance lazily; later calls ignore their activity argument and return the
     * existing object, whose service came from the first activity.
     */
    public static ShareLoginController getInstance(Activity activity) {
        if (instance == null) {
            instance = new ShareLoginController(activity);
        }
        return instance;
    }

    /**
     * Only drops the static reference, so the next getInstance builds a fresh object and listeners
     * registered on the old one are not carried over.
     */
    public void clearInstance() {
        instance = null;
    }


    /**
     * authType 1 selects QQ and 2 selects Sina; any other value keeps the QQ default, so authType
     * 3 still starts a QQ login and is passed unchanged to handleAuthResult.
     */
    public void startLogin(Activity activity, int authType) {
        SHARE_MEDIA med = SHARE_MEDIA.QQ;
        if (authType == 2) {// 新浪
            med = SHARE_MEDIA.SINA;
        } else if (authType == 1) {// qq
            med = SHARE_MEDIA.QQ;
        }
        // QQ authorization starts only inside this first service callback, after the handler found
        // there has had m() called; Sina authorizes directly in the else branch.
        if (med == SHARE_MEDIA.QQ) {
            socialService.a(activity, med, new SocializeClientListener() {

                public void a() {
                }

                public void a(int status, SocializeEntity entity) {
                    // Looks up a handler by a fixed code and casts it to the QQ handler; when none
                    // is found, m() is skipped and authorization still starts.
                    UMQQSsoHandler qqSsoHandler = (UMQQSsoHandler) socialService.c().a(5658);

                    if (qqSsoHandler != null) {
                        qqSsoHandler.m();
                    }
                    socialService.a(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                        @Override
                        public void a(SHARE_MEDIA arg0) {

                        }

                        @Override
                        public void a(SocializeException arg0, SHARE_MEDIA arg1) {
                            ToastUtils.showToast(activity.getApplicationContext(), "授权错误:" + arg0.getErrorCode() + ":" + arg0.getMessage());
                        }

                        @Override
                        public void a(Bundle arg0, SHARE_MEDIA arg1) {

                            // The auth Bundle must carry a non-empty uid to go on; the access
                            // token may be empty and is checked again later.
                            String uid = arg0.getString("uid");
                            String accessToken = arg0.getString("access_token");
                            if (!StringUtils.isEmpty(uid)) {
                                handleAuthResult(activity, arg1, authType, accessToken, uid);
                            } else {
                                ToastUtils.showToast(activity.getApplicationContext(), "授权失败...");
                            }
                        }

                        // b() shows a cancelled-login toast and ends the flow without notifying
                        // listeners.
                        @Override
                        public void b(SHARE_MEDIA arg0) {
                            ToastUtils.showToast(activity.getApplicationContext(), "取消登录");
                        }

                    });
                }
            });
        } else {
            // Sina takes the same auth callbacks as the nested QQ listener, without the preceding
            // service call.
            socialService.a(activity, med, new UMAuthListener() {
                @Override
                public void a(SHARE_MEDIA arg0) {

                }

                @Override
                public void a(SocializeException arg0, SHARE_MEDIA arg1) {
                    ToastUtils.showToast(activity.getApplicationContext(), "授权错误:" + arg0.getErrorCode() + ":" + arg0.getMessage());
                }

                @Override
                public void a(Bundle arg0, SHARE_MEDIA arg1) {
                    String uid = arg0.getString("uid");
                    String accessToken = arg0.getString("access_token");
                    if (!StringUtils.isEmpty(uid)) {
                        handleAuthResult(activity, arg1, authType, accessToken, uid);
                    } else {
                        ToastUtils.showToast(activity.getApplicationContext(), "授权失败...");
                    }
                }

                @Override
                public void b(SHARE_MEDIA arg0) {
                    ToastUtils.showToast(activity.getApplicationContext(), "取消登录");
                }

            });
        }
    }

    /**
     * QQ results go through an HTTP profile fetch with the app's QQ client id; other platforms use
     * the service's user-data call; both end in loginWithVerifier with a JSON verifier.
     */
    final void handleAuthResult(final Activity activity, SHARE_MEDIA platform, final int authType, final String accessToken, final String uid) {
        if (platform == SHARE_MEDIA.QQ) {
            String client_id = BeanManager.getUtilSaver().getQZONE_CLIENT_ID();
            fetchQqUserInfo(activity, client_id, accessToken, uid);
        } else {// 新浪
            socialService.a(activity, platform, new UMDataListener() {

                @Override
                public void a() {

                }

                @Override
                public void a(int status, Map<String, Object> info) {
                    try {

                        // Any status from 200 to 399 with a non-null map is accepted, so 302
                        // proceeds while 404 or a null map shows the first failure toast.
                        if (status >= 200 && status < 400 && info != null) {
                            JSONObject jobj = new JSONObject();
                            if (!StringUtils.isEmpty(uid)) {
                                jobj.put("uid", uid);
                            }
                            // The token from authorization wins; the map's access_token is used
                            // only when that one is empty.
                            if (!StringUtils.isEmpty(accessToken)) {
                                jobj.put("access_token", accessToken);
                            } else {
                                if (info.containsKey("access_token")) {
                                    jobj.put("access_token", info.get("access_token").toString());
                                }
                            }
                            // screen_name goes out under the key name, the same key
                            // submitLoginInfo uses for the QQ nickname.
                            if (info.containsKey("screen_name")) {
                                jobj.put("name", info.get("screen_name").toString());
                            }
                            if (info.containsKey("gender")) {
                                if (platform == SHARE_MEDIA.QQ) {
                                    String gen = info.get("gender").toString();
                                    if (gen.equals("男")) {
                                        jobj.put("gender", "1");
                                    } else if (gen.equals("女")) {
                                        jobj.put("gender", "0");
                                    }
                                } else {// 其他平台原样传递
                                    jobj.put("gender", info.get("gender").toString());
                                }

                            }
                            // Passes the caller's authType, so a Sina login started with 2 reaches
                            // listeners through onLoginSuccess.
                            loginWithVerifier(activity, jobj.toString(), authType);
                        } else {
                            ToastUtils.showToast(activity.getApplicationContext(), "授权获取信息失败1...");
                        }
                    } catch (Exception e) {
                        // Any exception while reading the map, such as a null value under a
                        // present key, shows the second failure toast with its message.
                        e.printStackTrace();
                        ToastUtils.showToast(activity.getApplicationContext(), "授权获取信息失败2..." + e.getMessage());
                    }

                }

            });
        }
    }

    /**
     * Builds the profile URL from token, client id and uid as openid, runs the GET through
     * ThreadUtil, and in onFinish reads ret: 0 submits nickname and mapped gender, any other value
     * shows msg in a toast.
     */
    private void fetchQqUserInfo(final Activity activity, final String client_id, final String accessToken, final String uid) {
        ThreadUtil.addTaskIoMsg(activity.getApplicationContext(), false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                StringBuffer sb = new StringBuffer();
                sb.append(userInfoUrl);
                sb.append("?access_token=").append(accessToken);
                sb.append("&oauth_consumer_key=").append(client_id);
                sb.append("&openid=").append(uid);
                HttpBase httpBase = new HttpBase();
                // The HttpResult returned here is what onFinish receives and casts back from
                // Object.
                return httpBase.doGet(activity.getApplicationContext(), sb.toString(), null);
            }

            @Override
            public void onFinish(Object httpResult) {
                HttpResult result = (HttpResult) httpResult;
                // A null result ends the flow with no toast and no listener call.
                if (result != null) {
                    try {
                        JSONObject jo = new JSONObject(result.response);
                        int ret = StringUtils.getJsonInt(jo, "ret");
                        String msg = StringUtils.getJsonString(jo, "msg");
                        if (ret == 0) {
                            String nickName = StringUtils.getJsonString(jo, "nickname");
                            String gender = StringUtils.getJsonString(jo, "gender");
                            // The male text becomes "1" and the female text "0"; any other gender
                            // text is passed on unchanged.
                            if (gender.equals("男")) {
                                gender = "1";
                            } else if (gender.equals("女")) {
                                gender = "0";
                            }
                            // Type 1 is fixed here, so a QQ login always reaches listeners through
                            // onAuthSuccess, whatever authType started it.
                            submitLoginInfo(activity, 1, uid, accessToken, nickName, gender);
                        } else {
                            ToastUtils.showToast(activity.getApplicationContext(), "授权获取信息失败" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(activity.getApplicationContext(), "授权获取信息失败" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Adds only non-empty fields, so an empty nickname gives JSON without a name key; its declared
     * JSONException is caught by the handler in fetchQqUserInfo.
     */
    protected void submitLoginInfo(Activity activity, int authType, String uid, String access_token, String name, String gender) throws JSONException {
        JSONObject jObject = new JSONObject();
        if (!StringUtils.isEmpty(uid)) {
            jObject.put("uid", uid);
        }
        if (!StringUtils.isEmpty(access_token)) {
            jObject.put("access_token", access_token);
        }
        if (!StringUtils.isEmpty(name)) {
            jObject.put("name", name);
        }
        if (!StringUtils.isEmpty(gender)) {
            jObject.put("gender", gender);
        }
        loginWithVerifier(activity.getApplicationContext(), jObject.toString(), authType);
    }

    //生成Token并通知所有监听者
    public void loginWithVerifier(Context context, String verifier, int type) {
        // The verifier is the JSON profile string; type is both stored in the Token and used to
        // choose the listener callback.
        Token token = new Token(context, type);
        token.setOauth_verifier(verifier);
        this.notifyListeners(type, token, null);

    }


    /**
     * A listener already present by equals is not added again, so it is notified once per event.
     */
    public void addListener(IShareLoginListener listener) {
        try {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(IShareLoginListener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知各监听类 通知分两种，一种是登录失败的 type为-1，一种是其他的callback
     */
    public void notifyListeners(int type, Object data, String errorStr) {
        try {
            // Each listener call has its own catch, so one failing listener does not stop the
            // rest; the outer catch ends the loop on errors outside those calls.
            for (IShareLoginListener listener : listeners) {
                switch (type) {
                    case 2:
                        try {
                            listener.onLoginSuccess((Token) data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case -1:
                        try {
                            // Type -1 expects data to be an Integer and the other types expect a
                            // Token; a mismatched cast is caught and printed like a listener
                            // error.
                            listener.onLoginFailed((Integer) data, errorStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            listener.onAuthSuccess((Token) data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            listener.onTokenRefresh((Token) data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Any other type is ignored for every listener.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity中需要加入
     * <p/>
     * 登录回调
     */
    public void onSsoActivityResult(int requestCode, int resultCode, Intent data) {
        // Finds the SSO handler by request code; a code with no handler is ignored.
        UMSsoHandler ssoHandler = socialService.c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * 注册微信平台并返回微信处理器的状态
     */
    public boolean loginWeixin(Activity activity) {
        // The WeChat handler is built once from the app id and secret and then reused; every call
        // runs i() again and returns e().
        if (wxHandler == null) {
            wxHandler = new UMWXHandler(activity, BeanManager.getUtilSaver().getWX_APP_ID(),
                    BeanManager.getUtilSaver().getWX_APP_SECRET());
        }
        wxHandler.i();
        return wxHandler.e();
    }
}
