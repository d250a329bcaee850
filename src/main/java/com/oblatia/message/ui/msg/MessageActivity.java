/*
 * Hosts a single MessageFragment in R.id.frameContainer and lets it handle back presses before the
 * default back behaviour. onCreate reuses a fragment the fragment manager already holds in that
 * container, adds a new one otherwise, then shows PermissDialogHelper's permission dialog.
 */
package com.oblatia.message.ui.msg;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.message.R;
import com.oblatia.message.permission.PermissDialogHelper;
import com.oblatia.period.base.activity.PeriodBaseActivity;

public class MessageActivity extends PeriodBaseActivity {
    
    private MessageFragment messageFragment;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//获取fragment事务
        if (messageFragment == null) {
            messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        }
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            // Added only when no fragment was restored, e.g. after a configuration change.
            transaction.add(R.id.frameContainer, messageFragment);//添加fragment
        }
        // commitAllowingStateLoss is called even when nothing was added, and it does not throw if
        // the activity state has already been saved.
        transaction.commitAllowingStateLoss();
        
        // 判断消息中心通知权限
        PermissDialogHelper.getInstance().showPermissionDialog(this, 3, false);
    }
    
    @Override protected void onResume() {
        super.onResume();
    }
    
    @Override public void onBackPressed() {
        try {
            // handleBack returning true means the fragment consumed the press; any exception here
            // finishes the activity instead.
            if (!messageFragment.handleBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
