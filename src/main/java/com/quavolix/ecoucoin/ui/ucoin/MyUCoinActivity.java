/*
 * Shows the coin screen with three tabs, task, detail and exchange, whose contents swap inside
 * R.id.content when a tab is selected. Each tab's content is a web fragment when a URL for it is
 * stored in shared preferences, or a native fragment otherwise. A fragment is found again by its
 * tag, so it is shown rather than added a second time. The detail and exchange tabs require login
 * and fall back to the task tab without one. onCreate builds the tabs, attaches the selection
 * listener, then either picks the first tab from the intent or restores the one saved in
 * onSaveInstanceState.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 我的优币页面
 */
public class MyUCoinActivity extends UCoinBaseActivity {
	private TabLayout tabLayout;
    public static final String TASK_TAG = "UCoinTaskFragment";// fragment标记，用于判断是否已添加
    public static final String DETAIL_TAG = "UCoinDetailFragment";
	public static final String DUIHUAN_TAG = "UCoinExchangeFragment";
	private static final String TAB_SELECT_INDEX_KEY = "tab_select_index";

	/**
	 * These indexes match the order of the tabs built in onCreate and are the values expected in
	 * the "tab" extra.
	 */
	public static final int TASK_TYPE = 0;// 任务列表
	public static final int DETAIL_TYPE = 1;// 优币记录
	public static final int DUIHUAN_TYPE = 2;// 兑换记录
	private FragmentManager fragmentManager;
    /**
     * References to the tab fragments, refreshed from the fragment manager by tag in switchTab.
     * After recreation they are null until a tab is switched to.
     */
    private Fragment taskFragment;// 任务列表
    private Fragment detailFragment;// 优币记录
	private Fragment exchangeFragment;// 兑换记录
	private Context context;
	/**
	 * The index last passed to switchTab or read from the intent, written out in
	 * onSaveInstanceState.
	 */
	private int selectedTab;

	public static void enterActivity(Context context, int tabType) {
		Intent intent = new Intent();
		intent.setClass(context, MyUCoinActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tab", tabType);// 0 - 任务; 1 - 明细; 2 - 对换
		context.startActivity(intent);
	}

	/**
	 * Puts the same extra as enterActivity, but returns the intent for the caller to start.
	 */
	public static Intent getNotifyIntent(Context context, int tabType) {
		Intent intent = new Intent(context, MyUCoinActivity.class);
		intent.putExtra("tab", tabType);// 0 - 任务; 1 - 明细; 2 - 对换
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_my_ucoin_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBarCommon.setCustomTitleBar(Color.WHITE);

		context = this;

		EventsUtils.getInstance().countEvent(this,"wdyb",-334,"");

		fragmentManager = getSupportFragmentManager();

		((ImageView)findViewById(R.id.image_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.ucoin_detail_tablayout);
		if(tabLayout != null){
			setupTabs(Arrays.asList("任务", "明细", "兑换"));
		}
		// The listener is attached only after the tabs exist, so TabLayout's own selection of the
		// first added tab never reaches switchTab. The alreadySelected checks below cover that
		// case.
		showClipboardGoods();
		if (savedInstanceState == null) {
			scheduleClipboardCheck();
		} else {
			selectedTab = savedInstanceState.getInt(TAB_SELECT_INDEX_KEY);
			try {
				if(tabLayout != null) {
					// Selecting the tab that is already selected reports a reselection, which is
					// ignored here, so switchTab is called directly to show its content. For
					// example, restoring tab 0 takes this path, while restoring tab 2 goes through
					// the listener.
					boolean alreadySelected = tabLayout.getSelectedTabPosition() == selectedTab;
					tabLayout.getTabAt(selectedTab).select();
					if (alreadySelected) switchTab(selectedTab);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tabs other than the first get the unselected colour up front, since the first one starts
	 * selected. Later colour changes come from the listener.
	 */
	private void setupTabs(final List<String> list) {
		TabLayoutHelper tabLayoutHelper = new TabLayoutHelper(this);
		for (int i = 0; i < list.size(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			View tabView = tabLayoutHelper.createTabView(list.get(i));
			TextView t = (TextView) tabView.findViewById(R.id.tab_item_tv);
			t.setTextSize(18);
			tab.setCustomView(tabView);
			tabLayout.addTab(tab);
			if(i != 0){
				setTabTextColor(tab, R.color.black_at);
			}
		}

		tabLayoutHelper.initTabLayout(tabLayout, 10);
	}

	private void scheduleClipboardCheck() {
		selectedTab = 0;
		// Selection happens only when the intent has extras. Without extras, no tab is switched to
		// here.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			// 默认选中任务
			selectedTab = bundle.getInt("tab", 0);
			// The plain "tab" extra read above stands unless this is a protocol intent, in which
			// case the values below take over.
			if(ProtocolUtil.isProtocolIntent(getIntent())){
				String isFromMsgType = ProtocolUtil.getParam("isFromMsgType", bundle);
				//兼容从push过来的，旧逻辑根据msgType来跳转。
				if(!StringUtils.isNull(isFromMsgType) && StringUtil.isDigitsOnly(isFromMsgType)){//判断是push来的
					selectedTab = StringUtils.parseInt(isFromMsgType);
				}
				String path = bundle.getString("uri-call-path","/youbi/task");
				// The path decides the tab whenever "uri-call-path" is present or isFromMsgType is
				// not all digits. For example, isFromMsgType "1" with no path gives tab 1, adding
				// the path "/youbi/exchange" gives tab 2, and an unknown path gives 0.
				if(bundle.getString("uri-call-path") != null || StringUtils.isNull(isFromMsgType) || !StringUtil.isDigitsOnly(isFromMsgType))
				switch (path){
					case "/youbi/task":{
						selectedTab = 0;
						break;
					}
					case "/youbi/record":{
						selectedTab = 1;
						break;
					}
					case "/youbi/exchange":{
						selectedTab = 2;
						break;
					}
					default:{
						selectedTab = 0;
						break;
					}

				}
			}
			try {
				if(tabLayout != null) {
					boolean alreadySelected = tabLayout.getSelectedTabPosition() == selectedTab;
					// An index outside 0 to 2 makes getTabAt return null. The exception that
					// follows is caught and printed, and the current selection stays as it was.
					tabLayout.getTabAt(selectedTab).select();
					if (alreadySelected) switchTab(selectedTab);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showClipboardGoods() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Selection colours the tab red and switches the content. Unselection only
				// restores the colour, and a reselection does nothing.
				setTabTextColor(tab, R.color.red_b);
				switchTab(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				setTabTextColor(tab, R.color.black_at);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	private void setTabTextColor(TabLayout.Tab tab, int colorRes){
		if(tab == null){
			return;
		}
		View tabView = tab.getCustomView();
		if(tabView != null){
			TextView tv = (TextView) tabView.findViewById(R.id.tab_item_tv);
			if(tv != null){
				SkinManager.getInstance().setTextColor(tv, colorRes);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only selectedTab is stored, under TAB_SELECT_INDEX_KEY, for onCreate to restore.
		if (outState != null)
			outState.putInt(TAB_SELECT_INDEX_KEY, selectedTab);
	}

	/**
	 * 设置webview参数
	 *
	 * @param fragment
	 * @param url
	 * @param isfresh
	 */
	private void setWebArguments(Fragment fragment, String url, boolean isfresh) {
		setIntent(new Intent());
		Bundle bundle = new Bundle();
		bundle.putString("uri-call-param", ""); // 提供给webview的参数
		bundle.putString("url", url);
		bundle.putBoolean("title_use_web", false);
		bundle.putBoolean("isIgnoreNight", true);
		bundle.putBoolean("isfresh", isfresh);
		bundle.putBoolean("is_show_title_bar", false);
		fragment.setArguments(bundle);
	}

	private void switchTab(int index) {
		try {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// selectedTab is set before the login check; a redirect to login then selects the
			// task tab, which records it again.
			selectedTab = index;
			switch (index) {
				case TASK_TYPE:
					MobclickAgent.onEvent(getApplicationContext(), "wdyb-ybrw");
					Fragment f1 = fragmentManager
							.findFragmentByTag(TASK_TAG);
					// The lookup by tag finds fragments the manager already holds, including after
					// recreation when the fields are null. A fragment of another type under the
					// tag is ignored, and a new one is added.
					if(f1 != null && (f1 instanceof UCoinTaskFragment || f1 instanceof EcoWebViewFragment)){
						taskFragment = f1;
						ft.show(taskFragment);
					}else{
						String task_url = SharedPreferencesUtil.getString("coin_task_h5_url", getApplicationContext());
						// A stored URL that is non-null and non-empty selects the web fragment;
						// otherwise the native fragment is used. The preference is read only when
						// no fragment is found under the tag, so a changed URL affects only newly
						// added fragments.
						if(task_url != null && !TextUtils.isEmpty(task_url)){
							taskFragment = new EcoWebViewFragment();
							setWebArguments(taskFragment, task_url, true);
						}else{
							taskFragment = new UCoinTaskFragment();
						}
						ft.add(R.id.content, taskFragment, TASK_TAG);
					}
					// Only fragments already added are hidden; the others have nothing on screen
					// yet.
					if (detailFragment != null && detailFragment.isAdded())
						ft.hide(detailFragment);
					if (exchangeFragment != null && exchangeFragment.isAdded())
						ft.hide(exchangeFragment);
					break;
				case DETAIL_TYPE:
					MobclickAgent.onEvent(getApplicationContext(), "wdyb-ybmx");
					// The detail and exchange tabs need a login: without one the method returns
					// before committing, so the transaction is dropped and the task tab is
					// selected instead.
					if (!UCoinConfigController.getInstance().isLogin2()) {
						ToastUtils.show(this, getResources().getString(R.string.no_login_tips));
						MobclickAgent.onEvent(getApplicationContext(), "tc-dlcz");
						UCoinConfigController.getInstance().jumpToLogin(context);
						tabLayout.getTabAt(TASK_TYPE).select();
						return;
					}
					Fragment f2 = fragmentManager
							.findFragmentByTag(DETAIL_TAG);
					if(f2 != null && (f2 instanceof UCoinDetailFragment || f2 instanceof EcoWebViewFragment)){
						detailFragment = f2;
						ft.show(detailFragment);
					}else{
						String detail_url = SharedPreferencesUtil.getString("coin_detail_h5_url", getApplicationContext());
						if(detail_url != null && !TextUtils.isEmpty(detail_url)){
							detailFragment = new EcoWebViewFragment();
							setWebArguments(detailFragment, detail_url, false);
						}else{
							detailFragment = new UCoinDetailFragment();
						}
						ft.add(R.id.content, detailFragment, DETAIL_TAG);
					}
					if (taskFragment != null && taskFragment.isAdded())
						ft.hide(taskFragment);
					if (exchangeFragment != null && exchangeFragment.isAdded())
						ft.hide(exchangeFragment);
					break;
				case DUIHUAN_TYPE:
					MobclickAgent.onEvent(getApplicationContext(), "wdyb-ybdh");
					if (!UCoinConfigController.getInstance().isLogin2()) {
						ToastUtils.show(this, getResources().getString(R.string.no_login_tips));
						MobclickAgent.onEvent(getApplicationContext(), "tc-dlcz");
						UCoinConfigController.getInstance().jumpToLogin(context);
						tabLayout.getTabAt(TASK_TYPE).select();
						return;
					}
					Fragment f3 = fragmentManager
							.findFragmentByTag(DUIHUAN_TAG);
					if(f3 != null && (f3 instanceof UCoinExchangeFragment || f3 instanceof EcoWebViewFragment)){
						exchangeFragment = f3;
						ft.show(exchangeFragment);
					}else{
						String exchange_url = SharedPreferencesUtil.getString("coin_exchange_h5_url", getApplicationContext());
						if(exchange_url != null && !TextUtils.isEmpty(exchange_url)){
							exchangeFragment = new EcoWebViewFragment();
							setWebArguments(exchangeFragment, exchange_url, false);
						}else{
							exchangeFragment = new UCoinExchangeFragment();
						}
						ft.add(R.id.content, exchangeFragment, DUIHUAN_TAG);
					}
					if (taskFragment != null && taskFragment.isAdded())
						ft.hide(taskFragment);
					if (detailFragment != null && detailFragment.isAdded())
						ft.hide(detailFragment);
					break;
			}
			// One commit happens per switch, allowing state loss. Any exception thrown before this
			// point is printed, and the transaction is dropped.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
