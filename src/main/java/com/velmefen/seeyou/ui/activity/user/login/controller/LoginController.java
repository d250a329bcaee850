/*
 * Drives third-party login and applies a successful login to local account state.
 * startThirdPartyLogin authorizes through SocialService, and handleAuthResult then routes QQ to
 * loadQqUserInfo and Sina or WeChat to fetchPlatformInfo. Each of those reads the profile in a
 * background task, builds a Token with createToken and posts an AccountEvent with code 8 and the
 * token, or code 1 on cancel or failure. Once the server accepts the login, onLoginSuccess
 * persists the returned JSON through saveLoginResult, and onLoginSuccess2 then notifies listeners
 * and reloads binding info.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.protocol.ILoginMessageFunction;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.AuthListener;
import com.oblatia.framework.share.GetDataListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends VelmefenController {
    public static final String TAG = "LoginController";
    private static LoginController instance;
    private final String qqUserInfoUrl = "https://graph.qq.com/user/get_user_info";
    public String extra;

    public LoginController() {
    }

    public static LoginController getInstance() {
        // Created on first call; every later call returns the same instance.
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    public SocialService getSocialService() {
        return SocialService.getInstance();
    }

    /************************** 第三方授权start ***********************/
    public void startThirdPartyLogin(final Activity activity, final ShareType shareType, final int loginType, final boolean isLogin) {
        // isLogin only selects the cancel toast text (login or binding); loginType is carried
        // through unchanged to the AccountEvent posted at the end.
        try {
            final Context appContext = activity.getApplicationContext();
            // prepare runs before doAuthVerify; an exception thrown synchronously by either is
            // printed and swallowed, and no event is posted.
            getSocialService().prepare(activity);
            getSocialService().doAuthVerify(activity, shareType, new AuthListener() {

                @Override
                public void onCancel(ShareType shareType) {
                    if (isLogin) {
                        ToastUtils.showToastById(appContext, R.string.cancel_loging);
                    } else {
                        ToastUtils.showToastById(appContext, R.string.cancel_binding);
                    }
                    PhoneProgressDialog.dismiss(activity);
                    // 取消授权
                }

                @Override
                public void onStart(ShareType shareType) {
                    String loginStr = activity.getResources().getString(
                            R.string.logging);
                    // The dialog shown here is dismissed by the cancel, error and empty-id paths
                    // below; the success path does not dismiss it in this listener.
                    PhoneProgressDialog.show(activity, loginStr,
                            new OnCancelDummy());
                    // 准备授权
                }

                @Override
                public void onComplete(Bundle bundle, ShareType shareType) {
                    // Any of these bundle keys may be absent and read as null.
                    String uid = bundle.getString("uid");
                    String openid = bundle.getString("openid");
                    String unionid = bundle.getString("unionid");
                    String token = bundle.getString("access_token");

                    // Sina routing uses uid and QQ/WeChat routing use openid, so authorization
                    // counts as failed only when both are empty.
                    if (StringUtils.isEmpty(uid) && StringUtils.isEmpty(openid)) {
                        // 授权失败
                        PhoneProgressDialog.dismiss(activity);
                        ToastUtils.showToastById(appContext, R.string.fail_auth);
                        return;
                    }
                    // token may still be null here; fetchPlatformInfo replaces it when the profile
                    // map has an access_token.
                    handleAuthResult(activity, loginType, shareType, token, uid, openid, unionid);
                }

                @Override
                public void onError(AuthException authexpection, ShareType shareType) {
                    // Errors toast and dismiss but post no AccountEvent, unlike the later failure
                    // paths.
                    ToastUtils.showToastById(appContext, R.string.wrong_auth);
                    PhoneProgressDialog.dismiss(activity);
                    // 授权出错
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleAuthResult(Activity activity, int loginType, ShareType shareType, String token, String uid, String openid, String unionid) {
        // Any share type other than QQ_ZONE, SINA and WX_FRIENDS falls through without fetching or
        // posting an event.
        if (shareType == ShareType.QQ_ZONE) {
            // 授权成功，开始获取用户信息
            loadQqUserInfo(activity, BeanManager.getInstance().getQZONE_CLIENT_ID(), token, openid, loginType);
            // 后面方法执行了发EventBus，所以不用执行发
            return;
        } else if (shareType == ShareType.SINA || shareType == ShareType.WX_FRIENDS) {
            // 授权成功
            fetchPlatformInfo(activity, shareType, token, uid, openid, unionid, loginType);
            return;
        }

    }

    /************************** 获取授权后的用户信息start ***********************/
    /**
     * qq授权成功 获取用户信息
     */
    private void loadQqUserInfo(final Context context, final String appId, final String accessToken, final String openId, final int loginType) {
        // The HttpResult returned by onExcute arrives in onFinish as response, which casts it
        // back.
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {

                StringBuffer sb = new StringBuffer();
                sb.append("https://graph.qq.com/user/get_user_info").append(
                        "?access_token=").append(accessToken).append(
                        "&oauth_consumer_key=").append(appId).append("&openid=")
                        .append(openId);
                HttpResult response = AccountManager.getInstance().fetchWithDefaultParams(context, sb.toString());
                return response;
            }

            @Override
            public void onFinish(Object response) {
                HttpResult responses = (HttpResult) response;
                boolean isSucc = false;
                Token token;
                if (responses != null) {
                    try {
                        JSONObject json = new JSONObject(responses.getResult().toString());
                        // QQ signals success with ret 0; any other value, a null response or a
                        // JSON error leads to the failure toast and AccountEvent code 1.
                        int resultCode = json.optInt("ret");
                        LogUtils.log(TAG, "resultCode: " + resultCode);
                        if (resultCode == 0) {
                            String nickname = json.optString("nickname");
                            String gender = json.optString("gender");
                            // The Chinese labels for male and female become "1" and "0"; any other
                            // value passes through unchanged.
                            if (gender.equals("男")) {
                                gender = "1";
                            } else if (gender.equals("女")) {
                                gender = "0";
                            }
                            isSucc = true;
                            // Type 4 is the value GetUserInfoThirdHelper dispatches to the QQ
                            // fetcher; openid becomes the token uid and unionid stays empty.
                            token = createToken(context, 4, openId, accessToken, nickname, gender, "");
                            AccountEvent accountEvent = new AccountEvent(8, token);
                            // loginType rides on the event so receivers can tell how the login
                            // started.
                            accountEvent.loginType = loginType;
                            EventBus.getDefault().post(accountEvent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // isSucc is set only on the ret 0 path, so the failure event fires for every other
                // outcome.
                if (!isSucc) {
                    ToastUtils.showToast(context, "解析qq信息错误");
                    EventBus.getDefault().post(new AccountEvent(1));
                }
            }
        });
    }

    /**
     * 对于微信和微博，获取授权后的用户信息
     */
    @SuppressWarnings("deprecation")
    private void fetchPlatformInfo(final Activity activity, final ShareType shareType, final String token, final String uid, final String openid, final String unionid, final int loginType) {
        final Context appContext = activity.getApplicationContext();
        getSocialService().getPlatformInfo(activity, shareType,
                new GetDataListener() {

                    @Override
                    public void onCancel() {
                        // Cancelling the profile fetch posts code 1 without a toast.
                        EventBus.getDefault().post(new AccountEvent(1));
                    }

                    @Override
                    public void onStart() {
                        // 准备中
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onComplete(int status, final Map<String, Object> info) {
                        // 授权成功
                        submitNetworkTask("Account", new HttpRunnable() {
                            @Override
                            public void run() {
                                Token tokenBean;
                                try {
                                    String token2 = token;
                                    // A fresh access_token in the profile map overrides the one
                                    // from authorization.
                                    if (info.containsKey("access_token")) {
                                        token2 = (String) info.get("access_token");
                                    }
                                    // type defaults to 4 with an empty uid; only WX_FRIENDS (2,
                                    // openid) and SINA (1, uid) change them, and handleAuthResult
                                    // never sends QQ_ZONE here.
                                    int type = 4;
                                    String uidString = "";
                                    // These casts throw for non-String values; the catch below
                                    // turns that into the failure toast and AccountEvent code 1.
                                    String gender = (String) info.get("gender");
                                    String nickname = (String) info.get("screen_name");
                                    if (shareType == ShareType.WX_FRIENDS) {
                                        type = 2;
                                        uidString = openid;
                                    } else if (shareType == ShareType.SINA) {
                                        type = 1;
                                        uidString = uid;
                                    } else if (shareType == ShareType.QQ_ZONE) {
                                    }
                                    tokenBean = createToken(appContext, type, uidString, token2, nickname, gender, unionid);
                                    AccountEvent accountEvent = new AccountEvent(8, tokenBean);
                                    accountEvent.loginType = loginType;
                                    EventBus.getDefault().post(accountEvent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(appContext, "获取第三方登录信息失败");
                                    EventBus.getDefault().post(new AccountEvent(1));
                                }
                            }
                        });


                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // 授权失败
                        ToastUtils.showToast(appContext, "code： " + errorCode + " message: " + errorMsg);
                        EventBus.getDefault().post(new AccountEvent(1));
                    }
                });
    }

    private Token createToken(Context context, int type, String uidString, String token2, String nickname, String gender, String unionid) throws JSONException {
        // The fifth constructor argument is always empty here; unionid and gender are set on the
        // token afterwards.
        Token tokenBean = new Token(type, uidString, token2, nickname, "");
        tokenBean.unionid = unionid;
        tokenBean.gender = gender;
        return tokenBean;
    }


    /**
     * 注册时填写的手机号
     */
    public String phoneNumber;

    /**
     * 登录（或注册）成功：保存服务器返回的帐号数据，再通知应用。
     *
     * @param hasLogin     登录前已是登录状态（此时是切换帐号）
     * @param fromRegister 刚注册的帐号，服务器上没有资料，不用它覆盖本地资料
     * @param json         登录返回的帐号数据
     */
    public void onLoginSuccess(boolean hasLogin, boolean fromRegister, Context context, String json) {
        // The old user id must be read before saveLoginResult stores the new account.
        int oldUserId = hasLogin ? UserController.getInstance().getUserId(context) : 0;
        // fromRegister is inverted into isImportEditInfo. After a registration, most local profile
        // fields are therefore kept and only blanks are filled. After a normal login they are
        // overwritten with the server's values.
        saveLoginResult(!fromRegister, fromRegister, context, json);
        // The user id is read again after saving, so it is the account just stored. The old id,
        // which is 0 when nobody was logged in, goes in as userId, and the new id as the third
        // argument.
        onLoginSuccess2(context, oldUserId, UserController.getInstance().getUserId(context));
    }

    /**
     * 登录后帐号状态或等级与登录前不同时，把本地资料同步到服务器
     */
    public void syncAccountState(Context context, int oldAccountState, int oldAccountLevel) {
        UserController userController = UserController.getInstance();
        // Example: with oldAccountLevel 1 and a stored level now 2, the level check differs, so
        // syncDefault runs even when the state is unchanged; with both equal nothing is synced.
        if (userController.getAccountState(context) != oldAccountState
                || userController.getAccountLevel(context) != oldAccountLevel) {
            UserSyncManager.getInstance().syncDefault();
        }
    }

    /**
     * 登录成功
     *
     * @param userId     用户id
     */
    public void onLoginSuccess2(Context context, int userId, final int loginType) {
        // Outside the main app, the login is broadcast as a LoginEvent carrying the current
        // LoginConfig's source and extras.
        if (!App.isMainApp()) {
            LoginEvent event = new LoginEvent<String>(true, "");
            LoginConfig loginConfig = LoginActivity.getLoginConfig();
            event.setSource(loginConfig.source);
            Bundle mBundle = loginConfig.extras;
            // userId is written into the LoginConfig's own extras Bundle, so that Bundle keeps the
            // value after the event.
            mBundle.putLong("last_userid_for_behavior", userId);
            event.setBundle(mBundle);
            EventBus.getDefault().post(event);
        }
        // Every app variant then calls the ILoginCallback implementation with the same arguments.
        ProtocolInterpreter.getDefault().create(ILoginCallback.class).onLoginSuccess(context, userId, loginType);

        BindingController controller = BindingController.getInstance(context);
        // UnionLoginController.save runs only from this callback, after loadBindingInfo calls it
        // back.
        controller.loadBindingInfo(context, new Callback() {

            @Override
            public void call() {
                UnionLoginController.getInstance().save(context);
            }
        });

    }

    public int saveLoginResult(boolean isImportEditInfo, boolean from_modify, Context context, String json) {
        // Returns 200 once the steps complete, including when the reply has no user object. Any
        // exception, such as unparseable JSON or a bad baby_birthday, returns -1 and skips every
        // step after the throw.
        int retCode = 200;
        try {
            // 直接持久化json
            FastPersistenceDAO.save(context, json, "account_result");

            // The raw JSON was persisted before this parse, so it stays stored even when parsing
            // fails.
            JSONObject jResult = new JSONObject(json);
            String auth = jResult.optString("authentication_token");
            int diaryNumber = jResult.optInt("diary_number");
            int isLogin = jResult.optInt("is_login");

            String myId = jResult.optString("myid");
            AccountHelper helper = AccountHelper.getInstance(context);

            if (jResult.has("user")) {
                JSONObject user = jResult.getJSONObject("user");
                int id = user.optInt("id"); // 设置成用户id
                // A missing or non-positive top-level diary_number triggers unsetAlias for this
                // user id and falls back to the user object's own diary_number.
                if (diaryNumber <= 0) {
                    ProtocolInterpreter.getDefault().create(ILoginMessageFunction.class).unsetAlias(context, "" + id, "");
                    diaryNumber = user.optInt("diary_number");
                }
                // Id and authentication token are saved before any other field, so they survive a
                // failure later in this block.
                helper.saveUser(id, auth);
                UserDao dao = UserDao.getInstance(context);

                RefreshTokenController.getInstance().saveTokenInfo(jResult, context);

                helper.setLogin(isLogin); //保存是否登陆
                helper.setDiaryNumber(diaryNumber);
                FileStoreProxy.clearFile(String.valueOf(id)); //回收用户的相关数据
                dao.setMyId(myId);
                String email = user.optString("email"); //用户的邮件地址
                helper.setEmail(email);
                String qq = user.optString("qq"); //用户的qq号码
                // Values that PasswordUtil.isMasked flags are stored as empty strings.
                helper.setQq(PasswordUtil.isMasked(qq) ? "" : qq);
                helper.setHeadPic(user.optString("avatar")); //用户头像地址
                helper.setVip(user.optInt("isvip") > 0); //标识用户是否是vip
                helper.setUserRank(user.optInt("userrank")); //用户头衔
                helper.setActDays(user.optInt("actdays")); //xx天行动天数
                String contact_email = user.optString("contact_email"); //联系邮箱
                helper.setEmail(PasswordUtil.isMasked(contact_email) ? "" : contact_email);
                helper.setMarried(user.optBoolean("is_married"));
                helper.setSkipQuickSetting(user.optBoolean("skip_quick_setting"));
                String backendName = user.optString("nickname"); //用户昵称
                String circleNickName = user.optString("screen_name");
                // screen_name wins over nickname as the display name; circleNickName is stored as
                // it is, even when empty.
                if (!StringUtils.isNull(circleNickName)) {
                    helper.setName(circleNickName);
                } else {
                    helper.setName(backendName);
                }
                helper.setCircleNickName(circleNickName);
                helper.setPeriodCircle(user.optInt("menstrual_cycle")); //月经周期
                helper.setPeriodDuration(user.optInt("duration_of_menstruation")); //生理期时长

                helper.setNationCode(user.optString("nation_code"));
                helper.setPhoneNumber(user.optString("phone_number"));

                // In the baby app a server value only fills in and never clears: birthday and city
                // are written only when present, and height only when above 0.
                if (App.isBabyApp()) {
                    String birthdayString = user.optString("birthday"); //用户生日
                    if (!StringUtils.isNull(birthdayString)) {
                        helper.setBirthday(birthdayString);
                    }
                    float height = StringUtils.toFloat(user.optString("height"));
                    if (height > 0) {
                        helper.setHeight(Float.valueOf(height));
                    }
                    String location = user.optString("location"); //用户所在地区
                    if (!StringUtils.isNull(location)) {
                        helper.setCity(location);
                    }
                } else {
                    // Elsewhere, isImportEditInfo overwrites each field with the server value,
                    // even an empty one; otherwise the server value fills only a blank birthday, a
                    // zero height or a blank city.
                    if (isImportEditInfo || StringUtils.isNull(helper.getBirthday())) {
                        helper.setBirthday(user.optString("birthday")); //用户生日
                    }
                    if (isImportEditInfo || (helper.getHeight() == 0)) {
                        helper.setHeight(Float.valueOf(StringUtils.toFloat(user.optString("height"))));
                    }
                    if (isImportEditInfo || StringUtils.isNull(helper.getCity())) {
                        helper.setCity(user.optString("location")); //用户所在地区
                    }
                }

                // A stored baby date of 0 counts as unset, so the server value fills it.
                if (isImportEditInfo || helper.getBabyOutDate() == 0) {
                    String birth_date = user.optString("baby_birthday"); //宝宝出生日期
                    if (!StringUtils.isNull(birth_date)) {
                        // The pattern yyyy-M-d accepts both 2020-3-5 and 2020-03-05. A string that
                        // does not parse throws and aborts the hospital and mode steps below. An
                        // empty baby_birthday clears the stored date through the null branch.
                        Date date = new SimpleDateFormat("yyyy-M-d").parse(birth_date);
                        Calendar cd = (Calendar) Calendar.getInstance().clone();
                        cd.setTime(date);
                        helper.setBabyOutDate(cd);
                    } else {
                        helper.setBabyOutDate((Calendar) null);
                    }
                }
                if (isImportEditInfo || StringUtils.isNull(helper.getHospital())) {
                    // Hospital and hospital city id are replaced together, based only on whether
                    // the local hospital name is blank.
                    helper.setHospital(user.optString("hospital"));
                    helper.setHospitalCityId(user.optInt("hospital_city_id"));
                }
                int mode = user.optInt("mode");//服务器传回的用户当前mode
                // mode is saved for every reply that has a user object, regardless of
                // isImportEditInfo.
                BeanManager.getInstance().saveUserIdentify(context, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -1;
        }
        return retCode;
    }

}
