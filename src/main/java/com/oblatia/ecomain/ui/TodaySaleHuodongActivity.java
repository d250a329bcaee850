/*
 * Hosts TodaySaleHuodongFragment in a container layout and gives two ways to launch it with an
 * activity id and a source string. enter starts the activity at once, while getIntent builds the
 * same Intent for the caller to start. Both set FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity
 * context such as an application context start the screen.
 */
package com.oblatia.ecomain.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class TodaySaleHuodongActivity extends EcoBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_eco_fragment_container;
    }

    public static void enter(Context context, long _id, String source) {
        Intent it = new Intent();
        it.putExtra("activity_id", _id);
        it.putExtra("source", source);

        it.setClass(context, TodaySaleHuodongActivity.class);
        //希望加入到新的任务栈中
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static Intent getIntent(Context context, int _id, String source) {
        Intent it = new Intent();
        // The int id is widened to long, so this extra has the same type as the one enter writes
        // and can be read back with getLong.
        it.putExtra("activity_id", (long) _id);
        it.putExtra("source", source);

        it.setClass(context, TodaySaleHuodongActivity.class);
        //希望加入到新的任务栈中
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return it;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another one here would stack a duplicate in the container.
        if (savedInstanceState != null) return;
        FragmentManager supportFM = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFM.beginTransaction();
        TodaySaleHuodongFragment fragment = new TodaySaleHuodongFragment();
        fragmentTransaction.add(R.id.container,
                fragment);
        // Committing while state loss is allowed avoids an exception if the activity state has
        // already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
