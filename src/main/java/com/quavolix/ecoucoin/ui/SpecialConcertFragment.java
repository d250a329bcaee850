/*
 * Shows one brand area as a product grid with a header (picture, tag text, description,
 * countdown), pull-to-refresh, paged loading and a footer button that opens the next area.
 * onActivityCreated reads the ids from the intent or the fragment arguments, builds the header and
 * footer views, and first shows the items that TodaySaleController.loadTaeItems returns for
 * brandAreaId and itemId, the same keys cacheTaeItems stores page 1 under. It then calls
 * setUserVisible(false) to fetch page 1 from the network, and scrolling to the end calls
 * setUserVisible(true) for later pages. Both paths write the shared items list and the page,
 * isLoading, noMore and hasMore flags. updateList starts a shared TimerController that counts down
 * up to four items.
 */
package com.quavolix.ecoucoin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.TaeCategoryListAdapter;
import com.quavolix.ecoucoin.controller.TimerController;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.model.TaeChildItemModel;
import com.quavolix.ecoucoin.model.TaeItemModel;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.event.UpdateSpecialHeaderEventMessage;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.protocolshadow.IEcoAliTaeStub;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.SynopsisExtendTextView;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.TimeTextView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 聚品牌列表页
 *
 */
public class SpecialConcertFragment extends EcoBaseFragment {

	private final String TAG = "SpecialConcertFragment";

	/**
	 * Copied from model.has_more after each non-empty page; at the end of a scroll the next page
	 * is requested only when this is above zero, otherwise hideTopNotify runs.
	 */
	private int hasMore;
	/**
	 * 1-based page number sent to fetchTaeItems; incremented before a load-more fetch, set back by
	 * one if that fetch returns null, and reset to 1 on a plain reload.
	 */
	private int page = 1;
	private int lastVisibleIndex = 0; // scrollList滚动的位置
	private boolean firstSpecial = false;
	/**
	 * Lets only one network fetch run at a time: set before the task starts, cleared in its
	 * onFinish. While it is set, updateLoadState leaves loadingView as it is.
	 */
	private boolean isLoading = false;
	private LayoutInflater inflater;
	private String title = "";
	private View headerDivider;
	private View infoDivider; // info与描述之间的分割线

	private String source = "";
	private String tab = "";
	/**
	 * Only a protocol bundle sets this; it is forwarded unchanged to fetchTaeItems.
	 */
	private String protocolData = "";  // 用于协议参数的传递
	/**
	 * Zero after reading the intent extras means the fragment arguments are read instead and ahead
	 * mode is switched on.
	 */
	private long brandAreaId; // 品牌专场页ID
	private long activityId; // 活动ID

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setBrandAreaId(long brandAreaId) {
		this.brandAreaId = brandAreaId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	private long itemId; // 定位到某个商品

	/**
	 * Taken from each network result; when it is nonzero, hideTopNotify shows the button that
	 * opens this area.
	 */
	public long nextBrandAreaId; // 品牌专场下一页ID
	private View headerView; // header View
	private PullToRefreshGridviewSkin pullToRefreshView;
	private GridViewWithHeaderAndFooter gridView; // 列表
	private TaeCategoryListAdapter adapter;
	private View footerView;
	private LoaderImageView headerPic;  // 顶部特卖图片
	private TextView infoText ; // 特卖信息文字
	private SynopsisExtendTextView descriptionView; // 特卖描述文字
	private TimeTextView endTimeView;
	private LoadingView loadingView;
	/**
	 * Handed to the adapter's constructor and then changed in place (clear, addAll, padding), with
	 * notifyDataSetChanged called afterwards.
	 */
	private List<TaeChildItemModel> items = new ArrayList<TaeChildItemModel>();
	/**
	 * Compared by identity so a blank pad added after an odd page is taken off before the next
	 * page is appended.
	 */
	private TaeChildItemModel padItem; // 两列补位的空项
	/**
	 * True when the ids came from the fragment arguments or statistics report source "002" as
	 * ahead. It keeps the cached title from overwriting the title bar, picks which statistics
	 * models onDestroy pops, and stops the next-area button from finishing the activity.
	 */
	private boolean isAheadMode = false;
	/**
	 * With a code of 400 and a non-empty errorMessage, updateLoadState shows that message as the
	 * no-data state and hides the grid, even if items exist.
	 */
	private int errorCode = -1;
	private String errorMessage = null;
	private boolean unusedFlag;
	private Button showNextBrandButton;
	private LinearLayout tabLayout;
	private boolean hasLoaded = false;
	private TaeTipsModel tipsModel;
	/**
	 * Indexes into items of the first four timer items; each TimerController callback decrements
	 * their down_count.
	 */
	private ArrayList<Integer> timerPositions = new ArrayList<Integer>();  // 倒计时显示位置

	@Override
	protected int getLayout() {
		return R.layout.ecu_special_concert_page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every activity result on to the IEcoAliTaeStub implementation that
		// ProtocolInterpreter creates, after the base class has handled it.
		ProtocolInterpreter.getDefault().create(IEcoAliTaeStub.class).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first: the steps below read title, source, tab and the ids that it parses.
		onLoadFailed();

	    EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("003000000");
		if (getActivity() instanceof EcoBaseActivity) {
			((EcoBaseActivity) getActivity()).setStatisticsCurPage("003000000");
		}

		// Matched in onDestroy by popCountedModels in ahead mode or by popModel otherwise.
		EcoStatisticsManager.getInstance().pushDefaultModel(isAheadMode);

		// The inflater has to exist before checkPresentPrompt inflates the header and footers, and
		// those views before isExcludedPage and bindListeners use them.
		inflater = ViewUtil.getLayoutInflater(getActivity());
		isPromptBlocking();
		checkPresentPrompt();
		isExcludedPage();
		bindListeners();

	}

	private void onLoadFailed() {
		// The intent extras come first; the fragment arguments are read only when they gave no
		// brand id, and they overwrite whatever the extras set.
		parseArguments(getActivity().getIntent().getExtras());
		if (brandAreaId == 0) {
			isAheadMode = true;
			parseArguments(getArguments());
		}

		if (EcoStatisticsManager.getAppStatisticsController().isAheadBySourceId("002")) {
			isAheadMode = true;
		}

	}

	/**
	 * 参数解析
	 * <ul>
	 * <li>聚品牌所需的品牌、活动ID以及单品ID等参数</li>
	 * </ul>
	 * @param data
	 */
	private void parseArguments(Bundle data) {
		try {
			if (data == null) {
				return;
			}
			// A protocol bundle carries string parameters, and only numeric ones are applied, so a
			// missing or non-numeric id keeps its current value. A plain bundle sets each id to
			// its long value, with 0 when absent.
			if (ProtocolUtil.isProtocolBundle(data)) {
				String strBrandAreaId = ProtocolUtil.getParam("brand_area_id",data);
				if (!StringUtils.isEmpty(strBrandAreaId)
						&& StringUtils.isNumber(strBrandAreaId))
					brandAreaId = EcoStringUtils.toLong(strBrandAreaId);

				String strActivityId = ProtocolUtil.getParam("activity_id",data);
				if (!StringUtils.isEmpty(strActivityId)
						&& StringUtils.isNumber(strActivityId))
					activityId = EcoStringUtils.toLong(strActivityId);

				String strItemId = ProtocolUtil.getParam("item_id",data);
				if (!StringUtils.isEmpty(strItemId)
						&& StringUtils.isNumber(strItemId))
					itemId = EcoStringUtils.toLong(strItemId);

				protocolData = ProtocolUtil.getProtocolData(data);
				title = data.getString("title");

			} else {
				brandAreaId = data.getLong("brand_area_id",0);
				activityId = data.getLong("activity_id",0);
				itemId = data.getLong("item_id",0);
				// Bundle.getString returns null for an absent key, so source and tab can become
				// null here.
				source = data.getString("source");
				tab = data.getString("tab");
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

    public void onRecommendClick(String source) {
	    this.source = source;
    }

	public void setTab(String tab) {
		this.tab = tab;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views are detached and dropped, the timer is stopped, and the statistics model pushed in
		// onActivityCreated is popped. Any exception is printed, and the remaining steps are
		// skipped.
		try {
			gridView.removeHeaderView(headerView);
			gridView.removeFooterView(footerView);
			source = "";
			tab = "";

			if (footerView != null) {
				footerView = null;
			}
			gridView = null;
			pullToRefreshView = null;
			headerView = null;
			headerPic = null;
			endTimeView = null;
			loadingView = null;

			TimerController.getInstance().stopTimer();

			adapter = null;
			items.clear();
			items = null;
			timerPositions.clear();
			timerPositions = null;
			// Posts a fresh TimerController.MyTime to EventBus subscribers after the timer has
			// been stopped.
			EventBus.getDefault().post(new TimerController.MyTime());
			if (isAheadMode) {
				EcoStatisticsManager.getInstance().popCountedModels();
			} else {
				EcoStatisticsManager.getInstance().popModel();
				// Outside ahead mode, after popping its own model, a default model is pushed again
				// when statistics report source "003" as ahead.
				if (EcoStatisticsManager.getInstance().isSourceAhead("003")) {
					EcoStatisticsManager.getInstance().pushDefaultModel(isAheadMode);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void isPromptBlocking() {
		// Shows the title parsed from the arguments until a load result replaces it; the left
		// button finishes the host activity.
		this.titleBarCommon.setTitle(title);
		this.titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void checkPresentPrompt() {
		// Builds the header that sits above the grid items and looks up the views bindHeader and
		// the timer code write to.
		headerView = inflater.inflate(R.layout.ucoin_special_concert_header, null);
		headerPic = (LoaderImageView) headerView.findViewById(R.id.header_special_pic);
		infoText = (TextView) headerView.findViewById(R.id.info_tv);
		descriptionView = (SynopsisExtendTextView) headerView.findViewById(R.id.special_concert_header_description_view);
		infoDivider = headerView.findViewById(R.id.info_divider);
		headerDivider = headerView.findViewById(R.id.dividerHeader);
		endTimeView = (TimeTextView) headerView.findViewById(R.id.end_time_tv);

		pullToRefreshView = (PullToRefreshGridviewSkin) baseLayout.findViewById(R.id.mPullToRefreshGridView);
		gridView = pullToRefreshView.getRefreshableView();
		gridView.addHeaderView(headerView);

		SkinManager.getInstance().setDrawableBackground(pullToRefreshView, R.drawable.bottom_bg);

		// The first footer holds the load-more or no-more text and the next-area button; a second
		// footer adds empty space below it.
		footerView = EcoListviewFooterHelper.inflateFooter(inflater, R.layout.listfooter_more_ecu_special);
		showNextBrandButton = (Button) footerView.findViewById(R.id.show_next_brand);
		gridView.addFooterView(footerView);

		View viewFooter = inflater.inflate(R.layout.ecu_empty_space, null);
		gridView.addFooterView(viewFooter);
		loadingView = (LoadingView) baseLayout.findViewById(R.id.loadingView);
		tabLayout = (LinearLayout) baseLayout.findViewById(R.id.ecoTabLayout);
		RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
		// Sets the tab layout 60dp above the bottom of the page.
		tabParams.bottomMargin = DeviceUtils.dip2px(getActivity(),60);
		tabLayout.setLayoutParams(tabParams);

		initLeftTab(tabLayout);
		hideNotifyLayout();
	}

    private void isExcludedPage() {

		// Starts with list style 1; updateList switches the style and column count once a result
		// arrives.
		adapter = new TaeCategoryListAdapter(items,getActivity(),1);
		adapter.setSourceInfo(source, tab);
		adapter.setShowBadge(firstSpecial);

		gridView.setAdapter(adapter);
        // The loading view is shown and the grid hidden until a load result decides what to
        // display.
        loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
		pullToRefreshView.setVisibility(View.GONE);

		ThreadUtil.addTaskIoMsg(getActivity(), true, "",
				new ThreadUtil.ITasker() {

					@Override
					public Object onExcute() {
						return TodaySaleController.getInstance().loadTaeItems(getActivity(), brandAreaId,itemId);
					}

					@Override
					public void onFinish(Object result) {
						// A null result only clears hasLoaded; the network fetch at the end of
						// this method still runs.
						if (result != null) {
							hasLoaded = true;

							TaeItemModel model = (TaeItemModel) result;

							errorCode = model.code;
							errorMessage = model.code_error_message;

							// In ahead mode the title bar keeps the title from the arguments.
							if (!isAheadMode) {
								// 不是预加载
								titleBarCommon.setTitle(model.name);
							}

							// Stores the pay error text through FileStoreProxy under
							// "pay_error_message".
							FileStoreProxy.setValue("pay_error_message",model.pay_error_message);

							bindHeader(headerPic, model.brand_picture,
									model.bp_link_type, model.bp_link_value,
									model.bp_redirect_type, model.top_tag,model.description,
									model.shop_type);

							// is_timer == 1 shows the header countdown (timer type 2, end time
							// against the server's current time) and hides the header divider; any
							// other value does the reverse.
							if (model.is_timer == 1) {
								endTimeView.setVisibility(View.VISIBLE);
								endTimeView.setTimerType(2);
								endTimeView.setTime(model.end_time,model.curr_time);
								headerDivider.setVisibility(View.GONE);
							} else {
								endTimeView.setVisibility(View.GONE);
								headerDivider.setVisibility(View.VISIBLE);
							}

							items.clear();
							if (model.items != null) {
								items.addAll(model.items);
							}

							// Pads to an even count whatever the list style: 7 cached items become
							// 8, so the last two-column row is complete.
							if (items.size() % 2 == 1) {
								TaeChildItemModel item = new TaeChildItemModel();
								items.add(item);
							}

							// Passes false, so updateList stops the timer and zeroes every
							// down_count while cached data is shown.
							updateList(false,model.list_style);

							if (bindTabs(model.layer_tab)) {
								tabLayout.setVisibility(View.VISIBLE);
							} else {
								tabLayout.setVisibility(View.GONE);
							}

						} else {
							hasLoaded = false;
						}

						updateLoadState();
						if (tipsModel != null) {
							String hint = tipsModel.getRefreshingLabel();
							if (!StringUtils.isEmpty(hint)) {
								pullToRefreshView.setRefreshingTimeVisibility(View.GONE);
								pullToRefreshView.setRefreshingLabel(hint);
								pullToRefreshView.setReleaseLabel(hint);
								pullToRefreshView.setPullLabel(hint);
							}
						}
						// Always follows the cached display with a network fetch of page 1.
						setUserVisible(false);
					}
				});

	}

	private void setUserVisible(final boolean isLoadMore) {
		// Warns about a lost network only after an earlier load succeeded; a call made while a
		// fetch is running is dropped without any other effect.
		showNetworkToast(getActivity());
		if (!isLoading) {
			isLoading = true;

			// With items already present the grid stays visible during the fetch; an empty list
			// shows the loading view instead.
			if (items.size() > 0) {
				loadingView.hide();
				pullToRefreshView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
				pullToRefreshView.setVisibility(View.GONE);
			}

			// The countdown pauses during every fetch; updateList starts it again if the new items
			// have timers.
			TimerController.getInstance().stopTimer();

			if (isLoadMore) {
				EcoListviewFooterHelper.setFooterState(footerView,
						EcoListviewFooterHelper.ListViewFooterState.LOADING,
						getResources().getString(R.string.eco_load_more));
				page++;
			} else {
				// A reload clears noMore, so scroll-end paging works again, and hides the
				// next-area button until hideTopNotify shows it.
				page = 1;
				noMore = false;
				// 隐藏 下一展区 按钮
				showNextBrandButton.setVisibility(View.GONE);
			}
			ThreadUtil.addTaskIoMsg(getActivity(), false, "",
					new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							// Fetches with a new controller, but page 1 is also written to the
							// shared instance's cache, which isExcludedPage reads the next time
							// the page opens.
							TodaySaleController controller = new TodaySaleController();
							TaeItemModel item = controller.fetchTaeItems(getActivity(), brandAreaId, activityId, itemId, page, source, tab, protocolData);
							if (page == 1) {
								TodaySaleController.getInstance().cacheTaeItems(getActivity(), item, brandAreaId, itemId);
							}

							return item;
						}

						@Override
						public void onFinish(Object result) {
							isLoading = false;

							if (result != null) {
								hasLoaded = true;

                                TaeItemModel model = (TaeItemModel) result;
                                if (model == null) {
	                                hideTopNotify();
		                            return ;
                                }

								errorCode = model.code;
								errorMessage = model.code_error_message;

								if (!StringUtils.isEmpty(model.toast)) {
									ToastUtils.show(getActivity().getApplicationContext(), model.toast);
								}

                                // Unlike the cached path, the network result always sets the
                                // title.
                                nextBrandAreaId = model.next_brand_area_id;
                                titleBarCommon.setTitle(model.name);

								if (model.is_timer == 1) {
									endTimeView.setVisibility(View.VISIBLE);
									endTimeView.setTimerType(2);
                                    endTimeView.setTime(model.end_time,model.curr_time);
									headerDivider.setVisibility(View.GONE);
								} else {
									endTimeView.setVisibility(View.GONE);
									headerDivider.setVisibility(View.VISIBLE);
								}

								bindHeader(headerPic, model.brand_picture,
										model.bp_link_type, model.bp_link_value,
										model.bp_redirect_type, model.top_tag,model.description,
										model.shop_type);

								// An empty page leaves items as they are and goes through
								// hideTopNotify, as if no more pages existed.
								if (model.items != null && model.items.size() > 0) {
									if (page == 1) {
										items.clear();
									} else if (!items.isEmpty() && items.get(items.size() - 1) == padItem) {
										items.remove(items.size() - 1);
									}
									items.addAll(model.items);

									if (model.list_style == 2 && items.size() % 2 == 1) {
										TaeChildItemModel item = new TaeChildItemModel();
										padItem = item;
										items.add(item);
									}

									// Every network result passes true, so countdowns can run
									// after a refresh as well as after paging.
									updateList(true,model.list_style);

									hasMore = model.has_more;
									if (model.has_more == 0) {
										hideTopNotify();
									} else {
										EcoListviewFooterHelper.setFooterState(footerView,
												EcoListviewFooterHelper.ListViewFooterState.LOADING,
												getResources().getString(R.string.eco_load_more));
									}
								} else {
									// 无数据，设为 没有更多
									hideTopNotify();
								}

								// Runs after hideTopNotify, so the tab visibility that bindTabs
								// decides here replaces the one hideTopNotify set.
								if (bindTabs(model.layer_tab)) {
									tabLayout.setVisibility(View.VISIBLE);
								} else {
									tabLayout.setVisibility(View.GONE);
								}

							}

							// A failed page is undone so the next scroll asks for it again; for
							// example, a failed page 3 goes back to 2 and the next load requests
							// 3.
							if (result == null && isLoadMore) {
								page--;
							}

							updateLoadState();

							if (tipsModel != null) {
								String hint = tipsModel.getRefreshingLabel();
								if (!StringUtils.isEmpty(hint)) {
									pullToRefreshView.setRefreshingTimeVisibility(View.GONE);
									pullToRefreshView.setRefreshingLabel(hint);
									pullToRefreshView.setReleaseLabel(hint);
									pullToRefreshView.setPullLabel(hint);
								}
							}
						}
					});
		}
	}

	// 加载完成到目前页，隐藏底部 提示信息，显示 下一品牌 按钮
	private boolean noMore;
	private boolean isAtScrollEnd;

	private void hideTopNotify() {
		// noMore stops the scroll listener from loading more until a reload clears it.
		noMore = true;

		loadingView.hide();
		pullToRefreshView.setVisibility(View.VISIBLE);


		// Both branches show the no-more text in the footer; only a known next area also shows the
		// next-area button and the tabs.
		if (nextBrandAreaId != 0) {
			EcoListviewFooterHelper.setFooterState(footerView,
					EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
					getResources().getString(R.string.special_nomore_tips));
			showNextBrandButton.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.VISIBLE);

			footerView.requestLayout();
		} else {
			tabLayout.setVisibility(View.GONE);
			EcoListviewFooterHelper.setFooterState(footerView,
					EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
					getResources().getString(R.string.special_nomore_tips));
			showNextBrandButton.setVisibility(View.GONE);
		}
	}

	private boolean hasTimerItems() {
		boolean exist = false;
		for (TaeChildItemModel item : items) {
			// Needs both a nonzero down_count and timer type 1 or 2; updateList records positions
			// by timer type alone.
			if (item.down_count != 0 && (item.timer_type == 1 || item.timer_type == 2)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * 更新列表数据
	 * @param isLoadMore 为 true 且有网络时启动倒计时
	 * @param listStyle 列表样式，1 为单列，其它为两列
	 */
	private void updateList(boolean isLoadMore,int listStyle) {
		loadingView.hide();
		pullToRefreshView.setVisibility(View.VISIBLE);

		try {
			if (adapter == null) {
				adapter = new TaeCategoryListAdapter(items, getActivity(), listStyle);
				gridView.setAdapter(adapter);
			} else {
				adapter.setLayoutStyle(listStyle);
				adapter.notifyDataSetChanged();
			}

			// List style 1 gives one column; any other value gives two, which is why the load
			// paths pad items to even counts.
			if (listStyle == 1) {
				gridView.setNumColumns(1);
			} else {
				gridView.setNumColumns(2);
			}

			// The countdown runs only on network results while a connection is up; otherwise every
			// down_count is zeroed, so no row shows a running timer.
			if (isLoadMore && NetWorkStatusUtils.isConnected(getActivity())) {
				if (hasTimerItems()) {
					timerPositions.clear();
					// Takes the first four timer positions; with timer items at 0, 3, 5, 8 and 9,
					// the list is [0, 3, 5, 8].
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).timer_type == 1 || items.get(i).timer_type == 2) {
							if (timerPositions.size() < 4) {
								timerPositions.add(i);
								LogUtils.debug("倒计时出现位置: " + i);
							}
						}
					}

					if (!TimerController.getInstance().isRunning())
						TimerController.getInstance().startTimer();

					// Replaces the listener on each call; every tick lowers down_count by one for
					// the recorded positions, but only while the timer is running.
					TimerController.getInstance().setListener(new OnCallBackListener() {
						@Override
						public void onCallBack(Object event) {
							if (TimerController.getInstance().isRunning()) {
								for (Integer position : timerPositions) {
									items.get(position).down_count--;
								}
							}
						}
					});

				} else {
					TimerController.getInstance().stopTimer();
				}
			} else {
				TimerController.getInstance().stopTimer();
				for (TaeChildItemModel item : items) {
					item.down_count = 0;
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Contants.isDebug) {
				ToastUtils.show(getActivity(), "调试日志，异常处理");
			}

			if (loadingView != null) {
				loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
			}

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setUserVisible(false);
				}
			}, 1000L);

		}

		// Registered again after each update, because the adapter may have been rebuilt in the
		// branch above.
		bindAdapterCallback();
	}

	private void updateLoadState() {
		// Offline with no items shows the no-network state; offline with items keeps the grid and
		// marks the footer complete. Online, a 400 code with a message wins, then an empty list
		// shows no-data, and otherwise the grid is shown.
		if (!NetWorkStatusUtils.isConnected(getActivity())) {
			if (items.size() == 0) {
				if (!isLoading) {
					loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
				}
				pullToRefreshView.setVisibility(View.GONE);
			} else {
				pullToRefreshView.setVisibility(View.VISIBLE);
				EcoListviewFooterHelper.setFooterState(footerView,
						EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
						getResources().getString(R.string.special_nomore_tips));
				if (!isLoading) {
					loadingView.hide();
				}
			}
		} else {
			if (errorCode == 400 && !TextUtils.isEmpty(errorMessage)) {
				if (!isLoading) {
					loadingView.setContent(LoadingView.STATUS_NODATA, errorMessage);
				}
				pullToRefreshView.setVisibility(View.GONE);
			} else {
				if (items.size() == 0) {
					if (!isLoading) {
						loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
					}
					pullToRefreshView.setVisibility(View.GONE);
				} else {
					pullToRefreshView.setVisibility(View.VISIBLE);
					if (!isLoading) {
						loadingView.hide();
					}
				}
			}
		}
		// Always ends the pull-to-refresh animation, whichever state was chosen.
		pullToRefreshView.onRefreshComplete();
	}

	private void showNetworkToast(Context context) {
		if (!NetWorkStatusUtils.isConnected(context) && hasLoaded) {
			ToastUtils.show(context,getResources().getString(R.string.not_network));
		}
	}
	/**
	 * Raw Y of the previous touch event; the touch listener compares it with the current one to
	 * find the drag direction.
	 */
	private float lastTouchY;
	private void bindListeners() {
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Jumps to position 0, the header, and hides the user view only when the grid has
                // entries.
                if (gridView != null && gridView.getCount() > 0) {
					MobclickAgent.onEvent(getActivity(), "ppzc-db");
                    gridView.setSelection(0);
                    aKeyTopView.hideUserView();
                }
            }
        });
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the loading or error view fetches page 1 again.
				setUserVisible(false);
			}
		});

		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// page is reset only when no fetch is running; setUserVisible drops the
						// call in that case anyway.
						if (!isLoading) {
							page = 1;
						}
						setUserVisible(false);

						EcoStatisticsManager.getInstance().resetAndSend();
					}
				});

		pullToRefreshView.setOnScrollListener(new OnListViewScrollListener(getActivity(), new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 显示一键回到顶部按钮
						aKeyTopView.setTopButtonVisible(true);
					}
					LogUtils.debug(TAG, "lastIndex:" + adapter.getCount() + "-->mLastVisibleIndex:" + lastVisibleIndex + "-->isLoading:" + isLoading + "-->scrollState:" + scrollState);
					// Loads more only at rest, at the end of the list, with no fetch running and
					// noMore clear.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
							!isLoading &&
							isAtScrollEnd &&
							!noMore) {
						if (hasMore > 0) {
							setUserVisible(true);
						} else {
							hideTopNotify();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// For example, first 10 and 6 visible give 12.
				lastVisibleIndex = firstVisibleItem - 1 + visibleItemCount - 3;
				// The end is reached when the last visible position covers every entry, headers
				// and footers included; for example, first 20 plus 8 visible against 28 total. An
				// empty grid never counts.
				isAtScrollEnd = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0;
                    // The user view is hidden once the first visible position is past 12 and shown
                    // again above it.
                    if (firstVisibleItem > 12) {
                        aKeyTopView.hideUserView();
                    } else {
                        aKeyTopView.showUserView();
                    }
				if (firstVisibleItem > 12) {
					LogUtils.debug("mUserView INVISIBLE");
				}
			}
		}));
        showNextBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "ppzc-xygzc");
                EcoStatisticsManager.getInstance().prepareModel("003");
                Map<String, String> param = new HashMap<String, String>();
                param.put("brand_area_id", "" + nextBrandAreaId);
                param.put("cur_brand_area_id", "" + brandAreaId);
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", 0, param);

                // Opens the next area with the same activity id, no item id and empty source and
                // tab. Outside ahead mode the current activity finishes, so areas do not pile up.
                SpecialConcertActivity.enter(getActivity(), nextBrandAreaId, activityId,0,"","");
                if (!isAheadMode) {
                    getActivity().finish();
                }
            }
        });

		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float currentY = event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						lastTouchY = currentY;
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						// Positive when the finger moves up the screen, which reports direction
						// true; a move with no change reports nothing.
						int yValue = (int) (lastTouchY - currentY);
						if (yValue != 0) {
							if (yValue < 0) {
								LogUtils.info(TAG, "向下");
								aKeyTopView.onScrollDirectionChanged(false);
							} else {
								LogUtils.info(TAG, "向上");
								aKeyTopView.onScrollDirectionChanged(true);
							}
						}
						lastTouchY = currentY;
						break;
					}
				}
				// Returns false so the grid still receives the event and scrolls.
				return false;
			}
		});
		bindAdapterCallback();
	}

	private void bindAdapterCallback() {
		if (adapter != null) {
			// Any callback from the adapter reloads page 1.
			adapter.setListener(new OnCallBackListener() {
				@Override
				public void onCallBack(Object event) {
					setUserVisible(false);
				}
			});
		}
	}

	private void bindHeader(LoaderImageView headerImageView, String brandPicture, final String bp_link_type, final String bp_link_value,
							String bp_redirect_type, String topTag, String description, final int shopType) {
		if (!StringUtils.isEmpty(topTag)) {
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(topTag);
		} else {
			infoText.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(description)) {
			descriptionView.setArrowText(description);
			descriptionView.setArrowTextColor(R.color.black_at);
		} else {
			descriptionView.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(topTag) && !StringUtils.isEmpty(description)) {
			infoDivider.setVisibility(View.VISIBLE);
		} else {
			infoDivider.setVisibility(View.GONE);
		}
		// Reads the countdown's current visibility, so the header divider matches only when the
		// timer visibility was already set; both load paths set the divider again in their timer
		// blocks.
		if (endTimeView.getVisibility() == View.GONE) {
			headerDivider.setVisibility(View.VISIBLE);
		} else {
			headerDivider.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImageView.getLayoutParams();

		int headerImageWidth = DeviceUtils.getScreenWidth(getActivity());
        // The picture URL is expected to give [width, height]; the header height keeps that ratio
        // across the screen width, so 750x300 on a 1080 px screen gives 1080 * 300 / 750 = 432.
        // Anything else collapses the picture to height 0.
        int[] image_width_height = UrlUtil.getImageWidthHeight(brandPicture);
        if (image_width_height != null && image_width_height.length == 2) {
            params.height = headerImageWidth * image_width_height[1] / image_width_height[0];
        } else {
            // 默认 0
            params.height = DeviceUtils.dip2px(getActivity(), 0);
        }

		params.width = headerImageWidth;
		headerImageView.requestLayout();

		// 设置特卖图片
		if (!StringUtils.isEmpty(brandPicture)) {
			// Transparent placeholders for every state, with the decode size set to the computed
			// box.
			ImageLoadParams imageLoadParams = new ImageLoadParams();
			imageLoadParams.animate = false;
			imageLoadParams.placeholder = R.color.bg_transparent;
			imageLoadParams.retryholder = R.color.bg_transparent;
			imageLoadParams.errorholder = R.color.bg_transparent;
			imageLoadParams.defaultholder = R.color.bg_transparent;
			imageLoadParams.width = headerImageWidth;
			imageLoadParams.height = params.height;
			ImageLoader.getInstance().displayImage(getActivity().getApplicationContext(), headerImageView, brandPicture, imageLoadParams, null);
		}

		headerImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    MobclickAgent.onEvent(getActivity(), "ppzc-zcsm");
                LogUtils.info(getClass().getSimpleName(), "sendStatistics handleHeaderPic: isFirstSpecial = " + firstSpecial + "   mSource = " + source + "  bp_link_type = " + bp_link_type);

				// Records the click in statistics with the next and current area ids, then opens
				// bp_link_value through EcoUriHelper.
				EcoStatisticsManager.getInstance().prepareModel("003");
				Map<String, String> param = new HashMap<String, String>();
				param.put("brand_area_id", "" + nextBrandAreaId);
				param.put("cur_brand_area_id", "" + brandAreaId);
				EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", 0, param);

				EcoUriHelper.handleUri(getActivity(), bp_link_value);

			}
		});
	}

	/**
	 * EventBus delivers this event on the main thread to a subscribed instance; an update message
	 * redraws the adapter rows when the header and grid still exist.
	 */
	public void onEventMainThread(UpdateSpecialHeaderEventMessage message) {
		if (message.isUpdate()) {
			if (headerView != null && gridView != null) {
				adapter.notifyDataSetChanged();

			}
		}
	}
}
