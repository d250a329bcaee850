/*
 * Blank full-screen activity that asks for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE and reports one
 * boolean to a listener held in a static field. enterActivity starts it and stores the listener.
 * Whichever result callback runs first finishes the screen and delivers the answer, clearing the
 * field so the caller hears only once. onDestroy drops the listener only when the screen is really
 * finishing.
 */
package com.oblatia.pregnancy.tools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;

/**
 * 申请录音及存储权限的空白Activity
 */
public class BlankPermissioRequestActivity extends PregnancyToolBaseActivity {
    /**
     * Static so that an instance recreated after a configuration change still finds the caller.
     */
    private static PermissionRequestListener listener;

    public static void enterActivity(PermissionRequestListener listener) {
        Intent intent = new Intent(PregnancyToolApp.getContext(), BlankPermissioRequestActivity.class);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PregnancyToolApp.getContext().getApplicationContext().startActivity(intent);
        BlankPermissioRequestActivity.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because window features must be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}
                , new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // A screen recreated while the prompt showed asked again, so the answer
                        // reaches both its requests: the caller hears it once.
                        finish();
                        PermissionRequestListener waiting = listener;
                        listener = null;
                        if (waiting != null) {
                            waiting.onResult(true);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        // Any denial reports false; the name of the denied permission is not
                        // passed on.
                        finish();
                        PermissionRequestListener waiting = listener;
                        listener = null;
                        if (waiting != null) {
                            waiting.onResult(false);
                        }
                    }
                });
    }

    @Override
    protected void initTitleBar() {
        // The base class title bar is hidden so the screen stays blank.
        titleBarCommon.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // A screen recreated by a configuration change still waits for the answer.
        if (isFinishing()) {
            listener = null;
        }
        super.onDestroy();
    }

    public interface PermissionRequestListener {
        void onResult(boolean pass);
    }
}
