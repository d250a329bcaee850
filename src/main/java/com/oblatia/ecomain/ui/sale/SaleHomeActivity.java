package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.manager.EcoSceneABManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.R;

/**
 * Entry screen for the sale home; picks the B-style or the default fragment from the A/B scene
 * flag.
 */
public class SaleHomeActivity extends EcoBaseActivity {

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, SaleHomeActivity.class);
        // NEW_TASK lets the intent be started from a non-activity context such as a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The sale home as a page of its own. */
    public static Intent createIntent(Context context) {
        return getNotifyIntent(context);
    }

    /**
     * The sale home opened on a channel: attrId is the id of the channel to show first (its
     * attrText the name it was asked by).
     */
    public static Intent createIntentWithAttr(Context context, int attrId, String attrText) {
        Intent intent = getNotifyIntent(context);
        intent.putExtra("come_from", true);
        intent.putExtra("attr_id", attrId);
        intent.putExtra("attr_text", attrText);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // The intent's extras (e.g. the channel to show first) become the fragment's arguments.
        if (savedInstanceState == null) {
            showFragment(getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setCustomTitleBar(-1);
    }

    private void showFragment(Bundle savedInstanceState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        EcoBaseFragment fragment = null;
        if (EcoSceneABManager.getInstance().isBStyle()) {
            fragment = new SaleHomeBStyleFragment();
        } else {
            fragment = new SaleHomeFragment();
            ((SaleHomeFragment) fragment).getTabIcon(2);
        }
        if (savedInstanceState != null) {
            fragment.setPendingArguments(savedInstanceState);
        }
        ft.add(R.id.container, fragment);
        // Allows the commit after state is saved; the fragment may be lost if the activity is
        // killed before the commit applies.
        ft.commitAllowingStateLoss();
    }
}
