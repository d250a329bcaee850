/*
 * Shows the B-scan results for one pregnancy week, clamped to 6 to 40, as a grid of pending items
 * and a clickable list of items. initView binds views and asks the controller to load. Results
 * come back later through onEventMainThread as BScanListEvent, and events for any other week are
 * dropped. A full result fills both lists; a save message patches one user value in the list.
 * Tapping a row opens the detail screen for that item, and tapping the loading view loads again.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.BScanController;
import com.oblatia.pregnancy.tools.event.BScanListEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * B超单结果界面
 */
public class BScanFragment extends PregnancyToolsBaseFragment {

    /**
     * loadWeekArgument reads this argument with the same literal key.
     */
    public static final String KEY_CURRENT_WEEK = "current_Week";

    @Inject
    BScanController controller;

    private BScanListAdapter listAdapter;

    private BScanGridViewAdapter gridAdapter;

    private TextView resultTitle;

    private MeasuredListView listResult;
    private MeasureGridView gridView;

    private LoadingView loadingView;
    private ScrollView scrollView;

    private LinearLayout centerLayout, remainLayout;

    /**
     * Final lists handed to the adapters, so loads clear and refill them in place instead of
     * replacing them.
     */
    private final List<BScanDO> gridItems = new ArrayList<BScanDO>();
    private final List<BScanDO> listItems = new ArrayList<BScanDO>();

    /**
     * Also the filter for incoming events, which must carry the same week.
     */
    int currentWeek = 0;

    @Override
    protected int getLayout() {
        return R.layout.bscan_fragment;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        loadWeekArgument();
        bindViews(view);
        bindListeners();
        reloadData();
    }

    public void loadWeekArgument() {
        // A missing argument gives -1, which clamps to 6. For example, 3 becomes 6, 42 becomes 40
        // and 20 stays 20.
        currentWeek = getArguments().getInt("current_Week", -1);
        if (currentWeek < 6) {
            currentWeek = 6;
        } else if (currentWeek > 40) {
            currentWeek = 40;
        }
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        resultTitle = (TextView) view.findViewById(R.id.resultTitle);
        listResult = (MeasuredListView) view.findViewById(R.id.lvResult);
        gridView = (MeasureGridView) view.findViewById(R.id.tool_bscan_girvView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        centerLayout = (LinearLayout) view.findViewById(R.id.center_layout);
        remainLayout = (LinearLayout) view.findViewById(R.id.remain_layout);
    }

    private void reloadData() {
        scrollView.setVisibility(View.GONE);
        // Both lists are cleared before loading, so a retry doesn't append new results to old
        // ones. The scroll view stays hidden until a full result arrives.
        listItems.clear();
        gridItems.clear();
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadBScanData(getContext(), currentWeek);
    }

    private void bindListeners() {
        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                    long id) {
                // Opens the row's item with the fragment's week and true for the top flag.
                PregnancyToolDock.enterToolActivity.startBScanDetail(getContext(), listItems.get(pos), currentWeek,
                        true);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reloadData();
            }
        });
    }

    public void onEventMainThread(BScanListEvent event) {
        // event.total is compared with the week, so a reply for another week changes nothing.
        if (event.total != currentWeek) {
            return;
        }
        if (event.status == 2) {// 正常获取后的回调
            gridItems.addAll(event.pendingScans);
            listItems.addAll(event.scans);
            loadingView.setStatus(0);
            resultTitle.setText(getString(R.string.bscan_result_title,
                    currentWeek));
            scrollView.setVisibility(View.VISIBLE);
            if (gridItems.size() == 0) {
                remainLayout.setVisibility(View.GONE);
            } else {
                remainLayout.setVisibility(View.VISIBLE);
                // Each adapter is created on the first data only. Later loads refill the same list
                // and just notify it.
                if (gridAdapter == null) {
                    gridAdapter = new BScanGridViewAdapter(getContext(), gridItems);
                    gridView.setAdapter(gridAdapter);
                } else {
                    gridAdapter.notifyDataSetChanged();
                }
            }
            if (listItems.size() == 0) {
                centerLayout.setVisibility(View.GONE);
            } else {
                centerLayout.setVisibility(View.VISIBLE);
                if (listAdapter == null) {
                    listAdapter = new BScanListAdapter(getContext(), listItems);
                    listResult.setAdapter(listAdapter);
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.status == 3) {// 有测量日志保存后的回调
            String message = event.message;
            // Ignored until the list adapter exists, which needs a full result with at least one
            // list item.
            if (!TextUtils.isEmpty(message) && listAdapter != null) {
                applyValueUpdate(message);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    // 消息格式为 "项目key_用户值"
    private void applyValueUpdate(String message) {
        // e.g. "bpd_45" sets the user value "45" on every list item whose key is "bpd", not only
        // the first.
        String[] pair = message.split("_");
        for (BScanDO scan : listItems) {
            if (pair[0].equals(scan.getItem_key())) {
                scan.setUser_value(pair[1]);
            }
        }
    }
}
