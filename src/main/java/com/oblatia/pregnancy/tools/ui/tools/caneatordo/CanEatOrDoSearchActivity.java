/*
 * Runs the search and category-list screen of the eat and do tools, with type 0 meaning eat and
 * any other value meaning do. parseIntent reads the extras. A positive category id then builds a
 * titled list with a crowd and suitability filter; otherwise a search box in the title bar drives
 * suggestion searches through the inherited search method. Every committed search goes through
 * performSearch, which adds a CanEatOrDoSearchFragment on first use and afterwards passes it the
 * keyword, category, matters and crowd. lastKeyword and skipNextSearch let back and cancel restore
 * the committed text without starting another suggestion search.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.TwoWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.TwoWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 适宜搜索页
 */
public class CanEatOrDoSearchActivity extends SearchBaseActivity implements SearchBaseFragment.SearchFragmentCallbacks {

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_SHAREINFO = "shareInfo";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CATEGORY_ID = "category_id";
	public static final String EXTRA_FROM = "from";
	public static final String EXTRA_KEYWORD = "keyword";

	private EditText searchEdit;
	protected LinearLayout searchRightLayout;
	private int type;
	private SerializableMap shareInfo;
	View searchLayout;
	View resultLayout;

	private int categoryId;
	private String title;
	private String lastKeyword;
	/**
	 * Set just before a non-empty lastKeyword is put back into the edit box, so the text watcher
	 * skips exactly one suggestion search and then clears the flag.
	 */
	private boolean skipNextSearch;
	private int fromSource;
	private String keyword2;

	/**
	 * matters and crowd are the filter codes sent to the fragment, and 0 in either means no
	 * filter. Their order differs from the dialog wheels: crowd code 4 is the third wheel entry
	 * and 3 the fourth, and matters code 3 is the second entry and 2 the third.
	 */
	private int matters;
	private int crowd;
	final String[] crowdNames = { "孕妇", "产妇", "哺乳", "宝宝" };
	final String[] suitabilityNames = { "适宜", "慎吃", "禁止" };
	/**
	 * Filled only in category mode by loadSuitabilityIcons, in the same order as suitabilityNames,
	 * and read by updateResultView with the same index mapping the dialog uses.
	 */
	private final List<Drawable> suitabilityIcons = new ArrayList<Drawable>();
	ImageView closeButton;
	CanEatOrDoSearchFragment searchFragment;

	public int clickKeywordIndex;
	public boolean isClickKeywordToSearch;

	/**
	 * 键盘状态 当前状态： KeyboardVisable or KeyboardHidden
	 */
	boolean keyboardVisible;
	@Inject
	CanEatOrDoSearchController controller;

	@Override
	protected void initInject() {
		// Injection happens only when the switch allows it. Otherwise controller stays null, which
		// showFilterDialog checks before using it.
		if (configSwitch.isEnabled(0)) {
			PregnancyToolApp.inject(this);
		}
	}

	@Override
	public SearchKeywordStatisticController.Source getForm() {
		return type == 0 ? SearchKeywordStatisticController.Source.CAN_EAT_SEARCH
				: SearchKeywordStatisticController.Source.CAN_DO_SEARCH;
	}

	@Override
	public SearchKeywordStatisticController.Location getLocation() {
		return type == 0 ? SearchKeywordStatisticController.Location.CAN_EAT
				: SearchKeywordStatisticController.Location.CAN_DO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before the base onCreate, so type and searchType are already set when that code
		// runs.
		parseIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.can_eat_list);

		// A positive category id means a category list with a filter. Otherwise a search title bar
		// is built, which is the only place searchEdit gets assigned.
		if (categoryId > 0) {
			initResultViews();
		} else {
			initSearchTitleBar();
		}

		// 键盘显示/隐藏 全局监听
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(globalLayoutListener);

		// When from is 60 the keyword extra is searched at once, and the delayed keyboard popup in
		// initSearchTitleBar is skipped for the same value.
		if (fromSource == 60) {
			performSearch(keyword2, false);
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(EXTRA_TYPE)) {
				type = intent.getExtras().getInt(EXTRA_TYPE);
			}
			if (intent.hasExtra(EXTRA_SHAREINFO)) {
				shareInfo = (SerializableMap) intent.getExtras().getSerializable(EXTRA_SHAREINFO);
			}
			if (intent.hasExtra(EXTRA_TITLE)) {
				title = intent.getStringExtra(EXTRA_TITLE);
			}
			if (intent.hasExtra(EXTRA_CATEGORY_ID)) {
				categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, 0);
			}
			if (intent.hasExtra(EXTRA_FROM)) {
				fromSource = intent.getIntExtra(EXTRA_FROM, 0);
			}
			if (intent.hasExtra(EXTRA_KEYWORD)) {
				keyword2 = intent.getStringExtra(EXTRA_KEYWORD);
			}
			// searchType follows type, 2 for eat and 3 for do. It is set only when the activity
			// has an intent.
			if (type == 0) {
				searchType = 2;
			} else {
				searchType = 3;
			}
		}
	}

	private void initSearchTitleBar() {
		searchLayout = findViewById(R.id.search_layout);

		// The in-layout search area is hidden because the search box lives in the custom title bar
		// instead.
		searchLayout.setVisibility(View.GONE);
		titleBarCommon.setCustomTitleBar(R.layout.public_head_for_search);

		searchEdit = (EditText) titleBarCommon.findViewById(R.id.editSearch);
		searchRightLayout = (LinearLayout) titleBarCommon.findViewById(R.id.searchRight);
		TextView btnSearch = (TextView) titleBarCommon.findViewById(R.id.btnSearch);

		ImageView btnCancel = (ImageView) titleBarCommon.findViewById(R.id.ivCallBack);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceUtils.hideKeyboard(CanEatOrDoSearchActivity.this);
				// While the suggestion list shows, cancel hides it and puts back the last
				// committed keyword without a new suggestion search. Only with the list hidden
				// does it close the screen.
				if (resultList.getVisibility() == View.VISIBLE) {//返回隐藏联想列表
					showList(false);
					skipNextSearch = true;
					searchEdit.setText(lastKeyword);
				} else {//直接返回上一页
					finish();
				}
			}
		});

		if (type == 0) {
			searchEdit.setHint(getString(R.string.can_eat_search));
		} else {
			searchEdit.setHint(getString(R.string.can_do_search));
		}

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A send action or an Enter key-down commits the search. Returning true consumes
				// the event so the key is not handled again.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					//键盘搜索
					performSearch(searchEdit.getText().toString(), false);
					return true;
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = searchEdit.getText().toString();

				// Empty text hides the clear control and runs an empty suggestion search.
				// Non-empty text shows the control and searches, unless a restore asked to skip
				// once.
				if (TextUtils.isEmpty(keyword)) {
					searchRightLayout.setVisibility(View.GONE);
					search("");
				} else {
					if (!skipNextSearch) {
						search(keyword);
					} else {
						skipNextSearch = false;
					}
					searchRightLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Regaining focus while text is still present shows the clear control again and
				// re-runs the suggestion search for that text.
				String keyword = searchEdit.getText().toString();
				if (hasFocus && !TextUtils.isEmpty(keyword)) {
					searchRightLayout.setVisibility(View.VISIBLE);
					search(keyword);
				}
			}
		});
		searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyword = searchEdit.getText().toString();
				if (!TextUtils.isEmpty(keyword)) {
					search(keyword);
				}
			}
		});

		searchRightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also fires the text watcher's empty branch before the explicit
				// empty search below.
				searchEdit.setText("");
				searchEdit.requestFocus();
				DeviceUtils.showKeyboard(CanEatOrDoSearchActivity.this, searchEdit);
				search("");
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (type == 0) {
					AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "ncss-ck");
				} else {
					AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nzss-ck");
				}
				String keyword = searchEdit.getText().toString();
				// Only non-empty input is logged as a user-input keyword click, and reportEnabled
				// is turned off before the search runs.
				if (!TextUtils.isEmpty(keyword)) {
					SearchKeywordStatisticController.logClick(form,
							SearchKeywordStatisticController.Location.USER_INPUT, keyword);
					reportEnabled = false;
					performSearch(keyword, false);
				}
			}
		});

		// After 200 ms the box is focused and the keyboard shown, except when from is 60, where
		// onCreate has already run a search.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (fromSource != 60) {
					searchEdit.requestFocus();
					DeviceUtils.showKeyboard(CanEatOrDoSearchActivity.this, searchEdit);
				}
			}
		}, 200);
	}

	private void initResultViews() {
		titleBarCommon.setTitle(title);
		// Only the eat type gets the filter action in the title bar.
		if (type == 0) {
			titleBarCommon.setRightTextRes(R.string.can_eat_or_do_filter);
			titleBarCommon.setRightTextListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showFilterDialog();
				}
			});
		}

		resultLayout = findViewById(R.id.search_result_layout);
		resultLayout.setVisibility(View.GONE);
		closeButton = (ImageView)findViewById(R.id.ivClose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing the filter chip resets both codes to 0, hides the chip and re-runs the
				// category search without a filter.
				matters = 0;
				crowd = 0;
				updateResultView();
				performSearch(null, true);
			}
		});

		loadSuitabilityIcons();

		// Loads the category list at once with a null keyword; force lets the call pass the
		// empty-keyword check in performSearch.
		performSearch(null, true);
	}

	private void updateResultView() {
		// The chip shows only when both codes are set. Example: crowd 4 and matters 3 show the
		// third crowd label with the second icon, the same entries the dialog wheels had selected.
		if (matters == 0 || crowd == 0) {
			resultLayout.setVisibility(View.GONE);
		} else {
			TextView resultText = (TextView) findViewById(R.id.tvResult);
			if (crowd == 3) {
				resultText.setText(crowdNames[3]);
			} else if (crowd == 4) {
				resultText.setText(crowdNames[2]);
			} else {
				resultText.setText(crowdNames[crowd - 1]);
			}

			if (matters == 2) {
				resultText.setCompoundDrawables(suitabilityIcons.get(2), null, null, null);
			} else if (matters == 3) {
				resultText.setCompoundDrawables(suitabilityIcons.get(1), null, null, null);
			} else {
				resultText.setCompoundDrawables(suitabilityIcons.get(matters - 1), null, null, null);
			}

			resultLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadSuitabilityIcons() {
		Resources res = getResources();
		Drawable shishi = res.getDrawable(R.drawable.apk_tool_candu);
		Drawable jinchi = res.getDrawable(R.drawable.apk_tool_notice);
		Drawable jinzhi = res.getDrawable(R.drawable.apk_tool_forbit);
		// Each drawable gets bounds at its minimum size because setCompoundDrawables draws nothing
		// for a drawable without bounds.
		shishi.setBounds(0, 0, shishi.getMinimumWidth(), shishi.getMinimumHeight());
		jinchi.setBounds(0, 0, jinchi.getMinimumWidth(), jinchi.getMinimumHeight());
		jinzhi.setBounds(0, 0, jinzhi.getMinimumWidth(), jinzhi.getMinimumHeight());
		suitabilityIcons.add(shishi);
		suitabilityIcons.add(jinchi);
		suitabilityIcons.add(jinzhi);
	}

	private void showFilterDialog() {
		int crowdIndex = 0;
		int suitabilityIndex = 0;
		// With no filter yet, the crowd wheel starts from the controller's baby age in parenting
		// mode: for example 30 gives index 1, 200 gives 2 and 400 gives 3. Otherwise both wheels
		// start at 0.
		if (matters == 0 || crowd == 0) {
			if (controller != null && controller.isParentingMode()) {
				int babyAge = controller.getBabyAge();
				if (babyAge <= 42) {
					crowdIndex = 1;// 产妇
				} else if (babyAge <= 365) {
					crowdIndex = 2;// 哺乳
				} else {
					crowdIndex = 3;// 宝宝
				}
			}
		} else {
			// With a filter set, the wheels start on the current codes, mapped back with the same
			// swaps used in the callback.
			if (crowd == 3) {
				crowdIndex = 3;
			} else if (crowd == 4) {
				crowdIndex = 2;
			} else {
				crowdIndex = crowd - 1;
			}

			if (matters == 2) {
				suitabilityIndex = 2;
			} else if (matters == 3) {
				suitabilityIndex = 1;
			} else {
				suitabilityIndex = matters - 1;
			}
		}
		TwoWheelModel twoWheelModel = new TwoWheelModel();
		twoWheelModel.setFirstCyclic(false);
		twoWheelModel.setFirstIndex(crowdIndex);
		twoWheelModel.setFirstValues(crowdNames);
		twoWheelModel.setSecondCyclic(false);
		twoWheelModel.setSecondValues(suitabilityNames);
		twoWheelModel.setSecondIndex(suitabilityIndex);
		twoWheelModel.setTitle("筛选");
		TwoWheelDialog twoWheelDialog = new TwoWheelDialog(this, twoWheelModel);
		twoWheelDialog.setCallBackListener(new WheelCallBackListener() {
			@Override
			public void onCallBack(Integer... result) {
				// Without a network the selection is dropped and both codes keep their old values.
				if (!NetWorkStatusUtils.isNetworkAvailable(CanEatOrDoSearchActivity.this)) {
					ToastUtils.show(CanEatOrDoSearchActivity.this,
							getString(R.string.can_eat_no_net));
					return;
				}
				// The wheel index plus one, with 3 and 4 swapped: index 2 becomes crowd 4, and
				// index 3 becomes crowd 3.
				crowd = result[0] + 1;
				if (crowd == 3) {
					crowd = 4;
				} else if (crowd == 4) {
					crowd = 3;
				}
				// Likewise, index 1 becomes matters 3, and index 2 becomes matters 2.
				matters = result[1] + 1;
				if (matters == 2) {
					matters = 3;
				} else if (matters == 3) {
					matters = 2;
				}
				updateResultView();
				performSearch(null, true);

                // The analytics attributes use the raw wheel indexes; an index out of range only
                // logs an error.
                try {
                    Map<String, String> attr = new HashMap<String, String>();
                    attr.put("身份", crowdNames[result[0]]);
                    attr.put("适宜程度", suitabilityNames[result[1]]);
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnc-sx", attr);
                } catch (Exception e) {
                    Log.e(TAG, "Get type array out of index !");
                }
			}

		});
		twoWheelDialog.show();
	}

	@Override
	public void onItemClick(Object item) {
		// Eat items open the eat detail with the share info, do items open the do detail, and any
		// other type is ignored.
		if (item instanceof CanEatListDO) {
			CanEatListDO canEatListDO = (CanEatListDO) item;
			PregnancyToolDock.enterToolActivity.startCanEatDetail(CanEatOrDoSearchActivity.this,
					canEatListDO.getId(), canEatListDO.getTitle(), shareInfo, true);
		} else if (item instanceof CanDoListDO) {
			CanDoListDO canDoListDO = (CanDoListDO) item;
			PregnancyToolDock.enterToolActivity.startCanDoDetail(this, canDoListDO.getId(), canDoListDO.getTitle());
		}
	}

	@Override
	public void onItemClickStatistics() {
	}

	private void performSearch(String keyword, boolean force) {
		// searchEdit exists only in search mode, and setting its text also fires the text watcher.
		if (searchEdit != null) {
			searchEdit.clearFocus();
			searchEdit.setText(keyword);
		}
		lastKeyword = keyword;
		showList(false);
		// An empty keyword without force clears lastKeyword and only shows a toast. Forced calls
		// pass even with a null keyword.
		if (TextUtils.isEmpty(keyword) && !force) {
			lastKeyword = "";
			ToastUtils.show(CanEatOrDoSearchActivity.this, this.getString(R.string.no_search_content));
		} else {
			// The first search adds the fragment with its arguments. Later searches reuse it
			// through doSearch, so the arguments bundle keeps only the first values.
			if (searchFragment == null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				searchFragment = new CanEatOrDoSearchFragment();
				Bundle bundle = new Bundle();
				bundle.putString("keyword", keyword);
				bundle.putInt("CategoryId", categoryId);
				bundle.putInt("matters", matters);
				bundle.putInt("crowd", crowd);
				bundle.putInt("from", fromSource);
				searchFragment.setArguments(bundle);
				fragmentTransaction.add(R.id.canEatFragment, searchFragment,
						"CanEatOrDoSearchFragment");
				fragmentTransaction.commit();
			} else {
				searchFragment.doSearch(keyword, categoryId, matters, crowd);
			}
		}
	}

	@Override
	public boolean isNeedCache() {
		// Caching is requested only in category mode.
		return categoryId > 0;
	}

	@Override
	protected void onItemSelected(String keyword, int position) {
		// Records that the suggestion at this position started the search before running it.
		isClickKeywordToSearch = true;
		this.clickKeywordIndex = position;
		// 点击联想词搜索
		performSearch(keyword, false);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the cancel button: it first closes an open suggestion list and
		// restores the committed keyword.
		if (resultList.getVisibility() == View.VISIBLE) {
			showList(false);
			skipNextSearch = true;
			searchEdit.setText(lastKeyword);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public int getType() {
		return type;
	}

	/**
	 * 键盘状态:
	 * KeyboardVisable or KeyboardHidden
	 */
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// 判断键盘出现还是隐藏
			boolean visible = PregnancyCommonUtils.isKeyboardShown(getWindow().getDecorView());
			View currFocus = getCurrentFocus();
			// Only changes in keyboard state are acted on. keyboardVisible remembers the last
			// state, so repeated layouts with the same state do nothing, and the cursor changes
			// only while the search box has focus.
			if (visible && !keyboardVisible) {
				keyboardVisible = true;
				// 显示监听
				// 键盘显示激活时，搜索框输入光标显示
				if (searchEdit != null && currFocus != null
						&& currFocus.getId() == searchEdit.getId()) {
					searchEdit.setCursorVisible(true);
				}
			} else if (!visible && keyboardVisible) {
				keyboardVisible = false;
				// 键盘隐藏激活时，搜索框输入光标隐藏
				if (searchEdit != null && currFocus != null
						&& currFocus.getId() == searchEdit.getId()) {
					searchEdit.setCursorVisible(false);
				}
			}
		}
	};
}
