/*
 * Opens a screen that shows one CollectionGoodsFragment in R.id.container and hands it the
 * launching intent's extras, including "item_id", as arguments. Callers start it with
 * enterActivity or take a ready Intent from getIntent; onCreate then sets up the title bar and
 * attaches the fragment.
 */
package com.oblatia.ecomain.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class CollectionGoodsActivity extends EcoBaseActivity {

    public static void enterActivity(Context context, String item_id) {
        Intent intent = new Intent();
        intent.putExtra("item_id", item_id);
        intent.setClass(context, CollectionGoodsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Overloads Activity.getIntent() by parameters, so the no-argument getIntent() calls below
     * still return the launching intent.
     */
    public static Intent getIntent(Context context, String item_id) {
        Intent intent = new Intent();
        intent.putExtra("item_id", item_id);
        intent.setClass(context, CollectionGoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getTitleBar().setCustomTitleBar(-1);
        isBackgroundTaskAllowed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_goods;
    }

    // Adds the collection fragment unless one is already attached
    private void isBackgroundTaskAllowed() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        if (getIntent() != null)
            bundle = getIntent().getExtras();
        CollectionGoodsFragment collectionGoodsFragment = (CollectionGoodsFragment) getSupportFragmentManager().findFragmentByTag(CollectionGoodsFragment.LOG_TAG);
        // After recreation the fragment manager restores the tagged fragment, so this check avoids
        // adding a second copy.
        if (null == collectionGoodsFragment) {
            mFragmentTransaction.add(R.id.container, CollectionGoodsFragment.newInstance(bundle), CollectionGoodsFragment.LOG_TAG);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }
}
