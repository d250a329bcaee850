/*
 * Shows B-scan reference items for a chosen pregnancy week: a sorted list of measurement items and
 * a sorted grid of remaining items, both loaded by the injected BScanController. onCreate binds
 * listeners, reads the current week and calls refreshData, which clears both lists, shows loading
 * and asks the controller to load that week. Results come back as a BScanListEvent in
 * onEventMainThread, which fills and sorts the lists, updates the header and creates or notifies
 * the adapters. Picking a week in the wheel dialog reloads that week, and a value-update event
 * writes user values into matching list items.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanGridViewAdapter;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.controller.tools.BScanController;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BScanActivity extends PregnancyActivity {

    @Bind(com.quavolix.eco.R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.rlPregnantTime)
    RelativeLayout rlPregnantTime;
    @Bind(R.id.pregnantTime)
    TextView pregnantTime;
    @Bind(R.id.resultTitle)
    TextView resultTitle;
    @Bind(R.id.lvResult)
    MeasuredListView listView;
    @Bind(R.id.tool_bscan_girvView)
    MeasureGridView gridView;
    ;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.center_layout)
    LinearLayout centerLayout;
    @Bind(R.id.remain_layout)
    LinearLayout remainLayout;
    @Bind(com.quavolix.eco.R.id.ivRight)
    ImageView ivRight;
    /**
     * Both lists are changed in place rather than replaced. BScanListAdapter keeps a reference to
     * listItems and item clicks index into it, so a new list object would leave the adapter on
     * stale data.
     */
    List<BScanDO> gridItems = new ArrayList<BScanDO>();
    List<BScanDO> listItems = new ArrayList<BScanDO>();
    /**
     * Wheel index 0 stands for week 6; after a wheel choice pregnantWeek always equals wheelIndex
     * + 6.
     */
    int wheelIndex = 0;
    @Inject
    BScanController controller;

    /**
     * Stays 0 until onCreate reads the controller's week; any week below 6 is treated as no week
     * in the header.
     */
    int pregnantWeek = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bscan);
        bindListeners();
        pregnantWeek = controller.getCurrentWeek();
        refreshData();
    }

    void refreshData() {
        scrollView.setVisibility(View.GONE);
        // Events append with addAll, so clearing here keeps a reload from stacking the previous
        // week's items onto the new ones.
        listItems.clear();
        gridItems.clear();
        if (loadingView != null) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        controller.loadIntroduceData(this, pregnantWeek);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.tool_bscan);
    }

    private void bindListeners() {
        rlPregnantTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "bcd-qhzs");
                onExtraAction();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItems directly, which matches the rows because the list
                // adapter shows that same, already sorted list.
                BScanDetailActivity.start(BScanActivity.this, listItems.get(position), pregnantWeek, true);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                refreshData();
            }
        });
    }


    // 点击切换week
    protected void onExtraAction() {
        // 35 entries for weeks 6 through 40: weeks[0] is built from 6 and weeks[34] from 40, each
        // joined with the bscan_unit string.
        String[] weeks = new String[40 - 5];
        for (int i = 0; i < 35; i++) {
            weeks[i] = StringToolUtils.buildString(6 + i, getString(R.string.bscan_unit));
        }
        // Maps the week to its wheel row, e.g. week 12 gives index 6; weeks below 6, including the
        // initial 0, start at row 0.
        wheelIndex = pregnantWeek - 6;
        if (pregnantWeek < 6) {
            wheelIndex = 0;
        }
        OneWheelModel model = new OneWheelModel();
        model.setItems(weeks);
        model.setSelectedIndex(wheelIndex);
        model.setTitle(getString(R.string.tool_pregnant_time));

        OneWheelDialog dialog = new OneWheelDialog(this, model);
        dialog.setOnWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onWheelSelected(Integer... arg0) {
                wheelIndex = arg0[0];
                // Converts the row back, e.g. row 6 gives week 12, then reloads that week.
                pregnantWeek = wheelIndex + 6;
                refreshData();
            }
        });
        dialog.show();
    }

    public void onEventMainThread(BScanController.BScanListEvent event) {
        if (event.type == BScanController.BScanListEvent.TYPE_LIST) {
            // remainingItems go to the grid and updatedItems to the list; appending relies on
            // refreshData having cleared both.
            gridItems.addAll(event.remainingItems);
            listItems.addAll(event.updatedItems);

            loadingView.setStatus(0);
            // Below week 6 or when not logged in, the header shows the right icon instead of the
            // week text.
            if (pregnantWeek < 6 || !controller.isLoggedIn()) {
                ivRight.setVisibility(View.VISIBLE);
                pregnantTime.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.GONE);
                pregnantTime.setVisibility(View.VISIBLE);
                pregnantTime.setText(StringToolUtils.buildString(pregnantWeek, getString(R.string.bscan_unit)));
            }
            resultTitle.setText(StringToolUtils.buildString(pregnantWeek, getString(R.string.bscan_result)));
            scrollView.setVisibility(View.VISIBLE);

            if (gridItems.size() == 0) {
                remainLayout.setVisibility(View.GONE);
            } else {
                remainLayout.setVisibility(View.VISIBLE);
                // Each adapter is created on the first event that has items and is reused after
                // that. Sorting by BScanDO's natural order happens before the adapter is built or
                // notified.
                if (gridAdapter == null) {
                    Collections.sort(gridItems);
                    gridAdapter = new BScanGridViewAdapter(BScanActivity.this, gridItems);
                    gridView.setAdapter(gridAdapter);
                } else {
                    Collections.sort(gridItems);
                    gridAdapter.notifyDataSetChanged();
                }
            }

            if (listItems.size() == 0) {
                centerLayout.setVisibility(View.GONE);
            } else {
                centerLayout.setVisibility(View.VISIBLE);
                if (listAdapter == null) {
                    Collections.sort(listItems);
                    listAdapter = new BScanListAdapter(BScanActivity.this, listItems);
                    listView.setAdapter(listAdapter);
                } else {
                    Collections.sort(listItems);
                    listAdapter.notifyDataSetChanged();
                }
            }

        } else if (event.type == BScanController.BScanListEvent.TYPE_VALUE_UPDATE) {
            String text = event.text;
            // Value updates are dropped when the text is empty or no list adapter exists yet,
            // since there are no rows to change.
            if (!TextUtils.isEmpty(text)) {
                if (listAdapter != null) {
                    applyUserValues(text);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    // text has the form "itemKey_userValue"
    private void applyUserValues(String text) {
        // Every list item whose key equals the part before the first underscore gets the part
        // after it, e.g. "abc_12" sets "12" on items keyed "abc".
        String[] item = text.split("_");
        for (BScanDO bScanDO:listItems){
            if(item[0].equals(bScanDO.getItem_key())){
                bScanDO.setUser_value(item[1]);
            }
        }
    }


    /**
     * Both adapters stay null until the first list event with items and are never reset, so later
     * reloads only notify them.
     */
    BScanListAdapter listAdapter;
    BScanGridViewAdapter gridAdapter;

}
