/*
 * Screen that shows the baby's nickname in its title bar and a vertical list backed by
 * FilterListAdapter. onCreate sets the layout before the title and list steps, because the list is
 * looked up by id in that layout and would not be found earlier.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;

import javax.inject.Inject;

public class FilterTimeActivity extends BabyActivity {
    RecyclerView recyclerView;
    FilterListAdapter adapter;
    LinearLayoutManager layoutManager;
    @Inject
    FilterTimeController filterTimeCtrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_filter_time);
        this.setupTitleBar();
        this.setupRecyclerView();

    }

    private void setupTitleBar() {
        // filterTimeCtrl must already be injected when onCreate reaches here; a null field throws
        // NullPointerException.
        titleBarCommon.setTitle(filterTimeCtrl.getBabyNickname());
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.rec_filter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FilterListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, FilterTimeActivity.class);
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
