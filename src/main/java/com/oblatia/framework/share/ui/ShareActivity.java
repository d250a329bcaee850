/*
 * Hosts an edit screen for a share whose controller is looked up by key in ShareBeanFactory. The
 * key arrives as an intent extra. Both onCreate and onNewIntent read it and rebuild the layout,
 * registering this activity as a result callback and letting the controller bind the title bar,
 * edit text and counter. A successful share closes the screen, a failure shows the message, and
 * closing notifies every callback that is still reachable that the edit view went away.
 */
package com.oblatia.framework.share.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareBeanFactory;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.controller.ShareWithEditViewController;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.SoftReference;

public class ShareActivity extends VelmefenActivity implements ShareResultCallback {
    private EditText contentEditText;
    private TextView countTextView;
    private String controllerKey;

    public static void start(Context context, String controllerKey) {
        Intent iten = new Intent();
        iten.setClass(context, ShareActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        iten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iten.putExtra("controllerKey", controllerKey);
        context.startActivity(iten);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run first so that readControllerKey reads the new extra instead of the
        // one from creation.
        setIntent(intent);
        readControllerKey();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readControllerKey();
        initViews();
    }

    private void readControllerKey() {
        Intent intent = getIntent();
        controllerKey = intent.getStringExtra("controllerKey");
    }

    private void initViews() {
        setContentView(R.layout.layout_share);
        contentEditText = (EditText) findViewById(R.id.share_et_main);
        countTextView = (TextView) findViewById(R.id.share_tv_count);

        // titleBarCommon comes from the base activity, and the controller receives the views in
        // this order.
        View[] views = {titleBarCommon, contentEditText, countTextView};
        // The cast and the calls that follow assume the bean for this key exists and is a
        // ShareWithEditViewController.
        ShareWithEditViewController controller = (ShareWithEditViewController) ShareBeanFactory.getBean(controllerKey);
        controller.addCallback(this);
        controller.setupEditView(this, views);
    }

    @Override
    public void onStart(ShareType type) {

    }

    @Override
    public void onSuccess(ShareType type) {
        finish();
    }

    @Override
    public void onFailed(ShareType type, int errorCode, String message) {
        ToastUtils.postToast(this, message);
    }

    @Override
    public void onEditViewDisappear(ShareType type) {

    }

    @Override
    public void finish() {
        super.finish();
        DeviceUtils.hideKeyboard(this);
        ShareWithEditViewController controller = (ShareWithEditViewController) ShareBeanFactory.getBean(controllerKey);
        // 通知各回调编辑界面已关闭
        for (SoftReference<ShareResultCallback> softReference : controller.getCallbacks()) {
            ShareResultCallback callback = softReference.get();
            if (callback != null) {
                callback.onEditViewDisappear(controller.getShareType());
            }
        }
    }

}
