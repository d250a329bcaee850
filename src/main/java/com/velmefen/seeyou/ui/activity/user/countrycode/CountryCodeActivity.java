/*
 * Screen for picking a country dialing code. It shows a list of letter headers and countries, with
 * a letter side bar and a search box. The list lives in the CountryCodeController singleton and is
 * shown from memory at once, then reloaded from the cache file or the bundled asset on a
 * background task. Typing swaps in a search adapter over the controller's searchResults, and
 * clearing the box restores the full list. Tapping a country passes its name and code to the
 * static listener set by enterActivity, then closes the screen.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MySideBar;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;

public class CountryCodeActivity extends PeriodBaseActivity
		implements MySideBar.OnTouchingLetterChangedListener {

	/**
	 * This field is static, so each call to enterActivity replaces the listener for every instance
	 * of this screen. It is read when a country row is tapped.
	 */
	private static CountryCodeController.OnCountryCodeListener listener;
	private Activity activity;
	private MyCountryCodeAdapter adapter;
	private ListView listView;
	private MySideBar sideBar;
	private LoadingView loadingView;
	private EditText searchEditText;
	private TextView emptyView;

	public static void enterActivity(Context context, CountryCodeController.OnCountryCodeListener listener) {
		Helper.startActivity(context, CountryCodeActivity.class);
		CountryCodeActivity.listener = listener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_city;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarCommon.setTitle("选择国家或地区");
		this.activity = this;
		this.initViews();
		this.setLisener();
		sideBar.setOnTouchingLetterChangedListener(this);
		loadCountryCodes();
	}

	private void initViews() {
		this.searchEditText = (EditText) findViewById(R.id.search_et_search);
		this.searchEditText.setHint("选择国家或地区");
		this.listView = (ListView) findViewById(R.id.listview);
		this.emptyView = (TextView) findViewById(R.id.emptyView);
		this.emptyView.setText("抱歉，暂时没有找到相关国家或地区");
		this.emptyView.setVisibility(View.GONE);
		this.sideBar = (MySideBar) findViewById(R.id.myview);
		this.loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView.setFastScrollEnabled(false);
	}

	public void setLisener() {
		searchEditText.addTextChangedListener(searchWatcher);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyCountryCodeModel model = (MyCountryCodeModel) parent.getItemAtPosition(position);
				// Only type-2 rows (countries) are selectable; tapping a letter header does
				// nothing.
				if (model.country_code_type == 2) {
					listener.onCountryCodeSelected(model.country_code_zh_name, model.country_code);
					finish();
				}
			}
		});
	}

	/**
	 * 加载国家区号
	 */
	private void loadCountryCodes() {
		// A list already filled by an earlier visit is shown immediately. Otherwise a loading
		// indicator is shown until the background load below finishes.
		if (CountryCodeController.getInstance(activity).countryCodes.size() > 0) {
			adapter = new MyCountryCodeAdapter(activity, CountryCodeController.getInstance(activity).countryCodes);
			listView.setAdapter(adapter);
		} else {
			loadingView.setStatus(activity, LoadingView.STATUS_LOADING);
		}
		ThreadUtil.addTaskForOtherIo(this.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				// getCountryCodes returns the cached list, or parses the asset when the cache is
				// empty.
				List<MyCountryCodeModel> list = CountryCodeController.getInstance(activity).getCountryCodes();
				return list;
			}

			@Override
			public void onFinish(Object result) {
				loadingView.hide();
				List<MyCountryCodeModel> list = (List<MyCountryCodeModel>) result;
				// The shared list is refilled in place. The full-list adapter holds the same list
				// object, so notifyDataSetChanged is enough to show the new rows.
				CountryCodeController.getInstance(activity).countryCodes.clear();
				CountryCodeController.getInstance(activity).countryCodes.addAll(list);
				// When the load returns no rows, the loading view is hidden and no adapter is
				// created.
				if (list.size() > 0) {
					if (adapter == null) {
						adapter = new MyCountryCodeAdapter(activity, CountryCodeController.getInstance(activity).countryCodes);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 实现SlideBar的回调
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		// Header rows store their letter in country_code_zh_name. The scan therefore finds the
		// first header whose name equals the touched letter.
		int index = -1;
		int size = CountryCodeController.getInstance(activity).countryCodes.size();
		for (int i = 0; i < size; i++) {
			MyCountryCodeModel model = CountryCodeController.getInstance(activity).countryCodes.get(i);
			if (model.country_code_type == 1 && model.country_code_zh_name.equals(s)) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			// These indices are positions in the full list. They only line up while the full-list
			// adapter is shown; the side bar is hidden while search results are displayed.
			listView.setSelection(index);
		}
	}

	TextWatcher searchWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			// A query that is only whitespace counts as empty. It restores the side bar and puts a
			// fresh adapter over the full list.
			if (s.toString().trim().length() == 0) {
				searching = false;
				emptyView.setVisibility(View.GONE);
				sideBar.setVisibility(View.VISIBLE);
				sideBar.invalidate();
				CountryCodeController.getInstance(activity).searchResults.clear();
				adapter = new MyCountryCodeAdapter(activity, CountryCodeController.getInstance(activity).countryCodes);
				listView.setAdapter(adapter);
			} else {
				searching = true;
				searchCountryCodes(s.toString());
			}
		}

	};
	/**
	 * The background search reads this flag when it runs, not when it is started.
	 */
	boolean searching = false;

	private void searchCountryCodes(final String keyword) {
		// The shared result list is cleared and a new adapter over it is set at once, so the list
		// shows nothing until matches arrive.
		CountryCodeController.getInstance(activity).searchResults.clear();
		final MyCountryCodeAdapter searchAdapter = new MyCountryCodeAdapter(activity, CountryCodeController.getInstance(activity).searchResults);
		adapter = searchAdapter;
		listView.setAdapter(adapter);
		ThreadUtil.addTaskForOtherIo(this.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				// The keyword is uppercased before the search. searching is read at this point, so
				// if the query was cleared in the meantime the controller returns an empty list.
				List<MyCountryCodeModel> result = CountryCodeController.getInstance(activity).searchCountryCodes(keyword.toUpperCase(),
						searching);
				return result;
			}

			@Override
			public void onFinish(Object result) {
				// Results that arrive after the query was cleared or changed (another adapter is
				// set) are dropped. Without this check, a late search would overwrite the restored
				// full list, or add the countries of an earlier keyword to the current results.
				if (searching && adapter == searchAdapter) {
					List<MyCountryCodeModel> list = (List<MyCountryCodeModel>) result;
					sideBar.setVisibility(View.GONE);
					if (list.size() > 0) {
						emptyView.setVisibility(View.GONE);
						CountryCodeController.getInstance(activity).searchResults.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						// When nothing matches, the empty message is shown and the side bar stays
						// hidden.
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

}
