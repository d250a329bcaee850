/*
 * Lets the user pick a city in a province before choosing a hospital. onCreate reads provinceId,
 * and refresh asks HospitalCityController for that province's cities while the loading view shows
 * progress. A HospitalCityEvent fills a HospitalAdapter, with cities arriving as HospitalDO items.
 * Tapping a row forwards the current intent to HospitalActivity with that row's id as cityId.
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

import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.HospitalCityController;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.framework.ui.common.TitleBarCommon;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HospitalCityActivity extends PregnancyActivity{

	@Bind(R.id.pulllistview)
	PullToRefreshListView pullListView;
	@Bind(R.id.loadingView)
	LoadingView loadingView;
	@Bind(com.quavolix.eco.R.id.head_common_layout)
	TitleBarCommon titleBarCommon;
	@Inject
	HospitalCityController hospitalCityController;

	private Context context;
    private Context activity;
    private int provinceId;
    private List<HospitalDO> hospitalList;
    private HospitalAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_city);
        onExtraAction();
    }

    private void onExtraAction() {
        readIntentExtras();
        initState();
        setupTitleBar();
    }

    private void readIntentExtras() {
        // provinceId defaults to -1 when the extra is absent and is passed unchanged to
        // fetchHospitalCity.
        provinceId = getIntent().getIntExtra("provinceId",-1);
    }

    private void initState(){
        context = PregnancyApp.getContext();
        activity = this;
        // The list is created before refresh so onEventMainThread always has a list to clear and
        // refill.
        hospitalList = new ArrayList<HospitalDO>();
        refresh();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(com.quavolix.eco.R.string.select_area);
    }

    // ----------------- 点击 --------------------
    @OnClick(R.id.loadingView)
    public void refresh() {
        loadingView.showStatus(this, LoadingView.STATUS_LOADING);
        hospitalCityController.fetchHospitalCity(provinceId);
    }

    @OnItemClick(android.R.id.list)
    public void enterHospitalActivty(AdapterView<?> parent, View view, int position, long id) {
        // Reusing the incoming intent carries its extras, such as isSameCity and
        // is_from_community, through to HospitalActivity alongside the new cityId.
        Intent intent = getIntent();
        intent.setClass(this, HospitalActivity.class);
        intent.putExtra("cityId",hospitalList.get(position).getId());
        startActivity(intent);
    }

    // ----------------- EventBus --------------------
    /**
     * 接收按省份加载的城市列表
     */
    public void onEventMainThread(HospitalCityController.HospitalCityEvent hEvent) {
        loadingView.setStatus(0);
        // This handler does not compare the event with provinceId, so any HospitalCityEvent
        // replaces the list. A null or empty reply shows no-data instead.
        if (hEvent.hospitals !=null && hEvent.hospitals.size()>0){
            //获取成功
            hospitalList.clear();
            hospitalList.addAll(hEvent.hospitals);
            adapter = new HospitalAdapter(HospitalCityActivity.this, hospitalList,false);
            pullListView.getRefreshableView().setAdapter(adapter);
        }else{
            loadingView.showStatus(this, LoadingView.STATUS_NODATA);
        }
    }

	/**
	 * 发布修改事件完成，移除弹出框
	 */
	public void onEventMainThread(SetHospitalEvent event) {
		// This only closes the PhoneProgressDialog; the city list is left untouched.
		PhoneProgressDialog.dismiss();
	}
}
