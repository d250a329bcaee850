/*
 * Hosts the recommendation detail fragment. getIntent wraps an optional Bundle under
 * INTENT_EXTRAS_KEY. The fragment later reads that bundle from the activity intent, so the
 * fragment itself receives empty arguments. onCreate sets the title bar and then adds the fragment
 * once.
 */
package com.oblatia.ecomain.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class EcoRecommendDetailActivity extends EcoBaseActivity {
    /**
     * The fragment's resolveItemId reads this key to find "item_id" when the URI-call parameter
     * gives no positive id.
     */
    public static final String INTENT_EXTRAS_KEY = "intent_extras";

    public static Intent getIntent(Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, EcoRecommendDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null bundle no extra is added, and the fragment's id lookup then ends at 0.
        if (extras != null) {
            intent.putExtra(INTENT_EXTRAS_KEY, extras);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        addDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    private void addDetailFragment() {
        EcoRecommendDetailFragment fragment;
        if (getSupportFragmentManager().findFragmentByTag(EcoRecommendDetailFragment.TAG) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Bundle args = new Bundle();
        // A new fragment is added here only when none is found by TAG, so after recreation the
        // restored fragment stays alone in the container.
        fragment = EcoRecommendDetailFragment.newInstance(args);
        ft.add(R.id.container, fragment, EcoRecommendDetailFragment.TAG);
        ft.commitAllowingStateLoss();
    }
}
