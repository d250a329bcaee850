/*
 * Gives account-binding screens a shared helper built on the application context. loadBindingInfo
 * runs the binding-info fetch as an IO task and parses the JSON reply in onFinish. It saves
 * third-party tokens, the bound phone and the main account through UserDao, and sets the login
 * name on AccountHelper. It then invokes the callback and posts a ModuleEvent with the raw JSON.
 * The other methods toggle the soft keyboard after a delay, delete a saved phone file, and store a
 * per-user contact-upload flag.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.my.binding.model.UserBo;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingController {
    private static final String TAG = "BindingController";
    /**
     * Name of the private file removed by reset().
     */
    private final String phoneFileName = "collect_phone_file_name";
    private static BindingController instance;
    private Context context;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    @Deprecated
    public static final int TYPE_THREE = 3;


    public BindingController(Context context) {
        // Keeps the application context rather than the one passed in, so the controller can
        // outlive the caller's screen.
        this.context = context.getApplicationContext();
    }

    public static BindingController getInstance(Context context) {
        // Lazily creates one shared instance without synchronization. A context passed on later
        // calls is ignored.
        if (instance == null)
            instance = new BindingController(context.getApplicationContext());
        return instance;
    }


    /**
     * 打开键盘
     */
    public void showInputMethod() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs 500 ms after the call. Because it toggles, a keyboard that is already
                // showing would be hidden.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * 加载绑定信息
     */
    public void loadBindingInfo(final Context context, final com.oblatia.framework.ui.common.Callback callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Uses the controller's application context, not the context parameter.
                return AccountManager.getInstance().fetchOptionList(BindingController.this.context);
            }

            @Override
            public void onFinish(Object o) {
                // On a null or failed result nothing is stored, the callback is not called and no
                // event is posted.
                HttpResult result = (HttpResult) o;
                if (result != null && result.isSuccess()) {
                    String js = result.getResult().toString();
                    LogUtils.debug(TAG, js);
                    try {
                        //得到绑定信息的json串
                        JSONObject json = new JSONObject(js);
                        // Tokens start empty, so the name lookups below read default values for
                        // any provider missing from the reply.
                        Token qqToken = new Token();
                        Token weiboToken = new Token();
                        Token weixinToken = new Token();
                        AccountHelper accountHelper = AccountHelper.getInstance(BindingController.this.context);
                        UserDao userDao = UserDao.getInstance(BindingController.this.context);
                        // optString yields an empty string when "myid" is absent.
                        userDao.setMyId(json.optString("myid"));
                        String str = "";
                        /*----------------------------------第三方登录----------------------------------*/
                        if (json.has("qq")) {
                            // optJSONObject returns null when "qq" is not an object. By contrast,
                            // getJSONObject for "sina" and "wechat" throws JSONException, which
                            // skips all remaining parsing.
                            JSONObject jo = json.optJSONObject("qq");
                            if (jo != null) {
                                qqToken = UserBo.transToken(jo, 4);//转为token
                                // Saves with the context parameter, not the application context.
                                qqToken.save(context); //界面显示绑定昵称
                            }
                        }
                        if (json.has("sina")) {
                            JSONObject jo2 = json.getJSONObject("sina");
                            // A sina entry without an "id" leaves weiboToken empty.
                            if (jo2.has("id")) {
                                weiboToken = UserBo.transToken(jo2, 1);//转为token
                                weiboToken.save(context); //界面显示绑定昵称
                            }

                        }
                        if (json.has("wechat")) {
                            JSONObject wechat = json.getJSONObject("wechat");
                            weixinToken = UserBo.transToken(wechat, 2);//转为token,token.name即是微信名
                            weixinToken.save(context); //保存
                        }
                        /*----------------------------------第一方登录----------------------------------*/
                        if (json.has("phone")) {
                            // Kept in str so the main-account and login-name steps below can reuse
                            // the phone number.
                            str = json.optString("phone");
                            String str1 = json.optString("nation_code");
                            userDao.setPhoneBinding(str);
                            userDao.setPhoneBindingNationCode(str1);
                        }
                        /*----------------------------------主账号----------------------------------*/
                        if (json.has("main")) {
                            String account = json.optString("main");
                            // Any other value is treated as a nested object. For example, main =
                            // "weibo" makes getJSONObject throw, so the login name is never set.
                            if (account.equals("qq")) {
                                userDao.setMainAccount("qq");
                                userDao.setMainAccountName(qqToken.name);
                            } else if (account.equals("wechat")) {
                                userDao.setMainAccount("wechat");
                                userDao.setMainAccountName(weixinToken.name);
                            } else if (account.equals("sina")) {
                                userDao.setMainAccount("sina");
                                userDao.setMainAccountName(weiboToken.name);
                            } else if (account.equals("phone")) {
                                userDao.setMainAccount("phone");
                                userDao.setMainAccountName(str);
                            } else {
                                JSONObject jo3 = json.getJSONObject("main");
                                String username = jo3.optString("username");
                                // Only a username containing "@" is recorded as the email main
                                // account; anything else leaves the main account unchanged.
                                if (username.contains("@")) {
                                    userDao.setNameEmail(username);
                                    userDao.setMainAccountName(username);
                                    userDao.setMainAccount("email");
                                }
                            }
                        }
                        String loginName = "";
                        // A login type matching no case leaves loginName as an empty string.
                        switch (accountHelper.getLoginType()) {
                            case "phone":
                                loginName = str;
                                break;
                            case "email":
                                loginName = userDao.getNameEmail();
                                break;
                            case "wechat":
                                loginName = weixinToken.name;
                                break;
                            case "sina":
                                loginName = weiboToken.name;
                                break;
                            case "qq":
                                loginName = qqToken.name;
                                break;
                        }
                        accountHelper.setLoginName(loginName);
                    } catch (JSONException e) {
                        // Parse errors are only printed; execution still reaches the callback and
                        // the event below.
                        e.printStackTrace();
                    }
                    if (null != callback) {
                        callback.call();
                    }
                    // The event carries the raw JSON string even when parsing failed partway
                    // through.
                    EventBus.getDefault().post(new ModuleEvent("getUserBindingInfo", js));
                }
            }
        });
    }

    /**
     * 清掉保存的手机号
     */
    public void reset() {
        // deleteFile returns false when the file is absent, and that result is ignored.
        context.deleteFile(phoneFileName);
    }

    /**
     * 保存手机联系人是否已上传的标记
     */
    public void setUploadedContact(boolean isSave) {
        // The key includes the user id, so each account keeps its own upload flag.
        String spName = "isuploadcontact_" + UserController.getInstance().getUserId(context);
        LogUtils.info(TAG, "setUploadedContact:" + isSave + "        key:" + spName);
        SharedPreferencesUtil.saveBoolean(context, spName, isSave);
    }
}
