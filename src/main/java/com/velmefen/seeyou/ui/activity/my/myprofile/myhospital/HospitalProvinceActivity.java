/*
 * First step of the hospital picker: it lists the provinces from the bundled data and opens the
 * city list for the tapped one. onCreate sets up the list and runs loadProvinces on a ThreadUtil
 * task, which binds a HospitalAdapter or shows the empty state; tapping the loading view runs it
 * again. The screen finishes on HospitalSetEvent, and onDestroy notifies and then clears the
 * static listener.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;

/**
 * Description 省份
 */
public class HospitalProvinceActivity extends PeriodBaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private LoadingView loadingView;
    private HospitalAdapter adapter;
    private List<HospitalModel> provinces;
    /**
     * Static, so enterActivity sets it before the instance exists and the instance reads it in
     * onDestroy.
     */
    public static OnActivityListener mActivityListner;

    /**
     * Leaves any existing listener in place; Helper.startActivityNewTask does the launch.
     */
    public static void enterActivity(Context context) {
        Helper.startActivityNewTask(context, HospitalProvinceActivity.class);
    }

    public static void enterActivity(Context context, OnActivityListener listener) {
        mActivityListner = listener;
        Helper.startActivityNewTask(context, HospitalProvinceActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadProvinces();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mActivityListner) {
            mActivityListner.onActivityFinish();
            // Cleared after notifying, so a later launch without a listener does not report to the
            // old one.
            mActivityListner = null;
        }
    }

    private void initView() {
        titleBarCommon.setTitle(R.string.hospital_area);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        pullToRefreshListView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Passes no listener, so the static listener of HospitalCityActivity is reset to
                // null.
                HospitalCityActivity.enterActivity(HospitalProvinceActivity.this, provinces.get(position).id);
            }
        };
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(onItemClickListener);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loadingView) {
            loadProvinces();
        }
    }

    private void loadProvinces() {
        loadingView.setStatus(this, LoadingView.STATUS_LOADING);
        ThreadUtil.addTaskMsg(this, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Runs off the main thread; getProvinces keeps only parent_id 0 entries, and the
                // first call also reads and parses the asset.
                return HospitalController.getInstance().getProvinces(getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                provinces = (List<HospitalModel>) result;
                if (provinces != null && provinces.size() > 0) {
                    adapter = new HospitalAdapter(HospitalProvinceActivity.this, provinces, false);
                    ListView listView = pullToRefreshListView.getRefreshableView();
                    listView.setAdapter(adapter);
                } else {
                    // An empty list, for example when the asset failed to load, shows the no-data
                    // state; tapping it retries.
                    loadingView.setStatus(HospitalProvinceActivity.this, LoadingView.STATUS_NODATA);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread when this activity is registered, so the list closes
     * after a hospital is saved.
     */
    public void onEventMainThread(final HospitalSetEvent event) {
        finish();
    }

}
