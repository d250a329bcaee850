/*
 * Parses the result string a password web page hands back, and opens those web pages.
 * handlePasswordResult looks for the "xiyou::" marker and splits the rest on "::" into a status
 * and a URL-encoded payload. On success with type 0 it passes the decoded message to the listener.
 * With any other type it reads a new authentication token from the JSON payload, stores it through
 * UserDao and RefreshTokenController, and then shows a blocking dialog that finishes the activity.
 * The other methods build WebViewActivity launches from API URLs, and one lazily created instance
 * is shared through getInstance.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.LogUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PswdController {
    /**
     * 忘记密码，修改密码页面返回的结果集前缀
     */
    public static final String XIYOU_PREFIX = "xiyou::";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PswdController instance;
    private String tag = "PswdController";


    public static PswdController getInstance() {
        if (instance == null) {
            instance = new PswdController();
        }
        return instance;
    }

    /**
     * 接收‘忘记密码’修改密码’返回的内容
     *
     * @param activity 调用的activity对象
     * @param str web页面返回的结果字符串
     * @param type 0：忘记密码；其他：修改密码
     * @param listener 返回内容的监听，可以为null
     * @return true:为忘记密码或修改密码返回的成功结果
     */
    public boolean handlePasswordResult(final Activity activity, String str, int type, IPasswordListener listener) {
        // Any exception inside lands in the outer catch and yields false, including a null str or
        // activity, a missing payload after the status, or bad JSON in the failure branch.
        try {
            Context mContext = activity.getApplicationContext();
            if(str.contains(XIYOU_PREFIX)){
                LogUtils.debug(tag,"返回"+XIYOU_PREFIX+"结果为："+str);
                // Example: "...xiyou::success::%7B%7D" becomes ["success", "%7B%7D"]. Text before
                // the first marker is dropped, strs[0] is the status and strs[1] the encoded
                // payload.
                String[] strs = str.substring(str.indexOf(XIYOU_PREFIX) + XIYOU_PREFIX.length(), str.length()).split("::");
                if(strs[0].equals("success")){// success
                    if(type == 0){
                        if(listener != null){
                            // For type 0, strs[1] is only read when a listener is present, so a
                            // bare "xiyou::success" with a null listener still reaches the dialog
                            // and returns true.
                            String message = URLDecoder.decode(strs[1]);
                            LogUtils.debug(tag,"忘记密码成功后返回内容："+message);
                            listener.onSuccess(message);
                        }
                    }else{
                        String message = URLDecoder.decode(strs[1]);
                        try {
                            // A JSONException here is caught locally, so a malformed payload, or
                            // one without authentication_token, skips the token store and the
                            // listener but still shows the success dialog and returns true.
                            JSONObject obj = new JSONObject(message);
                            if(obj.has("authentication_token")){
                                String user_id_token = obj.getString("authentication_token");
                                LogUtils.debug(tag,"修改密码成功");
                                UserController.getInstance();
                                // The token is written to the user store before
                                // RefreshTokenController receives the full JSON object, and only
                                // then is the listener told.
                                UserDao.getInstance(mContext).setUserIdToken(user_id_token);
                                RefreshTokenController.getInstance().onTokenRefreshed(obj,mContext);
                                if(listener != null){
                                    listener.onSuccess(user_id_token);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Not cancelable, so it can only be left through its single OK button, which
                    // finishes the calling activity.
                    XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", "密码修改成功");
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                        @Override
                        public void onOk() {
                            activity.finish();
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    dialog.showOneButton();
                    return true;
                }else if(strs[0].equals("failure")){//failure

                    if(listener != null){
                        // The listener receives the whole raw result string, not the decoded
                        // payload, and is called before the payload is parsed.
                        listener.onError(str);
                    }
                    String message = URLDecoder.decode(strs[1]);
                    JSONObject obj;
                    obj = new JSONObject(message);
                    // Code 13 takes its own exit: the sync count is reset through the calendar
                    // stub, extended operation -888 runs, the activity closes, and no toast is
                    // shown.
                    if(obj.has("code")&&obj.getInt("code") == 13){
                        ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).resetSyncCount(activity);
                        ExtendOperationController.getInstance().doExtendOperation(-888, "");
                        activity.finish();
                        return false;
                    }
                    // Otherwise the server message is toasted only when non-empty, and the
                    // activity stays open.
                    if(obj.has("message")){
                        String msg = obj.getString("message");
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.showToast(activity, msg);
                        }
                    }
                }
                // Reached for every status other than success, including unknown ones.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 打开忘记密码页面
     */
    public void openForgotPasswordPage(Context mContext) {
        String url = API.passwordChange.getUrl();
        // Opens the page at API.passwordChange and shows the page's own title.
        WebViewActivity.enterActivity(mContext, WebViewParams.newBuilder()
		.withUrl(""+ url).withUseWebTitle(true)
		.build());
    }

    /**
     * 打开忘记密码Intent
     */
    public Intent getForgotPasswordIntent(Context mContext){
	    String url = API.passwordChange.getUrl();
	    
	    // Same URL and settings as openForgotPasswordPage, but returns the Intent so the caller
	    // decides how to start it.
	    return WebViewActivity.getIntent(mContext, WebViewParams.newBuilder()
			    .withUrl(""+ url).withUseWebTitle(true)
			    .build());
    }
    
    /**
     * 打开修改密码页面
     */
	public void openAltPasswordPage(Context mContext) {
		// Uses API.validateFind rather than API.passwordChange.
		String url = API.validateFind.getUrl();
        WebViewActivity.enterActivity(mContext,WebViewParams.newBuilder()
		.withUrl(""+ url).withUseWebTitle(true)
		.build());
	}
}
