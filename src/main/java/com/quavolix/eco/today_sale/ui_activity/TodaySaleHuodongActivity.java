/*
 * Shows a TodaySaleHuodongFragment in the shared fragment container, with statistics page "004"
 * started in onCreate and ended in finish. Two static helpers start or build an intent carrying
 * "activity_id" and "source" extras. This class only writes those extras and never reads them
 * back.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.eco.R;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;

public class TodaySaleHuodongActivity extends EcoBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_eco_fragment_container;
    }

    public static void startHuodong(Context context, int activity_id, String source) {
        Intent intent = new Intent();
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("source", source);
        intent.setClass(context, TodaySaleHuodongActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the given context is not an
        // Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent createHuodongIntent(Context context, int activity_id, String source) {
        Intent intent = new Intent();
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("source", source);
        intent.setClass(context, TodaySaleHuodongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // Ending page "004" here closes the page that onCreate opened, on every path that calls
        // finish.
        AppStatisticsController.getInstance().endPage("004");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStatisticsController.getInstance().startPage(new StatisticsModel("004"));
        getTitleBar().setCustomTitleBar(-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TodaySaleHuodongFragment fragment = new TodaySaleHuodongFragment();
        // Statistics are turned off on the fragment, and the activity records page "004" itself.
        fragment.setStatisticsDisabled(true);
        // replace is used here rather than add, so a recreated activity does not stack a second
        // fragment over a restored one.
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

}
