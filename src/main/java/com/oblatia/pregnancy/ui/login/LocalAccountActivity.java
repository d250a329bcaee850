/*
 * Shows, as a list, the accounts returned by LocalAccountController. onCreate sets the layout and
 * title, and onExtraAction then looks up the views. It either shows the no-network state or shows
 * loading and asks the injected controller to fetch the accounts. The result arrives as a
 * LocalAccountEvent in onEventMainThread, which fills the list through a new LocalAccountAdapter
 * or shows a no-data message.
 */
package com.oblatia.pregnancy.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.controller.my.LocalAccountController;
import com.oblatia.pregnancy.data.LocalAccountDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * 本地帐号登录
 * 
 */
public class LocalAccountActivity extends PregnancyActivity {

	private ScrollView scrollView;
	private LoadingView loadingView;
	private	MeasuredListView listView;
	private LocalAccountAdapter adapter;
	private View bottomView;
	
	@Inject
	LocalAccountController controller;
	
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LocalAccountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_local_account);
		titleBarCommon.setTitleRes(R.string.look_local_account);
		onExtraAction();
	}
	
	private void onExtraAction() {
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		listView = (MeasuredListView) findViewById(com.quavolix.eco.R.id.listview);
		bottomView = findViewById(com.quavolix.eco.R.id.bottom);
		// Without a network no request is made, so no event follows and the no-network status
		// stays on screen.
		if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		} else {
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			controller.requestLocalAccounts(this);
		}
	}
	
	public void onEventMainThread(LocalAccountController.LocalAccountEvent event) {
		List<LocalAccountDO> accounts = event.accounts;
		// A null list with a message shows that message, and a null list without one leaves the
		// loading status unchanged.
		if(accounts!=null){
			if(accounts.size()>0){
				scrollView.setVisibility(View.VISIBLE);
				loadingView.setStatus(0);
				// Each event builds a fresh adapter over the event's list rather than updating the
				// previous one.
				adapter = new LocalAccountAdapter(this,accounts);
				listView.setAdapter(adapter);
			}else{
				scrollView.setVisibility(View.GONE);
				loadingView.showStatus(LoadingView.STATUS_NODATA,R.string.local_no_regest_account);
			}
		}else if(!TextUtils.isEmpty(event.message)){
			loadingView.showStatus(LoadingView.STATUS_NODATA,event.message);
		}
		
	}
}
