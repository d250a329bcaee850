/*
 * Binds and unbinds the user's phone number and QQ, Sina Weibo and WeChat accounts, and keeps the
 * binding details on the locally stored account. Network work runs as named tasks whose runnables
 * call BindManager or LoginManager. Results come back only as event objects posted on the default
 * EventBus, so callers subscribe instead of reading return values. Third-party binding starts in
 * authorize, whose listener receives the auth bundle. WeChat first goes through
 * fetchWechatUnionId, the other platforms go straight to bindThirdParty, and a successful bind
 * stores the profile nickname through the set*Binding helpers. The socialService and authCancelled
 * fields are shared across these calls and callbacks.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velmefen.yunqi.R;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.AuthListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.BindManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BindController extends PregnancyController {
    public final static int BIND_TYPE_PHONE = 1;
    public final static int BIND_TYPE_THIRD_PARTY = 2;
    @Inject
    BindManager bindManager;
    @Inject
    LoginManager loginManager;
    /**
     * Created lazily by authorize, so getSocialService returns null until authorize has been
     * called once.
     */
    private SocialService socialService;
    /**
     * The progress dialog's cancel listener sets this flag, and the bundle callback reads it and
     * then drops one auth result. The other two listener methods reset it to false.
     */
    boolean authCancelled;

    @Inject
    public BindController() {
    }

    public String getAppConfig() {
        return appConfigurationManager.get().getLoginPlatform();
    }

    /**
     * Each getter reads the account afresh through the inherited manager, so this controller
     * caches no value.
     */
    public String getUserToken() {
        return accountManager.get().getUserToken();
    }

    public String getWechatName() {
        return accountManager.get().getAccount().getBindingWechatName();
    }

    public String getAccountName() {
        return accountManager.get().getAccount().getMainAccount();
    }

    public String getSinaToken() {
        return accountManager.get().getAccount().getBindingSinaToken();
    }

    public String getSinaUid() {
        return accountManager.get().getAccount().getBindingSinaUid();
    }

    public String getQqToken() {
        return accountManager.get().getAccount().getBindingQQToken();
    }

    public String getWechatToken() {
        return accountManager.get().getAccount().getBindingWechatToken();
    }

    public String getQqUid() {
        return accountManager.get().getAccount().getBindingQQuid();
    }

    public String getWechatUid() {
        return accountManager.get().getAccount().getBindingWechatUid();
    }


    /**
     * 保存绑定的新浪微博信息
     */
    public void setSinaBinding(String accountName, String token, String uid) {
        // Read-modify-write: the whole account is fetched, three binding fields are changed, and
        // the same object is passed to updateAccount with its other fields as they were.
        AccountDO accountDO = accountManager.get().getAccount();
        accountDO.setBindingSinaToken(token);
        accountDO.setBindingSinaUid(uid);
        accountDO.setBindingSinaUserName(accountName);
        accountManager.get().updateAccount(accountDO);
    }

    /**
     * 保存绑定的QQ空间信息
     */
    public void setQqBinding(String accountName, String token, String uid) {
        AccountDO accountDO = accountManager.get().getAccount();
        accountDO.setBindingQQToken(token);
        accountDO.setBindingQQuid(uid);
        accountDO.setBindingQQUserName(accountName);
        accountManager.get().updateAccount(accountDO);
    }

    /**
     * Unlike the Sina and QQ setters, this one writes the account name to the WeChat name field,
     * which getWechatName reads back.
     */
    public void setWechatBinding(String accountName, String token, String uid) {
        AccountDO accountDO = accountManager.get().getAccount();
        accountDO.setBindingWechatName(accountName);
        accountDO.setBindingWechatToken(token);
        accountDO.setBindingWechatUid(uid);
        accountManager.get().updateAccount(accountDO);
    }

    /**
     * 清除新浪微博绑定信息
     */
    public void clearSinaBinding() {
        AccountDO accountDO = accountManager.get().getAccount();
        // The fields are set to empty strings rather than null, so the getters above return an
        // empty string for an unbound platform.
        accountDO.setBindingSinaToken("");
        accountDO.setBindingSinaUid("");
        accountDO.setBindingSinaUserName("");
        accountManager.get().updateAccount(accountDO);
    }

    /**
     * 清除QQ空间绑定信息
     */
    public void clearQqBinding() {
        AccountDO accountDO = accountManager.get().getAccount();
        accountDO.setBindingQQToken("");
        accountDO.setBindingQQuid("");
        accountDO.setBindingQQUserName("");
        accountManager.get().updateAccount(accountDO);
    }

    public void clearWechatBinding() {
        AccountDO accountDO = accountManager.get().getAccount();
        accountDO.setBindingWechatName("");
        accountDO.setBindingWechatToken("");
        accountDO.setBindingWechatUid("");
        accountManager.get().updateAccount(accountDO);
    }

    public void clearBindPhone(final String token) {
        // The work runs as a submitted task, so the caller gets nothing back and must wait for a
        // ClearBindEvent of type PHONE.
        submitNetworkTask("clear-bind-phone-task", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = bindManager.loginWithPhoneAccount(getHttpHelper(), token);
                // A null result counts as failure. Only the event reports the outcome, and nothing
                // on the stored account is changed here.
                final boolean success = result != null && result.isSuccess();
                EventBus.getDefault().post(new ClearBindEvent(success, ClearBindEvent.PHONE));
            }
        });
    }

    public void clearThirdPartyBinding(final ShareType type, final String accessToken) {
        submitNetworkTask("clear-bind-3rd-platform", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = bindManager.loginWithShareOnly(getHttpHelper(), type, accessToken);
                final boolean success = result != null && result.isSuccess();
                int clearType;
                // Any type other than QQ_ZONE or SINA is reported as WECHAT. For example,
                // WX_FRIENDS yields type 3.
                if (type == ShareType.QQ_ZONE) {
                    clearType = ClearBindEvent.QQ;
                } else if (type == ShareType.SINA) {
                    clearType = ClearBindEvent.SINA;
                } else {
                    clearType = ClearBindEvent.WECHAT;
                }

                EventBus.getDefault().post(new ClearBindEvent(success, clearType));
            }
        });
    }

    public void getPhoneIdentifyCode(final Context context, final String phone, final int type) {
        submitNetworkTask("get-phone-identify-task", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = bindManager.bindPhone(getHttpHelper(), context, phone, type);
                // The raw result is posted even when null or unsuccessful, so subscribers must
                // check it themselves.
                EventBus.getDefault().post(new IdentifyCodeEvent(result));
            }
        });
    }

    public void postPhoneBindingCode(final Context context, final String phone, final String code, final String sessionToken, final int identifyOption, final int type) {
        submitNetworkTask("post-phone-binding-code", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = bindManager.bindPhoneWithAuthCode(getHttpHelper(), context, phone, code, sessionToken, identifyOption, type);
                final boolean success = result != null && result.isSuccess();
                // The phone is stored on the account before the event is posted, so a subscriber
                // reacting to bound true already sees it on the account.
                if (success) {
                    AccountDO accountDO = accountManager.get().getAccount();
                    accountDO.setUserBindingPhone(phone);
                    accountManager.get().updateAccount(accountDO);
                }
                EventBus.getDefault().post(new IdentifyBindingEvent(success));
            }
        });
    }

    public SocialService getSocialService() {
        return socialService;
    }

    /**
     * 发起登陆请求
     */
    public void authorize(final ShareType shareType, final Activity activity) {
        // SocialService is fetched once and then reused, but prepare is still called on each
        // attempt with the current activity.
        if (socialService == null) {
            socialService = SocialService.getInstance();
        }
        socialService.prepare(activity);
        socialService.doAuthVerify(shareType, new AuthListener() {
            @Override
            public void a(ShareType type) {
                PhoneProgressDialog.a(activity,activity.getResources().getString(R.string.logging), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only raises the flag. It does not stop the auth request,
                        // whose result is dropped later in the bundle callback.
                        authCancelled = true;
                    }
                });

            }

            @Override
            public void a(Bundle bundle, ShareType type) {
                // Consumes the cancel flag. The first result after a cancel is ignored, and the
                // flag is cleared so the next attempt goes through.
                if (authCancelled) {
                    authCancelled = false;
                    return;
                }
                // A missing key gives null. A null access_token is later replaced by access_key in
                // bindThirdParty.
                String uid = bundle.getString("uid");
                String accessToken = bundle.getString("access_token");
                String thirdKey = bundle.getString("access_key");
                String expiresIn = bundle.getString("expires_in");
                // WeChat needs the union id before binding. Every other platform binds at once
                // with an empty union id.
                if (type == ShareType.WX_FRIENDS) {
                    fetchWechatUnionId(accessToken, thirdKey, uid, type, expiresIn);
                } else {
                    bindThirdParty(accessToken, thirdKey, uid, type, expiresIn, "");
                }
            }

            @Override
            public void a(AuthException exception, ShareType type) {
                // Resetting here keeps a cancel from a failed attempt from swallowing the next
                // attempt's result.
                authCancelled = false;
                ToastUtils.showRes(PregnancyApp.getContext(), R.string.wrong_auth);
                PhoneProgressDialog.a();
            }

            @Override
            public void b(ShareType type) {
                authCancelled = false;
                ToastUtils.showRes(PregnancyApp.getContext(), R.string.cancel_loging);
                PhoneProgressDialog.a();
            }
        });
    }

    /**
     * 拉取微信UnionId
     */
    private void fetchWechatUnionId(final String accessToken, final String thirdKey, final String uid, final ShareType shareType, final String expiresIn) {
        submitNetworkTask("get-wechat-unionid", new HttpRunnable() {
            @Override
            public void run() {
                // A null result or a body that is not JSON ends in the catch, which shows a toast,
                // posts a failed bind event and closes the progress dialog.
                HttpResult result = loginManager.requestWeixinUserInfo(getHttpHelper(), accessToken, uid);
                try {
                    JSONObject jsonObject = new JSONObject(result.getResult().toString());
                    // optString yields an empty string when the body has no unionid, and binding
                    // still goes ahead with that value.
                    String unionId = jsonObject.optString("unionid");
                    LogUtils.d("Wechat unionid: " + unionId);
                    // bindThirdParty submits a further network task, so the bind runs as its own
                    // task after this one.
                    bindThirdParty(accessToken, thirdKey, uid, shareType, expiresIn, unionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showRes(PregnancyApp.getContext(), R.string.get_auth_info_fail);
                    EventBus.getDefault().post(new BindThirdEvent(false, shareType));
                    PhoneProgressDialog.a();
                }
            }
        });
    }


    private void bindThirdParty(final String accessToken, final String thirdKey, final String uid, final ShareType shareType, final String expiresIn, final String unionId) {
        submitNetworkTask("bind-thirdparty-task", new HttpRunnable() {
            @Override
            public void run() {

                // If the bundle had no access_token, access_key is used instead. With accessToken
                // null and thirdKey "k1", both the bind request and the stored binding use "k1".
                String token = (accessToken != null ? accessToken : thirdKey);
                HttpResult result = bindManager.loginWithShareAccount(getHttpHelper(), shareType, uid, token, expiresIn, unionId);
                // success reflects only this bind request. A failed profile lookup below is just
                // logged and leaves the binding fields unchanged, yet the event still reports
                // success.
                boolean success = result != null && result.isSuccess();
                if (success) {
                    if (shareType == ShareType.QQ_ZONE) {
                        result = loginManager.requestQqUserInfo(getHttpHelper(), AppSwitcher.getQqAppId(), token, uid);
                        try {
                            JSONObject response = new JSONObject(result.getResult().toString());
                            // The nickname is stored only when ret reads 0. optInt also yields 0
                            // when ret is absent, so such a body is stored too.
                            if (response.optInt("ret") == 0) {
                                String accountName = response.optString("nickname");
                                setQqBinding(accountName, token, uid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shareType == ShareType.WX_FRIENDS) {
                        try {
                            result = loginManager.requestWeixinUserInfo(getHttpHelper(), token, uid);
                            // WeChat is judged by the HttpResult's own success flag rather than a
                            // status field in the body. On failure only the error message is
                            // logged.
                            if (result.isSuccess()) {
                                String accountName = new JSONObject(result.getResult().toString()).optString("nickname");
                                setWechatBinding(accountName, token, uid);
                            } else {
                                LogUtils.e(result.getErrorMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (shareType == ShareType.SINA) {
                        result = loginManager.requestWeiboUserInfo(getHttpHelper(), token, uid);
                        try {
                            JSONObject response = new JSONObject(result.getResult().toString());
                            // Sina takes the name field rather than nickname, and the body is not
                            // checked for any status before storing.
                            String accountName = response.optString("name");
                            setSinaBinding(accountName, token, uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Always posted and the dialog always closed, on success or failure, including
                // when a profile result is null.
                EventBus.getDefault().post(new BindThirdEvent(success, shareType));
                PhoneProgressDialog.a();
            }
        });
    }

    /**
     * The event classes are inner (non-static) classes, so creating one needs an enclosing
     * BindController instance.
     */
    public class IdentifyBindingEvent {
        /**
         * True only when the bind request succeeded; by then the phone is already saved on the
         * account.
         */
        public boolean bound;

        public IdentifyBindingEvent(boolean bound) {
            this.bound = bound;
        }
    }

    public class IdentifyCodeEvent {
        /**
         * Passed through exactly as bindPhone returned it, with no null or success check.
         */
        public HttpResult result;

        public IdentifyCodeEvent(HttpResult result) {
            this.result = result;
        }
    }

    public class ClearBindEvent {
        /**
         * Codes carried in type: clearBindPhone uses PHONE, and clearThirdPartyBinding picks SINA,
         * QQ or WECHAT from the ShareType.
         */
        public static final int PHONE = 0;
        public static final int SINA = 1;
        public static final int QQ = 2;
        public static final int WECHAT = 3;
        public boolean success;
        public int type;

        public ClearBindEvent(boolean success, int type) {
            this.success = success;
            this.type = type;
        }
    }

    public class BindThirdEvent {
        /**
         * Mirrors only the bind request, not the profile lookup. It is false when the WeChat union
         * id could not be fetched.
         */
        public final boolean success;
        public ShareType type;

        public BindThirdEvent(boolean success, ShareType type) {
            this.success = success;
            this.type = type;
        }
    }

}
