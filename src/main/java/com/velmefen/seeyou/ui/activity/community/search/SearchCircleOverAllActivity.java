/*
 * Search entry screen for circles: it shows common-question keywords, phrase categories, stored
 * search history and live suggestions while the user types, and sends the chosen keyword either to
 * the global search through the protocol stub or to SearchResultActivity with a SearchConfigModel.
 * initData starts the home-data loads. Their results arrive in
 * onEventMainThread(SearchCircleHomeEvent), which fills the question grid, phrase list and
 * history. Each non-empty edit calls requestAssociate, and the answers arrive in
 * onEventMainThread(SearchAssociateEvent), filtered by requestTime. onCreate must run initViews
 * before initData and bindListeners, because both use the views it finds.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SearchAssociateEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchCircleHomeEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleOperateStub;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleOverAllFaqAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleOverAllInstantAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleOverAllPhraseAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleOverAllTagFlowAdapter;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.oblatia.framework.ui.views.LinearGrid;
import com.velmefen.seeyou.ui.activity.community.views.ScrollViewExx;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索圈子总入口
 *
 */
public class SearchCircleOverAllActivity extends PeriodBaseActivity implements
		ScrollViewExx.ScrollViewListener {
	/**
	 * 搜索输入框
	 */
	private EditText searchEdit;
	/**
	 * 搜索按钮
	 */
	private TextView searchButton;
	/**
	 * 常见问题标题按钮
	 */
	private TextView faqTitle;
	/**
	 * Holds the common-question header; it is shown and hidden together with faqTitle.
	 */
	private RelativeLayout faqLayout;
	/**
	 * 常见问题以及其他类型
	 */
	private LinearGrid faqGrid;
	/**
	 * Shows the phrase categories through phraseAdapter.
	 */
	private LinearListView typeListView;
	/**
	 * 联想词列表
	 */
	private ListView instantListView;

	/**
	 * 返回按钮
	 */
	private ImageView backButton;
	/**
	 * 清除搜索输入框按钮
	 */
	private ImageView clearButton;
	/**
	 * Its scroll callback, delivered to this activity, hides the keyboard.
	 */
	private ScrollViewExx scrollView;
	/**
	 * 说明，下拉以及热门推荐组成的layout
	 */
	private LinearLayout informationLayout;
	/**
	 * Hint taken from the layout before any question keyword replaces it; an empty search whose
	 * hint still equals this value is refused.
	 */
	private String defaultHint;
	/**
	 * Parallel to faqIds: keyword i belongs to id i. After moveLastFaqToFirst, index 0 is the hint
	 * keyword and the grid shows indices 1 to len-1.
	 */
	private List<String> faqKeywords;
	private List<Integer> faqIds;
	/**
	 * Backing list of phraseAdapter, filled once, when the adapter is first created.
	 */
	private List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> phraseModels;
	/**
	 * Backing list of instantAdapter, refilled by showAssociate and cleared when the search box
	 * empties.
	 */
	private List<SearchCircleInstantModel.AssociateModel> associateModels;
	private BaseAdapter adapter;
	/**
	 * User identity passed to every home-data load and cache lookup.
	 */
	private int userIdentify;

	/** 搜索框是否为空 */
	private boolean searchEmpty;
	/**
	 * True once a question keyword has become the hint, so the search button stays enabled on
	 * empty input because the hint itself can be searched.
	 */
	private boolean hintSet = false;
	private long requestTime;
	protected static final String TAG = "SearchCircleOverAllActivity";
	/**
	 * Application context, set in initData and used for statistics, cache calls and toasts.
	 */
	private Context context;

	/**
	 * These three adapters are built lazily on the first data; once they exist, later data only
	 * triggers notifyDataSetChanged.
	 */
	private SearchCircleOverAllFaqAdapter faqAdapter;
	private SearchCircleOverAllPhraseAdapter phraseAdapter;
	private SearchCircleOverAllInstantAdapter instantAdapter;

	/**
	 * The history views; historyAdapter stays null until the first home event, so history stays
	 * hidden before then.
	 */
	private LinearGrid historyGrid;
	private SearchCircleOverAllTagFlowAdapter historyAdapter;
	private View historyRoot;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_search_circle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored history each time the screen comes forward; it does nothing until a
		// home event has created historyAdapter.
		refreshHistory();
	}

	@Override
	protected void onPause() {
		// 关闭输入法
		DeviceUtils.hideKeyboard(this);
		// The keyboard is hidden before the base pause logic runs.
		super.onPause();
	}

	/**
	 * 初始化UI Layout.
	 */
	private void initViews() {
		// The creation time doubles as the request id for associate lookups, and responses
		// carrying any other id are dropped in the SearchAssociateEvent handler. Each lookup
		// renews it, so only the answer for the latest keyword is shown.
		requestTime = System.currentTimeMillis();
		titleBarCommon.setCustomTitleBar(R.layout.layout_community_search_header);

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.imgBack);
		// 搜索输入框
		searchEdit = (EditText) findViewById(R.id.editSearch);
		defaultHint = searchEdit.getHint().toString();
			// The keyboard's search action reuses the search button's click, so both paths go
			// through the same keyword checks. searchButton is assigned a few lines below, but
			// before any editor action can fire.
			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean isOk = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						searchButton.performClick();
						isOk = true;
					}
					// 返回true表示消费该事件
					return isOk;
				}
			});
		// 搜索按钮
		searchButton = (TextView) findViewById(R.id.btnSearch);
		// 清除搜索框输入内容按钮
		clearButton = (ImageView) findViewById(R.id.linearClose);
		// Registers this activity so that scrolling closes the keyboard.
		scrollView = (ScrollViewExx) findViewById(R.id.ScrollView1);
		scrollView.setListener(this);
		faqTitle = (TextView) findViewById(R.id.tvFaq);
		faqLayout = (RelativeLayout) findViewById(R.id.tvFaqLayout);
		typeListView = (LinearListView) findViewById(R.id.llType);
		typeListView.setRemoveDivider(true);
		faqGrid = (LinearGrid) findViewById(R.id.lv_faq);
		instantListView = (ListView) findViewById(R.id.lv_instant);
		informationLayout = (LinearLayout) findViewById(R.id.ll_information);

		// history
		historyRoot = findViewById(R.id.circle_history_root);
		historyGrid = (LinearGrid) findViewById(R.id.circle_history_tagflow);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Read before any load, because loadCircleData and the cache lookups take it.
		userIdentify = BeanManager.getInstance().getUserIdentify(
				getApplicationContext());
		context = getApplicationContext();
		faqKeywords = new ArrayList<String>();
		faqIds = new ArrayList<Integer>();
		phraseModels = new ArrayList<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel>();
		associateModels = new ArrayList<SearchCircleInstantModel.AssociateModel>();
		// When both cache checks pass, one request loads the cache and monitors. Otherwise a cache
		// request without monitoring is followed by a non-cache request with monitoring, so the
		// home handler can run more than once and must keep the first data it built.
		if (CommunityCacheManager.getInstance().hasBabyBirthday(
				getApplicationContext())
				&& CommunityCacheManager.getInstance().isSearchCircleDataStale(
						context)) {
			loadCircleData(true, true);
		} else {
			loadCircleData(true, false);
			loadCircleData(false, true);
		}
		// History stays hidden until refreshHistory finds stored entries.
		historyRoot.setVisibility(View.GONE);

		// Focus and the keyboard are deferred by 250 ms on a handler rather than done during
		// creation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (searchEdit != null) {
					searchEdit.requestFocus();
					DeviceUtils.showKeyboard(SearchCircleOverAllActivity.this, searchEdit);
				}
			}
		}, 250);
	}

	/**
	 * load the app data with cache or net.
	 */
	private void loadCircleData(boolean shouldLoadCache, boolean shouldMonitor) {
		// Delegates to the controller; the flags choose whether the cache is read and whether the
		// request is monitored.
		CommunityController
				.getInstance()
				.getSearchCircleHomeResult(getApplicationContext(),
						shouldLoadCache, userIdentify, shouldMonitor);
	}

	/**
	 * 加载缓存或者网络数据完成后的界面更新
	 * 
	 * @param event
	 */
	@SuppressWarnings("deprecation")
	public void onEventMainThread(SearchCircleHomeEvent event) {
		// The whole update sits in a try block; an exception is printed and dropped, which can
		// leave the screen partly updated.
		try {
			if (event.homeModel == null) {
				return;
			}
			SearchCircleHomeModel homeModel = event.homeModel;
			// The cache manager picks the body whose keyList and idList become the common
			// questions.
			SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel selectedBody = CommunityCacheManager
					.getInstance().getSelectedBodyModel(context, homeModel,
							userIdentify);

			List<String> faqs = new ArrayList<String>();
			List<Integer> ids = new ArrayList<Integer>();

			// A null selected body leaves faqs empty, so all three question views are hidden
			// below.
			if (selectedBody != null) {
				faqs.addAll(selectedBody.keyList);
				ids.addAll(selectedBody.idList);
			}
			// With exactly one keyword, these views are shown here, then showFaq turns that
			// keyword into the hint and hides the title and layout again, leaving only the grid
			// visible.
			if (faqs.size() > 0) {
				faqTitle.setVisibility(View.VISIBLE);
				faqLayout.setVisibility(View.VISIBLE);
				faqGrid.setVisibility(View.VISIBLE);
				if (selectedBody != null) {
					faqTitle.setText(selectedBody.title);
				}
				showFaq(faqs, ids);
			} else {
				faqLayout.setVisibility(View.GONE);
				faqTitle.setVisibility(View.GONE);
				faqGrid.setVisibility(View.GONE);
			}

			// 显示其他类型
			List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> bodies = CommunityCacheManager
					.getInstance().getSearchCircleBodies(context, homeModel,
							userIdentify);
			// Only a null result hides the list; an empty list still shows it and is passed to
			// showPhrases.
			if (bodies != null) {
				typeListView.setVisibility(View.VISIBLE);
				showPhrases(bodies);
			} else {
				typeListView.setVisibility(View.GONE);
			}

			// Reports the ids and bodies of this event, not the lists kept by the adapters.
			SearchStatisticsController.getInstance().report(ids, bodies);
			
			// A new history adapter replaces the previous one on every home event; refreshHistory
			// then fills it.
			historyAdapter = new SearchCircleOverAllTagFlowAdapter(historyGrid);
			historyGrid.setAdapter(historyAdapter, 0);
			refreshHistory();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a history exposure whenever the adapter exists, even with no history. It shows the root
	 * only when entries exist and never hides it; when the stored list is empty, the old tags stay
	 * in the adapter.
	 */
	private void refreshHistory() {
		if (historyAdapter != null) {
			// 搜索历史曝光
			YouMentEventUtils.getInstance().onEvent(context, "ss-lsjl", -334, null);
			String[] data = CommunityCacheManager.getInstance().getSearchHistory(this);
			if (data.length > 0) {
				historyAdapter.setTags(data);
				if (historyRoot.getVisibility() == View.GONE) {
					historyRoot.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reports again the first question ids and phrase list this screen kept.
		SearchStatisticsController.getInstance().report(faqIds, phraseModels);
	}

	/**
	 * Sends the whole current text; it is called on every non-empty text change, so each edit
	 * issues a new request.
	 */
	private void requestAssociate() {
		String keyword = searchEdit.getText().toString();
		requestTime = System.currentTimeMillis();
		CommunityController.getInstance().requestSearchInstantResultList(
				keyword, requestTime);
	}

	/**
	 * Answers are dropped while the box is empty, so a late reply cannot reopen the list after
	 * clearing. A success with at least one item shows the list; anything else hides it.
	 */
	public void onEventMainThread(SearchAssociateEvent event) {
		try {
			if (searchEmpty || event.requestId != requestTime)
				return;
			if (event.result.isSuccess() && (event.instantModel != null)) {
				if (event.instantModel.associate.size() > 0) {
					instantListView.setVisibility(View.VISIBLE);
					showAssociate(event.instantModel.associate);
				} else {
					instantListView.setVisibility(View.GONE);
				}
			} else {
				instantListView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滚动的时候关闭键盘
	 */
	@Override
	public void onScrollChanged(ScrollViewExx scrollView, int x, int y,
			int oldx, int oldy) {

		// Each scroll callback posts its own 100 ms task that hides the keyboard if the input
		// method is active, so a long scroll can queue many of them.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) (SearchCircleOverAllActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				if (imm != null) {
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
								0);
					}
				}
			}
		}, 100);
	}

	/**
	 * 绑定事件回调
	 */
	private void bindListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The button searches only while its text equals the search_bt string; with any
				// other text it finishes the screen.
				Resources r = getResources();
				String title = searchButton.getText().toString();
				if (r.getString(R.string.search_bt).equals(title)) {
					String keyword;
					SearchConfigModel.Builder mSearchConfigModel = SearchConfigModel
							.newBuilder().clickWordId(0)
							.searchType(SearchType.SEARCH_CLICK.value()).source(0).associativeWordIndex(0).entrance(1);
					{
						// Typed text is trimmed, and whitespace-only text is refused with a toast.
						// Empty text falls back to the hint: with hint "A" taken from a question,
						// "A" is searched; with the default hint, a toast is shown.
						keyword = searchEdit.getText().toString();
						if (keyword.length() > 0) {
							keyword = keyword.trim();
							if (StringUtils.isBlank(keyword)) {
								ToastUtils
										.showRes(SearchCircleOverAllActivity.this.context
												.getApplicationContext(),
												R.string.please_input_keywords);
								return;
							} else {
								mSearchConfigModel.keyword(keyword);
							}
						} else {
							keyword = searchEdit.getHint().toString();
							if (StringUtils.isBlank(keyword)
									|| keyword.equals(defaultHint)) {
								ToastUtils
										.showRes(SearchCircleOverAllActivity.this.context
												.getApplicationContext(),
												R.string.please_input_keywords);
								return;
							} else {
								mSearchConfigModel.keyword(keyword);
							}
						}
					}
					
					
					// 关闭输入法
					DeviceUtils.hideKeyboard(SearchCircleOverAllActivity.this);
					
					// The global route receives only the keyword and 2; the other route receives
					// the full config, whose keyword was set above to the same value.
					if (AppPlatformUtils.useGlobalSearch()){
						ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToGlobalSearchResultActivity(SearchCircleOverAllActivity.this, keyword, 2);
					}else{
						SearchResultActivity.enterActivity(getApplicationContext(), mSearchConfigModel.build());
					}
				} else {
					finish();
				}
			}
		});
		// Only afterTextChanged is used; it switches between the empty state (information and
		// history shown) and the typing state (suggestions shown).
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(searchEdit.getText().toString())) {
					searchEmpty = true;
					informationLayout.setVisibility(View.VISIBLE);
					instantListView.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
					if (!hintSet) {
						// The button is disabled on empty input only when no question keyword
						// serves as the hint.
						searchButton.setEnabled(false);
					}
					associateModels.clear();
					if (instantAdapter != null)
						instantAdapter.notifyDataSetChanged();
				} else {
					searchEmpty = false;
					// A suggestion request is sent before the information layout is hidden, for
					// every non-empty change.
					requestAssociate();
					informationLayout.setVisibility(View.GONE);
					instantListView.setVisibility(View.VISIBLE);
					clearButton.setVisibility(View.VISIBLE);
					searchButton.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Clearing the text runs afterTextChanged's empty branch, which resets the
				// suggestions and the buttons.
				searchEdit.setText("");
			}
		});
		instantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// Items come from associateModels through instantAdapter.
				SearchCircleInstantModel.AssociateModel model = (SearchCircleInstantModel.AssociateModel) instantAdapter
						.getItem(position);
				if (AppPlatformUtils.useGlobalSearch()){
					// The global route strips the <em> tags from the title; the local route passes
					// the raw title, with position+1 as both a 1-based word index and a click
					// position.
					String keyword = model.title.replace("<em>", "").replace("</em>", "");
					ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToGlobalSearchResultActivity(SearchCircleOverAllActivity.this, keyword, 2);
				}else{
					//搜索联想词
					SearchResultActivity.enterActivity(getApplicationContext(), SearchConfigModel.newBuilder().keyword(model.title).clickWordId(0).associativeWordIndex(position+1).searchType(SearchType.SEARCH_CLICK_ASSOCIATION.value()).source(0).clickPosition(position+1).entrance(1).build());
				}
			}
		});
		faqGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
			@Override
			public void onItemClick(View view, int position) {
				//常见问题定位数(点击的现象)
				YouMentEventUtils.getInstance().onEvent(context, "ss-ss-djdjdzw", -334, null);
				//常见问题点击计数
				YouMentEventUtils.getInstance().onEvent(context, "ss-cjwt", -334, null);
				// Grid positions index the sublists that start at keyword 1, so position 0 is the
				// second keyword in faqKeywords; clickPosition is 1-based.
				String title = faqAdapter.getTitle(position);
				int id = faqAdapter.getId(position);
				
				
				if (AppPlatformUtils.useGlobalSearch()){
					ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToGlobalSearchResultActivity(SearchCircleOverAllActivity.this, title, 2);
				}else{
					//常见词条点击
					SearchResultActivity.enterActivity(getApplicationContext(), SearchConfigModel.newBuilder().keyword(title).clickWordId(id).searchType(SearchType.SEARCH_COMMON_PROBLEM.value()).source(0).associativeWordIndex(0).clickPosition(position+1).entrance(1).build());
				}
				
			}
		});
		historyGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
			@Override
			public void onItemClick(View view, int position) {
				YouMentEventUtils.getInstance().onEvent(context, "ss-djlsjl", -334, null);
				if (AppPlatformUtils.useGlobalSearch()){
					// The keyword is the tag text at that position in the current history adapter.
					ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToGlobalSearchResultActivity(SearchCircleOverAllActivity.this, historyAdapter.getTag(position), 2);
				}else{
					SearchConfigModel.Builder mSearchConfigModel = SearchConfigModel
							.newBuilder().clickWordId(0)
							.searchType(SearchType.SEARCH_CLICK.value()).source(0).associativeWordIndex(0).entrance(1).keyword(historyAdapter.getTag(position));
					SearchResultActivity.enterActivity(getApplicationContext(),
							mSearchConfigModel.build());
				}
				
			}
		});
		findViewById(R.id.circle_history_clear_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears stored history and hides the root; the adapter's tags are not
						// cleared, and refreshHistory shows the root again only when history
						// exists.
						CommunityCacheManager.getInstance().clearSearchHistory(
								SearchCircleOverAllActivity.this);
						historyRoot.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Copies the items into associateModels and then empties the passed list, so the event's
	 * associate list is empty afterwards. The adapter is created once over associateModels, and
	 * the list height is then fitted to its items.
	 */
	private void showAssociate(List<SearchCircleInstantModel.AssociateModel> models) {
		try {
		if (models == null)
			return;
		    associateModels.clear();
			associateModels.addAll(models);
			models.clear();
			if (instantAdapter != null) {
				instantAdapter.notifyDataSetChanged();
			} else {
				instantAdapter = new SearchCircleOverAllInstantAdapter(context,
						associateModels);
				instantListView.setAdapter(instantAdapter);
			}
			Helper.fitListViewHeight(instantListView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null list is ignored. Exactly one keyword becomes the hint without building the grid.
	 * Longer lists are handled below; the caller passes only non-empty lists.
	 */
	private void showFaq(List<String> newKeyWords, List<Integer> ids) {
		if (newKeyWords == null)
			return;
		else if (newKeyWords.size() == 1) {
			searchEdit.setHint(newKeyWords.get(0));
			hintSet = true;
			searchButton.setEnabled(true);
			faqTitle.setVisibility(View.GONE);
			faqLayout.setVisibility(View.GONE);
			return;
		}
		// 常见问题曝光
		YouMentEventUtils.getInstance().onEvent(this, "ss-djdzw", -334, null);
		faqTitle.setVisibility(View.VISIBLE);
		faqLayout.setVisibility(View.VISIBLE);

		// Once the adapter exists, later keyword lists are ignored and only notifyDataSetChanged() is called.
		// The first list shown stays for the life of the screen.
		if (faqAdapter != null) {
			faqAdapter.notifyDataSetChanged();
		} else {
			faqKeywords.clear();
			faqKeywords.addAll(newKeyWords);
			faqIds.clear();
			faqIds.addAll(ids);
			moveLastFaqToFirst();
			// Example: keywords a,b,c,d,e,f with ids 1 to 6 become f,a,b,c,d,e with ids
			// 6,1,2,3,4,5. The hint is f, len is 5, and the grid shows a,b,c,d with ids 1 to 4.
			searchEdit.setHint(faqKeywords.get(0));
			hintSet = true;
			searchButton.setEnabled(true);
			// len caps the grid at four entries; with three keywords a,b,c the order becomes
			// c,a,b, len is 3, and the grid shows a,b.
			int len = 5;
			if (faqKeywords.size() < 5) {
				len = faqKeywords.size();
			}
			// subList returns views of faqKeywords and faqIds, so the adapter reads the same lists
			// that saveFaqAsync stores.
			faqAdapter = new SearchCircleOverAllFaqAdapter(
					faqKeywords.subList(1, len), faqIds.subList(1, len),
					faqGrid);
			faqGrid.setAdapter(faqAdapter, 0);
			saveFaqAsync();
		}
	}

	/**
	 * Statistics fire on every non-null call; only the first list is kept in phraseModels.
	 */
	private void showPhrases(List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> newPhrases) {
		if (newPhrases == null)
			return;
		//热点词条曝光
		YouMentEventUtils.getInstance().onEvent(context, "ss-rmctj", -334, null);
		if (phraseAdapter != null) {
			phraseAdapter.notifyDataSetChanged();
		} else {
			phraseModels.clear();
			phraseModels.addAll(newPhrases);
			phraseAdapter = new SearchCircleOverAllPhraseAdapter(this,
					phraseModels);
			typeListView.setAdapter(phraseAdapter);
		}
	}


	/**
	 * Rotates the last keyword and its id to the front of both lists, keeping each pair at the
	 * same index. Both lists must be non-empty and of equal size.
	 */
	private void moveLastFaqToFirst() {
		String keyWord = faqKeywords.remove(faqKeywords.size() - 1);
		faqKeywords.add(0, keyWord);
		int id = faqIds.remove(faqIds.size() - 1);
		faqIds.add(0, id);
	}

	/**
	 * Stores the rotated keywords and ids for userIdentify in an IO task; onFinish does nothing
	 * with the result.
	 */
	private void saveFaqAsync() {
		ThreadUtil.addTaskIoMsg(getApplicationContext(), false, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				CommunityCacheManager.getInstance().updateSearchCircleBody(
						context, userIdentify, faqKeywords, faqIds);
				return null;
			}
			@Override
			public void onFinish(Object result) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
