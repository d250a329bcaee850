/*
 * Obtains and stores the signature used for socket login, then makes SocketManager log in. A
 * stored signature is reused unless a refresh is requested. Otherwise one GET to v2/imauth runs on
 * a background task, the data.sig value is saved to shared preferences, and login is posted to the
 * main thread. Failed requests are retried up to three times with growing delays, and after that
 * login goes ahead anyway. isRequesting makes overlapping calls return while a request runs, and
 * retryCount carries across the retry chain.
 */
package com.oblatia.pushsdk.socket;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtilEx;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class SocketAuthManager {

    private static final String TAG = "SocketAuthManager";
    private SharedPreferencesUtilEx prefs;
    private String PREFS_FILE_NAME = "socket_auth_file";
    private String SIG_KEY = "socket_auth_key";
    private boolean isRequesting = false;
    private int retryCount = 0;

    static class Holder {
        static SocketAuthManager INSTANCE = new SocketAuthManager();
    }

    public static SocketAuthManager getInstance() {
        return Holder.INSTANCE;
    }

    private SocketAuthManager(){
        prefs = new SharedPreferencesUtilEx(QuavolixFramework.getContext(), PREFS_FILE_NAME);
    }

    public String getSig(){
        // Returns an empty string when no signature has been saved.
        return prefs.getString(SIG_KEY,"");
    }

    public void saveSig(String sig){
        // A null signature leaves the saved one in place.
        if(sig != null){
            prefs.putString(SIG_KEY,sig);
        }

    }

    public void requestAuth(final boolean refresh){
        // With a saved signature and no refresh, the retry state is reset and login is posted to
        // the main thread without a network call.
        if(!refresh && !StringUtils.isEmpty(getSig())){
            isRequesting = false;
            retryCount = 0;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    SocketManager.getInstance().login(SocketManager.getInstance().getCid(),true);
                }
            });
        }else {
            if(isRequesting == true){
                return;
            }
            isRequesting = true;
            TaskManager.getInstance().submit("socket_auth", new Runnable() {
                @Override public void run() {
                    try {
                        // A null result, empty body, missing data object, empty sig or an
                        // exception each lead to retryOrLogin.
                        HttpResult result = Mountain.create(AppHost.getApiHost(), null).newRequest().method("GET").path((Object)"v2/imauth").build().execute();
                        if (result != null && StringUtils.isEmpty(result.getBody()) == false) {
                            LogUtils.info(TAG,"requestSocketAuth success");
                            JSONObject jsonObject = new JSONObject(result.getBody());
                            jsonObject = jsonObject.optJSONObject("data");
                            if (jsonObject != null) {
                                String sig = jsonObject.optString("sig");
                                if(StringUtils.isEmpty(sig) == false){
                                    retryCount = 0;
                                    saveSig(sig);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override public void run() {
                                            SocketManager.getInstance().loginCurrentUser();
                                        }
                                    });
                                } else {
                                    retryOrLogin(refresh);
                                }
                            } else {
                                retryOrLogin(refresh);
                            }
                        } else {
                            LogUtils.error(TAG,"requestSocketAuth fail:");
                            retryOrLogin(refresh);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error(TAG,"requestSocketAuth exception:");
                        retryOrLogin(refresh);
                    }finally {
                        // Cleared here in finally, so the retry that retryOrLogin posts for later
                        // on the main thread is not rejected as a duplicate.
                        isRequesting = false;
                    }
                }
            });
        }
    }

    /**
     * Each failure raises retryCount, which also sets the delay: 1 s, 2 s and 3 s for retries 1 to
     * 3. The fourth failure resets the counter and logs in with the current cid anyway, the same
     * call made when a signature is already stored.
     */
    private void retryOrLogin(final boolean refresh) {
        retryCount++;
        if(retryCount <=3){
            long retryTime = retryCount * 1000;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    LogUtils.error(TAG,"requestSocketAuth fail,retry:"+retryCount);
                    requestAuth(refresh);
                }
            },retryTime);
        }else {
            LogUtils.error(TAG,"requestSocketAuth fail超过次数，直接登录");
            retryCount = 0;
            isRequesting = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    SocketManager.getInstance().login(SocketManager.getInstance().getCid(),true);
                }
            });
        }
    }

}
