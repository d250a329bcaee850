/*
 * Shows the baby's vaccines in a list grouped by month. onCreate builds the list with a footer and
 * a VaccineAdapter, sets the listeners and asks the controller for the list. A VaccineListEvent
 * with index 0 replaces the data, collects each month and its description once, and scrolls to the
 * baby's current age. Any other index updates one vaccine in the adapter and through the
 * controller. Scrolling shows a floating month header, tapping a row opens its detail with the
 * next month boundary, and onPause submits pending uploads.
 */
package com.oblatia.pregnancy.tools.ui.tools.vaccine;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.controller.VaccineDetailController;
import com.oblatia.pregnancy.tools.event.VaccineListEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 管理和学习疫苗的Activity
 */
public class VaccineActivity extends PregnancyToolBaseActivity {
	
	/**
	 * Used as the upper month when the tapped vaccine belongs to the last month in months.
	 */
	public static final int MAX_MONTH = 84;
	
    @Inject
    VaccineController controller;

    @Inject
    VaccineDetailController detailController;

    VaccineAdapter adapter;
    private ListView listView;
    /**
     * Maps a month to the description of the first vaccine seen with it; months keeps those months
     * in the order they were added.
     */
    Map<Integer, String> monthDescMap = new HashMap<Integer, String>();
    List<Integer> months = new ArrayList<Integer>();
    List<VaccineDO> vaccines;
    LinearLayout floatLayout;
    TextView monthDescView;
    PullToRefreshAndLoadingView pullToRefreshView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccine);
        titleBarCommon.setTitle(getString(R.string.baby_vaccine));
        initListView();
        setListeners();
        loadVaccines();
    }

    private void initListView() {
        pullToRefreshView = (PullToRefreshAndLoadingView) findViewById(R.id.pullToFreshAndLoadingView);
        monthDescView = (TextView) findViewById(R.id.monthDesc);
        floatLayout = (LinearLayout) findViewById(R.id.float_layout);
        pullToRefreshView.init(this, PullToRefreshAndLoadingView.ViewType.listViewType, null);
        PullToRefreshListView pullListView = pullToRefreshView.getPullToRefreshListView();
        pullListView.setPullToRefreshEnabled(false);
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        listView.addFooterView(createFooterView());
        // Special-role mode is read once here and fixed for the adapter's lifetime.
        boolean isSpecialRole = controller.isSpecialRoleMode();
        adapter = new VaccineAdapter(this,isSpecialRole,controller,detailController);

        listView.setAdapter(adapter);
        floatLayout.setVisibility(View.GONE);
    }

    private View createFooterView() {
        return ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.layout_vaccine_footview, null);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on footer rows at the end of the list are ignored.
                if (position >= parent.getCount() - listView.getFooterViewsCount()) {
                    return;
                }
            	AnalysisClickAgent.onEvent(VaccineActivity.this, "bbym-ymxq");
                VaccineDO vdo = adapter.getVaccine(position);
                // For example, months [2, 4, 6] and a tapped month of 4 gives index 1, so 6 is
                // passed; a tapped month of 6 is the last index, so MAX_MONTH (84) is passed.
                int monthIndex = months.indexOf(vdo.getMonth());
                int month;
                if(monthIndex == months.size()-1){
                	month = MAX_MONTH;
                }else{
                	month = months.get(monthIndex+1);
                }
                PregnancyToolDock.enterToolActivity.startVaccineDetail(VaccineActivity.this, vdo, month);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @TargetApi(11)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The floating header shows once the top child has scrolled above the list's top
                // edge (negative y); before API 11 it stays hidden.
                View topView = listView.getChildAt(0);
                if (topView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (topView.getY() < 0) {
                            floatLayout.setVisibility(View.VISIBLE);
                        } else {
                            floatLayout.setVisibility(View.GONE);
                        }
                    } else {
                        floatLayout.setVisibility(View.GONE);
                    }
                }
                if (vaccines != null && vaccines.size() > 0) {
                    // The header text is the description of the first visible row's month.
                    monthDescView.setText(monthDescMap.get(vaccines.get(firstVisibleItem).getMonth()));
                }
            }
        });
    }

    private void loadVaccines() {
        controller.requestVaccineList(this, 1);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(VaccineListEvent event) {
        // Index 0 carries the whole list; any other index carries a single changed vaccine.
        if (event.index == 0) {
            this.vaccines = event.vaccines;
            pullToRefreshView.setRefreshComplete(true);
            months.clear();
            for (VaccineDO vdo : vaccines) {
                if (!monthDescMap.containsKey(vdo.getMonth())) {
                    months.add(vdo.getMonth());
                    monthDescMap.put(vdo.getMonth(), vdo.getMonth_desc());
                }
            }

            adapter.setData(vaccines, months);
            adapter.notifyDataSetChanged();
            scrollToCurrentMonth();
        } else {
            VaccineDO updateVaccine = event.vaccine;
            adapter.updateVaccine(updateVaccine);
            // After the adapter shows the change, the controller stores the user's vaccine record.
            controller.updateVaccineUserDO(this, updateVaccine);
        }
    }

    /**
     * 滚动到宝宝当前月龄对应的位置
     */
    protected void scrollToCurrentMonth() {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar birthdayCalendar = controller.getBabyBirthday();
        int month = DateUtils.getMonthsBetween(birthdayCalendar, nowCalendar);
        
        int target = 0;
        for (int i = 0; i < vaccines.size(); i++) {
            if(vaccines.get(i).getMonth() > month){
                break;
            }else{
                if (i != 0 && vaccines.get(i - 1).getMonth() == vaccines.get(i).getMonth()) {
                    continue;
                } else {
                    target = i;
                }
            }
        }
        listView.setSelection(target);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause so the controller can submit pending vaccine changes.
        controller.submitVaccineUpload();
    }
}
