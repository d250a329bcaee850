/*
 * Reacts to activity lifecycle events delivered as WatchParam objects. On resume and on stop it
 * passes the activity's Context to AppInfo.changeAppStatus. On an activity result it unpacks the
 * request code, result code and Intent and forwards them, with the activity, to
 * ADController.handleTaobaoActivityResult. Every other callback is a no-op, and each handler
 * catches any exception, such as a bad cast or unboxing of the args, and only prints it.
 */
package com.quavolix.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavolix.adsdk.ADController;
import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.WatchParam;
import com.oblatia.sdk.core.LogUtils;
import com.tencent.tads.utility.AppInfo;

import java.lang.ref.WeakReference;

public class ADActivityWatcher extends ActivityWatcher {
    private final static String TAG = "ADActivityWatcher";

    @Override
    public void onCreate(WatchParam watchParam) {
    }

    @Override
    public void onStart(WatchParam watchParam) {
    }

    @Override
    public void onResume(WatchParam watchParam) {
        try {
            LogUtils.log(TAG,"-->onResume");
            // args[0] must be a WeakReference to a Context; if it has been cleared, null is passed
            // on.
            AppInfo.changeAppStatus((Context)((WeakReference)watchParam.args[0]).get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(WatchParam watchParam) {
    }

    @Override
    public void onStop(WatchParam watchParam) {
        try {
            LogUtils.log(TAG,"-->onStop");
            AppInfo.changeAppStatus((Context)((WeakReference)watchParam.args[0]).get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(WatchParam watchParam) {
    }

    @Override
    public void onRestart(WatchParam watchParam) {
    }

    @Override
    public boolean onActivityResult(WatchParam watchParam) {
        try {
            LogUtils.log(TAG,"-->onActivityResult start");
            Object[] objects = watchParam.args;
            // Expected args layout: [0] an Object[] whose first element weakly references the
            // Activity, [1] request code and [2] result code as Integer, [3] the Intent.
            Object[] weakObjcts = (Object[]) objects[0];
            Activity activity = (Activity) ((WeakReference) weakObjcts[0]).get();
            int requestCode = (Integer) objects[1];
            int resultCode = (Integer) objects[2];
            Intent data = (Intent)objects[3];
            ADController.getInstance().handleTaobaoActivityResult(requestCode, resultCode, data,activity);
            LogUtils.log(TAG,"-->onActivityResult ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports true even when forwarding failed.
        return true;
    }

    @Override
    public void onWindowFocusChanged(WatchParam watchParam) {
    }

    @Override
    public void onScreenOff() {
    }
}
