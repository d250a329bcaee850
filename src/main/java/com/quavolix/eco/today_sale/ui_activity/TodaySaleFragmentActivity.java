/*
 * Hosts a TodaySaleFragment in the shared fragment container and configures it from the launching
 * intent's extras. The static helpers build intents carrying a lucky flag or an attribute id and
 * text. onCreate reads those extras into the fragment's fields and sets its tabMode to 1, or to 2
 * when "come_from" is set, before placing it in the container. Statistics page "002" is started in
 * onCreate and popped in finish. Each resume hides the eco floating view.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.base.BaseActivity;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;

public class TodaySaleFragmentActivity extends BaseActivity {

    private int attrId;
    private static final String TAG2 = "TodaySaleFragmentActivity";
    public boolean luckyGot = false;

    public static void launchWithLuckyFlag(Context context, boolean isLuckyGot) {
        Intent intent = new Intent();
        intent.setClass(context, TodaySaleFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key "lucy_value_got" must match the fallback read in onCreate, where a missing extra
        // means false.
        intent.putExtra("lucy_value_got", isLuckyGot);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TodaySaleFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static Intent createIntentWithAttr(Context context, int attrId, String attr_text) {
        Intent intent = new Intent();
        intent.setClass(context, TodaySaleFragmentActivity.class);
        // Setting "come_from" to true is what makes onCreate switch the fragment to tabMode 2.
        intent.putExtra("come_from", true);
        intent.putExtra("attr_id", attrId);
        intent.putExtra("attr_text", attr_text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_eco_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStatisticsController.getInstance().startPage(new StatisticsModel("002"));
        getTitleBar().setCustomTitleBar(-1);
        attrId = getIntent().getIntExtra("attr_id", 0);
        String attr_text = getIntent().getStringExtra("attr_text");
        // A missing or empty attr_text becomes "0", so intents from createIntent or
        // launchWithLuckyFlag give anchor brand id 0. Non-numeric text would throw
        // NumberFormatException from parseInt.
        if (TextUtils.isEmpty(attr_text)) {
            attr_text = "0";
        }
        int attrTextInt = Integer.parseInt(attr_text);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TodaySaleFragment fragment = new TodaySaleFragment();
        fragment.tabIconRes(this.attrId);
        fragment.setAnchorBrandId(attrTextInt);
        fragment.setStatsSkipped(true);
        fragment.tabMode = 1;

        // A URI-style launch supplies LUCKY_GOT as a string, and Boolean.valueOf gives true only
        // for "true", ignoring case. Any other launch uses the boolean extra.
        if (UIInterpreterParam.hasUriCallParam(getIntent().getExtras())){
            fragment.luckyAccepted = Boolean.valueOf(UIInterpreterParam.getParamFromBundle(UIInterpreterParam.UIParam.LUCKY_GOT, getIntent().getExtras()));
        }else{
            fragment.luckyAccepted = getIntent().getBooleanExtra("lucy_value_got", false);
        }

        boolean flag = false;
        if (getIntent() != null) {
            flag = getIntent().getBooleanExtra("come_from", false);
        }
        if (flag) {
            fragment.tabMode = 2;
        }

        transaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss lets the fragment be attached even if the activity's state has
        // already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        try {
            // An exception while hiding the floating view is printed and swallowed, so
            // super.onResume still runs.
            initMessageBox();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Popping the statistics model here pairs with the startPage call in onCreate.
        AppStatisticsController.getInstance().popModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initMessageBox() {
        EcoController.getInstance(getApplicationContext()).setFloatVisible(this, false);
    }
}
