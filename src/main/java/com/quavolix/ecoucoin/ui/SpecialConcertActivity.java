/*
 * Opens a screen that hosts a single SpecialConcertFragment, and offers static helpers that build
 * or start its intent. The helpers store the brand area id as an intent extra under a fixed key,
 * and the longer forms also store the activity id, item id, source and tab. The hosted fragment is
 * created with no arguments, so any reading of these extras happens outside this class. Each
 * helper sets FLAG_ACTIVITY_NEW_TASK. On creation the title bar is set to white, the fragment is
 * added, and an analytics event is recorded.
 */
package com.quavolix.ecoucoin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.ecoucoin.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor")
public class SpecialConcertActivity extends EcoBaseActivity {

    private final String tag = SpecialConcertActivity.class.getSimpleName();

    /**
     * The campaign id is stored under "source" and the tag argument under "tab". The four-id
     * getIntent overload writes the same keys except "tab".
     */
    public static void enter(android.content.Context context, long brand_area_id, long activity_id, long item_id, String campaign_id, String tag) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("source", campaign_id);
        intent.putExtra("tab", tag);
        intent.setClass(context, SpecialConcertActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context, such as the application
        // context, which Android otherwise refuses to start an activity from.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enter(android.content.Context context, long brand_area_id) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, long brand_area_id, long activity_id, long item_id, String campaign_id) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("source", campaign_id);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Both id strings go through StringUtils.parseLong and are stored as long extras, so the
     * receiver reads the same long keys as with the other helpers. Only the brand area and
     * activity ids are written.
     */
    public static void enterTaebrand(android.content.Context context, String source, String brandAreaId, String activityId,String tag) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", StringUtils.parseLong(brandAreaId));
        intent.putExtra("activity_id", StringUtils.parseLong(activityId));
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, long brand_area_id) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_ecoucoin_fragment_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarCommon.setCustomTitleBar(Color.WHITE);

        // A new fragment is added only on first creation; after recreation the restored one is kept.
        // commitAllowingStateLoss lets the add go through even if state was already saved.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            SpecialConcertFragment countDownFragment = new SpecialConcertFragment();
            fragmentTransaction.add(R.id.container, countDownFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Recorded on every onCreate, including recreation after a configuration change, whereas
        // the fragment is added only on first creation.
        MobclickAgent.onEvent(getBaseContext(), "wdyb-zc");
    }


}
