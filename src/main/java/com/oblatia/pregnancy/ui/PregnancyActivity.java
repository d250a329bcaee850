/*
 * Base activity that wires injection, event-bus registration, analytics lifecycle calls and
 * deferred refresh. onCreate runs initComponents before handling a notification launch, so the
 * injected controller is present, when injection is switched on, before the click-report task uses
 * it. Login and mode-change events only set the RefreshHolder's pending flag. onResume then calls
 * refreshIfPending, with render left empty here for subclasses. A ClearUIEvent finishes the
 * activity, and onDestroy unregisters the bus registration made in onCreate.
 */
package com.oblatia.pregnancy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import butterknife.ButterKnife;

import com.quavolix.adsdk.ADController;
import com.quavolix.eco.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.event.ClearUIEvent;
import com.oblatia.pregnancy.plugin.ui.RefreshHolder;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PregnancyActivity extends VelmefenActivity implements RefreshHolder.Rendering {

    /**
     * The holder gets this activity as its Rendering, so render() is the method it calls back.
     */
    protected RefreshHolder refreshHolder = new RefreshHolder(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
        onExtraAction();
        // The background is applied after the notification handling, to the view returned by
        // getParentView.
        getParentView().setBackgroundResource(R.color.black_f);
    }

    @Inject
    public PregnancyController pregnancyController;

    private void onExtraAction() {
        Intent intent = getIntent();
        // Only launches carrying is_from_notify=true are reported; missing id extras default to 0.
        boolean isFormNotify = intent.getBooleanExtra("is_from_notify", false);
        if (isFormNotify) {
            try {
                final int hyId = intent.getIntExtra("push_type", 0);
                final int forumId = intent.getIntExtra("forum_id", 0);
                final int topicId = intent.getIntExtra("topic_id", 0);
                final int id = intent.getIntExtra("data_type", 0);
                // The Mi push click report runs only while the stored useMiPush flag is true, and
                // the flag defaults to true when unset.
                if (FileStoreProxy.getBoolean("useMiPush", true)) {
                    MiPushClient.reportMessageClicked(getApplicationContext(),
                            intent.getStringExtra("msg_id"));
                }

                // The four ids are captured as finals for the runnable, which is submitted under
                // the task name notification_clicked.
                TaskManager.getInstance().submit("notification_clicked", new HttpRunnable() {

                    @Override
                    public void run() {
                        pregnancyController.reportNotifyClick(hyId, forumId, topicId, id);
                    }
                });
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "push");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void initComponents() {
        // Switch 0 gates injection, but the bus registration below happens regardless.
        if (configSwitch.get(0)) {
            PregnancyApp.inject(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens after the layout is inflated, so the views exist; switch 2 gates it.
        if (configSwitch.get(2)) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, mirroring the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending refreshes flagged by events while the screen was away are handled here, after
        // super.onResume.
        refreshHolder.refreshIfPending();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        super.onPause();
    }

    public void onEventMainThread(LoginEvent event) {
        refreshHolder.setPending(true);
        // Passes the current login state and auth token to the ad controller, then calls the
        // controller's onReady.
        ADController.getInstance().switchAccount(pregnancyController.getAccountManager().isLogin(), pregnancyController.getAccountManager().getAuthToken());
        pregnancyController.onReady();
    }

    public void onEventMainThread(ModeChangeEvent event) {
        refreshHolder.setPending(true);
    }

    public void onEventMainThread(ClearUIEvent event) {
        finish();
    }

    // RefreshHolder.Rendering
    @Override
    public void render() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


}
