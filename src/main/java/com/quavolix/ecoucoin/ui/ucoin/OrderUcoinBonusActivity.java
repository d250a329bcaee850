/*
 * Hosts the order bonus screen by placing one OrderUcoinBonusActivityFragment into the shared
 * container layout. getIntent builds the launch intent, and onCreate turns off swipe-back, sets a
 * custom title bar and then attaches the fragment.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.quavolix.ecoucoin.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;

/***
 * 下单送柚币
 *
 */
public class OrderUcoinBonusActivity extends EcoBaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity Context, such as an application
     * context, start this screen.
     */
    public static Intent getIntent(@NonNull final Context from) {
        Intent intent = new Intent(from, OrderUcoinBonusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_with_fg;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getTitleBar().setCustomTitleBar(-1);
        isBackgroundTaskAllowed();
    }

    private void isBackgroundTaskAllowed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under its TAG, so returning
        // here avoids stacking a second copy.
        if (fragmentManager.findFragmentByTag(OrderUcoinBonusActivityFragment.TAG) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        OrderUcoinBonusActivityFragment fragment = OrderUcoinBonusActivityFragment.newInstance(new Bundle());
        ((ViewGroup) findViewById(R.id.container)).removeAllViews();
        fragmentTransaction.add(R.id.container, fragment, OrderUcoinBonusActivityFragment.TAG);
        // Allowing state loss means a commit made after state was saved does not throw, but the
        // addition may then be missing when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
