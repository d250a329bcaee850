/*
 * Shows the reward history list only to a logged-in user, hosting a MyRewardListFragment that it
 * rebuilds on each start. onStart drives the flow: the first start without a login sends the user
 * to login once, and a later start still without a login closes the screen. Any start with a login
 * replaces the container's fragment. Swipe-back is turned off and the title bar is set to white at
 * creation.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.quavolix.ecoucoin.R;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.ui.EcoBaseActivity;

/**
 * 我的奖励  历史记录
 */
public class MyRewardListActivity extends EcoBaseActivity {

    /**
     * Set once the login screen has been requested and never cleared, so each instance redirects
     * to login at most once.
     */
    private boolean refreshed;

    public static Intent getIntent(@NonNull Context ctx) {
        Intent intent = new Intent(ctx, MyRewardListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_with_fg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);//关闭左滑
        getTitleBar().setCustomTitleBar(Color.WHITE);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 未登录时先跳转登录一次，返回后仍未登录则关闭页面
        if(!refreshed&&!EcoController.getInstance().isLogin()){
            refreshed=true;
            EcoController.getInstance().jumpToLogin();
        }else if(!EcoController.getInstance().isLogin()){
            finish();
        }else{
            // Runs on every start while logged in, including the return from login, so the list is
            // rebuilt with a new fragment each time the screen becomes visible again.
            isBackgroundTaskAllowed();
        }
    }
    /**
     * Creates a fresh fragment with an empty Bundle, clears any views left in the container, and
     * replaces whatever was there under MyRewardListFragment.TAG. commitAllowingStateLoss avoids
     * an exception if the state was already saved.
     */
    private void isBackgroundTaskAllowed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MyRewardListFragment fragment = MyRewardListFragment.newInstance(new Bundle());

        ViewGroup container = (ViewGroup)findViewById(R.id.container);
        container.removeAllViews();
        transaction.replace(R.id.container, fragment, MyRewardListFragment.TAG);

        transaction.commitAllowingStateLoss();
    }
}
