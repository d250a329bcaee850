/*
 * Reads the result URL of a password change or retrieval and gives callers account values.
 * handleResult finds the "xiyou::" marker and splits the rest on "::". On success it shows a
 * confirmation dialog; on failure it toasts the server message. When the dialog is confirmed, mode
 * 0 posts ForgetPswdEvent. Any other mode reads a new authentication token from the JSON payload
 * and stores it through saveAuthToken, which also posts a LoginEvent. The activity is finished in
 * both cases.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavolix.eco.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class PswdController extends PregnancyController {
    /**
     * Marker searched for in the result URL; the payload is everything after its first occurrence.
     */
    public static final String PREFIX = "xiyou::";

    String tag = "PswdController";
    @Inject
    ConfigManager configManager;

    @Inject
    public PswdController() {
    }

    public String getAuthToken() {
        return accountManager.get().getAuthToken();
    }

    public int getUserId() {
        // The long user id is narrowed to int, so only its low 32 bits are kept.
        return (int) accountManager.get().getUserId();
    }

    public String getVersionName() {
        return configManager.getValue("version-name");
    }

    public void onChanged(Context context, boolean net) {
    }

    /**
     * Returns true only when the success branch has shown its dialog. A URL without the marker, a
     * failure result, any other status, or any exception while splitting, decoding or parsing
     * returns false. For example, "...xiyou::failure::abc" gives content "failure::abc" and
     * results ["failure", "abc"]; decoding "abc" and parsing it as JSON throws, which the outer
     * catch absorbs.
     */
    public boolean handleResult(final Activity activity, final String url, final int mode) {
        boolean isPswdRetrive = false;
        try {
            if (url.indexOf(PREFIX) != -1) {
                final String content = url.substring(url.indexOf(PREFIX) + PREFIX.length(), url.length());
                final String[] results = content.split("::");
                if (results[0].equals("success")) {
                    XiuAlertDialog dialog = new XiuAlertDialog(activity, activity.getString(R.string.prompt), activity.getString(com.velmefen.yunqi.R.string.pwd_modify_success));
                    // Not cancelable, so the user must press OK for onOk to run; onCancle does
                    // nothing.
                    dialog.setCancelable(false);
                    dialog.setButtonListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            if (mode == 0) {//通知用户取回密码成功
                                try {
                                    URLDecoder.decode(results[1], "UTF-8");
                                    EventBus.getDefault().post(new ForgetPswdEvent());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                activity.finish();
                            } else {//登陆
                                try {
                                    // results[1] holds the URL-encoded JSON body. It is read only
                                    // when OK is pressed, so results and mode are captured as
                                    // final locals.
                                    final String context = URLDecoder.decode(results[1], "UTF-8");
                                    JSONObject object = new JSONObject(context);
                                    if (object.has("authentication_token")) {
                                        String authenticationToken = object.getString("authentication_token");
                                        LogUtils.d(tag, "pwd modify success:" + authenticationToken);
                                        // The token is saved only when the key is present; without
                                        // it the activity still finishes and the old token is
                                        // kept.
                                        saveAuthToken(authenticationToken);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                activity.finish();
                            }
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    dialog.showDialog();
                    isPswdRetrive = true;
                } else if (results[0].equals("failure")) {
                    // The failure payload is URL-decoded JSON. Its "message", when non-empty, is
                    // shown as a toast, and the method still returns false.
                    final String context = URLDecoder.decode(results[1], "UTF-8");
                    JSONObject object = new JSONObject(context);
                    if (object.has("code")) {
                        object.getInt("code");
                    }
                    if (object.has("message")) {
                        String message = object.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPswdRetrive;
    }

    private void saveAuthToken(String authToken) {
        // Changes the stored account object and saves it back, then posts LoginEvent with true so
        // that subscribers pick up the new token.
        AccountDO account = accountManager.get().getAccount();
        account.setAuthToken(authToken);
        accountManager.get().saveAccount(account);
        EventBus.getDefault().post(new LoginEvent<>(true, account));
    }

    /**
     * Non-static inner class, so every instance is tied to this controller; EventBus subscribers
     * match it by type.
     */
    public class ForgetPswdEvent {
    }

}
