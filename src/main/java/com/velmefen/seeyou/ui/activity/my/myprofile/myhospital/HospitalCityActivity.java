/*
 * Second step of the hospital picker: it lists the cities under one province from the bundled data
 * and opens the hospital list for the tapped city. onCreate reads the province id, sets up the
 * list and runs loadCities on a ThreadUtil task, which binds a HospitalAdapter or shows the empty
 * state. A tapped city turns off same-city mode in the shared HospitalUiConfig before
 * HospitalActivity is launched. The screen finishes on HospitalSetEvent, which HospitalActivity
 * posts once a hospital is saved.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;

/**
 * Description 城市
 */
public class HospitalCityActivity extends PeriodBaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private LoadingView loadingView;
    private HospitalAdapter adapter;
    private List<HospitalModel> cities;
    private int provinceId;
    /**
     * Static and shared by all instances; it is notified in onDestroy but left set afterwards.
     */
    public static OnActivityListener mActivityListner;

    public static void enterActivity(Context context, int id) {
        // Clears any listener left by an earlier launch.
        mActivityListner = null;
        Intent intent = new Intent(context, HospitalCityActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, int id, OnActivityListener listener) {
        mActivityListner = listener;
        Intent intent = new Intent(context, HospitalCityActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mActivityListner)
            mActivityListner.onActivityFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and getCities(0) returns the top-level entries, that is, the
        // provinces.
        this.provinceId = getIntent().getIntExtra("id", 0);
        initView();
        loadCities();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    private void initView() {
        titleBarCommon.setTitle(R.string.select_area);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        pullToRefreshListView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Clears same-city mode, so HospitalActivity shows the plain title without the
                // change-city button. Its other config flags and its static listener stay as they
                // were, since its enterActivity is not used here.
                HospitalActivity.config.isSameCity = false;
                Intent intent = new Intent(context, HospitalActivity.class);
                // The city id becomes the area id that HospitalActivity queries hospitals for.
                intent.putExtra("id", cities.get(position).id);
                context.startActivity(intent);
            }
        };
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(onItemClickListener);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loadingView) {
            loadCities();
        }
    }

    private void loadCities() {
        loadingView.setStatus(this, LoadingView.STATUS_LOADING);
        // No network check is made: cities come from the local asset through HospitalController,
        // whose parsed list is cached after the first load.
        ThreadUtil.addTaskMsg(this, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return HospitalController.getInstance().getCities(getApplicationContext(), provinceId);
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                cities = (List<HospitalModel>) result;
                if (cities != null && cities.size() > 0) {
                    adapter = new HospitalAdapter(HospitalCityActivity.this, cities, false);
                    ListView listView = pullToRefreshListView.getRefreshableView();
                    listView.setAdapter(adapter);
                } else {
                    loadingView.setStatus(HospitalCityActivity.this, LoadingView.STATUS_NODATA);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread when this activity is registered, so picking a
     * hospital also closes this list.
     */
    public void onEventMainThread(final HospitalSetEvent event) {
        finish();
    }

}
