/*
 * Screen listing vaccines grouped by month, with a floating month header that follows the scroll
 * position. onCreate sets the layout, builds the list and adapter, attaches listeners and asks
 * VaccineController for data. The list arrives as a VaccineListEvent, which fills the adapter and
 * the month-description map and then scrolls to the first unmarked vaccine. Events of another type
 * carry one changed vaccine, which is patched into the adapter and passed back to the controller,
 * and pending user changes are uploaded on pause.
 */
package com.oblatia.pregnancy.ui.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.VaccineController;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineActivity extends PregnancyActivity {


    /**
     * 下拉刷新列表视图
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * 下拉刷新UI
     */
    @Bind(R.id.pullToFreshAndLoadingView)
    PullToRefreshAndLoadingView pullToRefreshAndLoadingView;


    @Bind(R.id.monthDesc)
    TextView monthDesc;

    @Bind(R.id.month)
    TextView month;

    @Bind(R.id.float_layout)
    LinearLayout floatLayout;

    @Inject
    VaccineController controller;

    ListView listView;

    VaccineAdapter vaccineAdapter;

    /**
     * Null until the first list event arrives; the scroll listener checks for that.
     */
    List<VaccineDO> vaccines;

    /**
     * Maps a month number to its description for the floating header; the first description seen
     * for a month wins.
     */
    Map<Integer, String> monthDescMap = new HashMap<Integer, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine);
        titleBarCommon.setTitle(getString(R.string.baby_vaccine));
        // Order matters: initListView assigns listView and vaccineAdapter, which setListeners and
        // the event handler use.
        initListView();
        setListeners();
        loadVaccines();
    }

    private void initListView() {
        pullToRefreshAndLoadingView.init(this, PullToRefreshAndLoadingView.ViewType.listViewType, null);
        pullToRefreshListView = pullToRefreshAndLoadingView.getPullToRefreshListView();
        // Pulling is disabled, so the widget only serves as a list container, and its refresh
        // state is simply marked complete when data arrives.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        // The same flag decides whether rows show their vaccinate time and whether the floating
        // header shows the month text.
        boolean showVaccinateTime = controller.isSpecialAccount();
        vaccineAdapter = new VaccineAdapter(this, showVaccinateTime, controller);
        listView.setAdapter(vaccineAdapter);

        if (showVaccinateTime) {
            month.setVisibility(View.VISIBLE);
        } else {
            month.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "bbym-ymxq");

                VaccineDO vdo = vaccineAdapter.getVaccine(position);
                VaccineDetailAcitivity.start(VaccineActivity.this, vdo);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @TargetApi(11)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating header only shows while the first row is partly scrolled above the
                // top; getY needs API 11, so older devices always hide it. Once a later row is
                // first, the visibility is left as it was.
                if (firstVisibleItem == 0) {
                    View v = listView.getChildAt(0);
                    if (v != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (v.getY() < 0)
                                floatLayout.setVisibility(View.VISIBLE);
                            else {
                                floatLayout.setVisibility(View.GONE);
                            }
                        } else {
                            floatLayout.setVisibility(View.GONE);
                        }
                    }
                }


                // The header text follows the first visible row's month; for months [0, 0, 1] and
                // firstVisibleItem 2 it shows the description stored for month 1.
                if (vaccines != null && firstVisibleItem < vaccines.size()) {
                    monthDesc.setText(monthDescMap.get(vaccines.get(firstVisibleItem).getMonth()));
                    if (month.getVisibility() == View.VISIBLE) {
                        String time = vaccines.get(firstVisibleItem).getVaccinateTimeByFormat();
                        month.setText(time);
                    }
                }
            }
        });

    }

    private void loadVaccines() {
        controller.requestVaccines(this);
    }

    /**
     * Type 0 carries the full list; any other type carries one changed vaccine.
     */
    public void onEventMainThread(VaccineController.VaccineListEvent event) {
        if (event.type == 0) {
            vaccines = event.vaccines;
            pullToRefreshAndLoadingView.setRefreshComplete(true);
            vaccineAdapter.setVaccines(vaccines);
            vaccineAdapter.notifyDataSetChanged();
            for (VaccineDO vaccine : vaccines) {
                if (!monthDescMap.containsKey(vaccine.getMonth())) {
                    monthDescMap.put(vaccine.getMonth(), vaccine.getMonth_desc());

                }
            }
            onExtraAction();
        } else {
            VaccineDO vaccine = event.vaccine;
            vaccineAdapter.updateVaccine(vaccine);
            controller.updateVaccineUser(this, vaccine);
        }

    }

    /**
     * Scrolls to the first vaccine not yet marked; with marks [true, true, false] it selects row
     * 2, and if every vaccine is marked or the list is empty it stays at row 0.
     */
    protected void onExtraAction() {
        int pos = 0;
        for (int i = 0; i < vaccines.size(); i++) {
            VaccineDO vaccine = vaccines.get(i);
            if (!vaccine.getIs_mark()) {
                pos = i;
                break;
            }
        }
        listView.setSelection(pos);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.uploadVaccineUsers();
    }
}
