/*
 * Lists provinces for picking a hospital and opens the city screen for the chosen one. On create
 * it sets the layout, runs an empty placeholder step, prepares the backing list, starts a fetch
 * through the injected controller and sets the title. onEventMainThread takes a province event and
 * either fills the hospitals list behind a new HospitalAdapter or shows the no-data state. The
 * loading view doubles as a retry button that calls refresh.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.HospitalProvinceController;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.framework.ui.common.TitleBarCommon;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HospitalProvinceActivity extends PregnancyActivity {

    @Inject
    HospitalProvinceController hospitalProvinceController;
    @Bind(R.id.pulllistview)
    PullToRefreshListView pullListView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(com.quavolix.eco.R.id.head_common_layout)
    TitleBarCommon titleBarCommon;
    private Context appContext;
    private Context activityContext;
    private HospitalAdapter adapter;
    private List<HospitalDO> hospitals;

    /**
     * Opens the screen through Helper.startNewTaskActivity, so callers need only a Context.
     */
    public static void start(Context context) {
        Helper.startNewTaskActivity(context,  HospitalProvinceActivity.class);
    }

    @OnItemClick(android.R.id.list)
    public void enterHospitalCityActivty(AdapterView<?> parent, View view, int position, long id) {
        // Reuses the intent this activity was started with, so its extras travel on to
        // HospitalCityActivity together with provinceId.
        Intent intent = getIntent();
        intent.setClass(this, HospitalCityActivity.class);
        // position indexes hospitals directly: a click on the third row sends the id of
        // hospitals.get(2).
        intent.putExtra("provinceId", hospitals.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_province);
        onExtraAction();
    }

    private void onExtraAction() {
        initPlaceholder();
        initData();
        setupTitleBar();
    }

    private void initPlaceholder() {

    }

    private void initData() {
        this.appContext = PregnancyApp.getContext();
        this.activityContext = this;
        // Created before refresh so that onEventMainThread has a list to clear and refill.
        this.hospitals = new ArrayList<HospitalDO>();
        refresh();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(com.quavolix.eco.R.string.hospital_area);
    }


    public void onEventMainThread(HospitalProvinceController.HospitalProvinceEvent event) {
        // Status 0 resets the loading view before either branch picks the final state.
        this.loadingView.setStatus(0);
        if (event.hospitals != null && event.hospitals.size() > 0) {

            this.hospitals.clear();
            this.hospitals.addAll(event.hospitals);
            // A fresh adapter is built on each non-empty event and set on the list inside the
            // pull-to-refresh view.
            adapter = new HospitalAdapter(this, this.hospitals, false);
            this.pullListView.getRefreshableView().setAdapter(adapter);
        } else {
            // no provinces received
            this.loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    @OnClick(R.id.loadingView)
    public void refresh() {
        // show the loading state while the provinces are fetched
        this.loadingView.setStatus(LoadingView.STATUS_LOADING);
        this.hospitalProvinceController.fetchHospitalProvince();
    }
}
