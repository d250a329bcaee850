/*
 * Shows the hospitals of one city and records the user's pick. onCreate reads cityId and
 * isSameCity from the intent, and refresh asks HospitalController for that city's hospitals. The
 * reply arrives as a HospitalEvent in onEventMainThread, which fills hospitalList and attaches a
 * HospitalAdapter. Tapping a row writes the hospital into the cached user info, saves and syncs
 * it, then opens the main screen or returns to the profile. onDestroy tells the controller the
 * profile may have changed.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.HospitalController;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.framework.ui.common.TitleBarCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HospitalActivity extends PregnancyActivity{

	@Bind(R.id.pulllistview)
	PullToRefreshListView pullListView;
	@Bind(R.id.loadingView)
	LoadingView loadingView;
	@Bind(com.quavolix.eco.R.id.head_common_layout)
	TitleBarCommon titleBarCommon;
	@Inject
	HospitalController hospitalController;

	private Context context;
    private Context activity;
    private int cityId;
    private List<HospitalDO> hospitalList;
    private HospitalAdapter adapter;
    private boolean isSameCity;
    private UserInfoDO userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_city);
        onExtraAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, whether or not the user chose a hospital.
        hospitalController.notifyProfileUpdate();

    }

    private void onExtraAction() {
        // userInfo is loaded first because itemClick writes into this cached object rather than
        // fetching a fresh one.
        userInfo = hospitalController.getUserInfo();
        readIntentExtras();
        initState();
        setupTitleBar();
    }

    private void readIntentExtras(){
        // cityId defaults to 0 when the extra is missing. It is both the fetch key and the filter
        // that onEventMainThread uses to accept replies.
        cityId = getIntent().getIntExtra("cityId",0);
        isSameCity = getIntent().getBooleanExtra("isSameCity",false);
    }

    private void initState(){
        context = PregnancyApp.getContext();
        activity = this;
        // The list must exist before refresh, because onEventMainThread clears and refills this
        // same list.
        hospitalList = new ArrayList<HospitalDO>();
        refresh();
    }

    private void setupTitleBar() {
        // In same-city mode the title bar gets a change-city action that opens
        // HospitalProvinceActivity. Otherwise it only shows the select-hospital title.
        if (isSameCity){
            titleBarCommon.setTitle(com.quavolix.eco.R.string.same_city_hospital);
            titleBarCommon.setActionText(com.quavolix.eco.R.string.change_city).setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HospitalProvinceActivity.start(HospitalActivity.this);
                }
            });
        }else{
            titleBarCommon.setTitle(com.quavolix.eco.R.string.select_hospital);
        }

    }

    // ----------------- 点击 --------------------
    @OnClick(R.id.loadingView)
    public void refresh() {
        loadingView.showStatus(this, LoadingView.STATUS_LOADING);
        hospitalController.fetchHospital(cityId);
    }

    @OnItemClick(android.R.id.list)
	public void itemClick(int position){
        // The row's hospital name and id, plus the current cityId, go into userInfo. It is saved
        // through saveUserInfo and then synced with the hospital name.
        userInfo.setUserHospital(hospitalList.get(position).getName());//醫院名字
        userInfo.setUserHospitalId(hospitalList.get(position).getId());
        userInfo.setUserHospitalCityId(cityId);
        hospitalController.saveUserInfo(userInfo);
        hospitalController.syncUserInfo(this,hospitalList.get(position).getName());
        // With is_from_community set, the user lands on MainActivity at "/circles". Otherwise
        // CLEAR_TOP with SINGLE_TOP brings an existing MyProfileActivity forward, dropping the
        // activities above it instead of stacking a new profile screen.
        if(getIntent().getBooleanExtra("is_from_community",false)) {
            MainActivity.start(this, "/circles");
        }else{
            Intent intent = new Intent(this, MyProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        Map<String, String> uLongs = new HashMap<>();
        uLongs.put("身份", StringToolUtils.stringOf(hospitalController.getAccountStatus()));
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xzyy");
	}

    // ----------------- EventBus --------------------
    /**
     * 接收按城市加载的医院列表
     */
    public void onEventMainThread(HospitalController.HospitalEvent hEvent) {
        // Replies for other cities are ignored. For example, an event of type 12 while cityId is 7
        // leaves the screen unchanged.
        if (hEvent.type == cityId){
            loadingView.setStatus(0);
            // A null or empty reply shows the no-data state and leaves any rows already in
            // hospitalList as they were.
            if (hEvent.hospitals !=null && hEvent.hospitals.size()>0){
                //获取成功
                hospitalList.clear();
                hospitalList.addAll(hEvent.hospitals);
                // The adapter keeps hospitalList itself, not a copy. Passing false keeps the right
                // arrow visible on each row.
                adapter = new HospitalAdapter(HospitalActivity.this, hospitalList, false);
                pullListView.getRefreshableView().setAdapter(adapter);
            }else{
                loadingView.showStatus(this, LoadingView.STATUS_NODATA);
            }
        }
    }

}
