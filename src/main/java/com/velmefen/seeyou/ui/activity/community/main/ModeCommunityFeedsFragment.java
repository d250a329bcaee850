/*
 * Shows the community home screen: a pull-to-refresh list of featured topics whose header holds an
 * ad banner, a partner-hospital card and a collapsible list of the user's joined forums, plus a
 * floating bar that names the section scrolled past. onActivityCreated must run first, because it
 * computes pixel sizes and builds the views and listeners that every later method uses. onResume
 * calls loadFeeds, which asks CommunityController for the home data; the onEventMainThread methods
 * then handle it, with GetNewBabyCommunityHomeEvent replacing everything and
 * GetMoreBabyCommunityHomeEvent appending a page. Join, quit, reorder and pin events update
 * myForums and feedList in place, then recompute the forum list height through listViewState.
 * isFirstLoad decides between the full-screen loadingView and the pull-to-refresh spinner until
 * the first non-empty result arrives.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.AddCancleUpTopEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleStatusEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMoreBabyCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetNewBabyCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeContentEvent;
import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.seeyou.ui.activity.community.event.SortCircleEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.CommunityForumConfig;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.HospitalGuideModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模块化社区/发现，精华帖列表Fragment
 */
public class ModeCommunityFeedsFragment extends PeriodBaseFragment implements
         ExtendOperationController.ExtendOperationListener {
	/**
	 * Length in milliseconds shared by the height ValueAnimator and the arrow RotateAnimation in
	 * animateMyForums, so that both finish together.
	 */
	private static final int ANIMATION_DURATION = 300;
	/**
	 * Height of one row in the my-forums list, in dp; every height that setMyForumsHeight receives
	 * is a multiple of its pixel value, forumItemHeight.
	 */
	private static final int FORUM_ITEM_HEIGHT_DP = 62;



	String TAG = "ModeCommunityFeedsFragment";
	/**
	 * Cleared whenever a first-page or next-page result arrives, whether it succeeded or failed.
	 */
	boolean isLoading = false;
	/**
	 * Banner ads that initAKeyTop binds to headerGallery. While it is empty, each onResume calls
	 * loadMyForums again.
	 */
	List<ADModel> adList = new ArrayList<ADModel>();
	/**
	 * The same list instance is handed to feedsAdapter, and setFeeds clears and refills it rather
	 * than replacing it. Assigning a new list here would leave the adapter showing the old one.
	 */
	List<ModeCommunityFeedModel> feedList = new ArrayList<ModeCommunityFeedModel>();
	/**
	 * Shared by reference with myForumsAdapter; its size drives the title counts, the float text
	 * and every height calculation.
	 */
	List<ForumSummaryModel> myForums = new ArrayList<ForumSummaryModel>();
	/**
	 * Stays true until a non-empty first page arrives. While it is true, progress and failures
	 * show through loadingView, and every onResume requests the feeds again.
	 */
	private boolean isFirstLoad = true;
	private ADGalleryAdapter adGalleryAdapter;
	HashMap<Integer, List<ADModel>> adsByPosition = new HashMap<Integer, List<ADModel>>();


	private LoadingView loadingView;
	PullToRefreshListView pullListView;
	ListView feedsListView;
	private ModeCommunityFeedsAdapter feedsAdapter;

	// 头部区域
	private View headerView;
	private RelativeLayout hospitalLayout; 	// 合作医院
	private LoaderImageView hospitalIcon;	// 医院图标
	private TextView tvHospitalTitle;		// 医院名称
	private TextView tvHospitalContent;		// 合作说明
	private LinearLayout feedsTitleLayout;
	private TextView myCircleTitle;			// 我的宝宝圈
	private TextView recommendTopicTitle;	// 精选话题标题

	private IndicatorScrollGallery headerGallery;	// 广告位



	// 我的圈子相关
	private ModeCommunityMyForumsAdapter myForumsAdapter;
	ListView myForumsListView;
	private View myForumsFooter;
	private RelativeLayout addMoreCirclesLayout;
	private RelativeLayout showMoreLayout;
	private ImageView showMoreIcon;
	TextView showMoreText;

	// 置顶的“我的圈子”区域
	private LinearLayout floatLayout;
	private TextView floatText;

	/**
	 * Load-more footer whose state is set to NORMAL when another page may follow and to COMPLETE
	 * otherwise.
	 */
	View listFooterView;
	private int titleBarHeight;
	/**
	 * Assigned in onActivityCreated; the dp conversions and the circle-name lookups throughout the
	 * class read it.
	 */
	public static Activity activity;
	/**
	 * Comes from the home response and is null until the first successful load; show_forum_num is
	 * the row count above which the list collapses and the show-more button appears.
	 */
	private CommunityForumConfig forumConfig;

	/**
	 * Package-visible static entry that forwards to the private scrollToTop, so other classes in
	 * this package can scroll the feed.
	 */
	static void access$4000(ModeCommunityFeedsFragment fragment, boolean now) {
		fragment.scrollToTop(now);
	}

	/**
	 * 刷新feeds
	 */
	public void refreshFeeds(boolean firstLoad, boolean isAdd) {
		// Only the firstLoad case does any work; a call with false does nothing.
		try {
			if (firstLoad) {// 第一次加载
				// Skipped while a refresh is already running, so a pull gesture and an event
				// cannot start two requests at once.
				if (pullListView != null && !pullListView.isRefreshing()) {
					scrollToTop(true);
					// After the first successful load the pull-to-refresh spinner shows progress;
					// before it, the full-screen loading view does.
					if (!isFirstLoad) {
						pullListView.setRefreshing();
					} else {
						loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
					}
					// The request is posted 50 ms later through a Handler that is bound to the
					// calling thread's looper, so this must be called on a looper thread such as
					// the main thread.
					new Handler().postDelayed(new ModeCommunityFeedsFragmentRequestFeedsRunnable(this), 50);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int forumItemHeight;
	/**
	 * setMyForumsHeight adds this value only in the EXPANDED and ATMOST states.
	 */
	private int expandedPadding;// 展开和最大情况时的总paddingTop+LayoutMarginTop
	@Override
	protected int getLayout() {
		return R.layout.layout_mode_community_home;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// Pixel sizes are converted once here and reused by the height logic for the rest of the
		// fragment's life.
		titleBarHeight = DeviceUtils.dip2px(activity, 50);
		screenHeight = DeviceUtils.getScreenHeight(activity);
		forumItemHeight = DeviceUtils.dip2px(activity, FORUM_ITEM_HEIGHT_DP);
		expandedPadding = DeviceUtils.dip2px(activity, 76);
		// initViews must run before initTitleBar, because bindListeners, which initTitleBar calls,
		// attaches listeners to the views created here.
		initViews();

		initTitleBar();
	}

	private int screenHeight;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommunityHomeFragment");

		// needRefresh is raised by onExtendOperation and consumed once here, so the list jumps to
		// the top on the next return to the screen.
		if (needRefresh) {
			scrollToTop(true);
			needRefresh = false;
		}
		// Repeats on every resume until a first page succeeds, which covers the case where the
		// earlier load failed.
		if (isFirstLoad) {
			// 加载feed流
			loadFeeds();
		}
		// 数据为空去刷新
		if (adList.size() == 0) {
			 loadMyForums();
		}

		// Restarts the autoplay that onPause stopped.
		if (headerGallery != null) {
			if (!headerGallery.isAutoPlaying()) {
				headerGallery.startAutoPlay();
			}
		}
	}



	@Override
	public void onPause() {
		super.onPause();
		// Exceptions are printed so that onPause still completes; the analytics page end pairs
		// with the onPageStart in onResume.
		try {
			MobclickAgent.onPageEnd("CommunityHomeFragment");
			if (headerGallery != null) {
				headerGallery.stopAutoPlay();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		floatLayout = (LinearLayout)getRootView().findViewById(R.id.ll_float);
		floatText = (TextView)getRootView().findViewById(R.id.tv_float);

		// When the platform app id is not "1", the back-to-top button is lifted by 15 dp. For app
		// id "1", an extra list footer is added at the end of this method instead.
		if (!"1".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getAKeyTopView().contentView.getLayoutParams();
			layoutParams.bottomMargin = DeviceUtils.dip2px(activity, 15);
			getAKeyTopView().contentView.setLayoutParams(layoutParams);
		}
		pullListView = (PullToRefreshListView) getRootView().findViewById(R.id.pulllistview);
		pullListView.setPullToRefreshEnabled(true);

		feedsListView = pullListView.getRefreshableView();
		// Kept hidden until setFeeds runs, so that the loading view is the only content shown at
		// first.
		feedsListView.setVisibility(View.GONE);

		loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
		loadingView.hide();

		// Inflated with no parent and attached as the list header further down; all of the header
		// widgets are looked up from it.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_mode_community_home_head, null);
		// 合作医院
		hospitalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_hospital);
		hospitalIcon = (LoaderImageView) headerView.findViewById(R.id.iv_hospital_icon);
		tvHospitalTitle = (TextView) headerView.findViewById(R.id.tv_hospital_title);
		tvHospitalContent = (TextView) headerView.findViewById(R.id.tv_hospital_content);

		feedsTitleLayout = (LinearLayout) headerView.findViewById(R.id.ll_feeds_title);
		myCircleTitle = (TextView) headerView.findViewById(R.id.tvMyQuan);
		myCircleTitle.setText("我的" + CommunityController.getCircleName(activity));
		recommendTopicTitle = (TextView) headerView.findViewById(R.id.tv_recommand_topic);
		recommendTopicTitle.setText(CommunityController.getCircleName(activity) + "精选");

		headerGallery = (IndicatorScrollGallery) headerView.findViewById(R.id.galleryHeader);
		LinearLayout.LayoutParams galleryLayoutParams = (LinearLayout.LayoutParams) headerGallery.getLayoutParams();
		// Placeholder height of a quarter of the screen width, kept hidden until initAKeyTop knows
		// the size of the real ad image.
		galleryLayoutParams.height = DeviceUtils.getScreenWidth(getActivity()) / 4;
		headerGallery.requestLayout();
		headerGallery.setVisibility(View.GONE);

		myForumsListView = (ListView) headerView.findViewById(R.id.lv_my_circles);
		myForumsFooter = LayoutInflater.from(activity).inflate(R.layout.layout_mode_community_my_forums_footer, null);
		// Attached here, before setMyForums sets the adapter on this list.
		myForumsListView.addFooterView(myForumsFooter);
		addMoreCirclesLayout = (RelativeLayout) myForumsFooter.findViewById(R.id.rl_add_more_circles);
		showMoreLayout = (RelativeLayout) headerView.findViewById(R.id.ll_show_more_my_circles);
		showMoreIcon = (ImageView) headerView.findViewById(R.id.iv_show_more_icon);
		showMoreText = (TextView) headerView.findViewById(R.id.tv_show_or_hide_more);

		// Added before setFeeds assigns the adapter, so the header scrolls as the first row of the
		// feed.
		feedsListView.addHeaderView(headerView);

		// The item click and scroll listeners bound later get positions that include this header
		// and these footers.
		listFooterView = ViewUtilController.getInstance().inflateFooter(getActivity().getLayoutInflater());
		feedsListView.addFooterView(listFooterView);
		if("1".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.layout_community_home_footer, null);
			feedsListView.addFooterView(view);
		}

	}

	private void initTitleBar() {
			getRootView().setBackgroundResource(0);
			getTitleBar().setCustomTitleBar(-1);

		bindListeners();
	}

	private boolean needRefresh = false;
	/**
	 * Each listener is a separate class that keeps a reference to this fragment and calls back
	 * into its package-visible members.
	 */
	private void bindListeners(){

		getAKeyTopView().setOnAKeyTopClickListener(new ModeCommunityFeedsFragmentAKeyTopClickListener(this));

		// Matched by the unregister call in onDestroy; until then onExtendOperation receives
		// callbacks.
		ExtendOperationController.getInstance().register(this);

		addMoreCirclesLayout.setOnClickListener(new ModeCommunityFeedsFragmentAddMoreCirclesClickListener(this));

		showMoreLayout.setOnClickListener(new ModeCommunityFeedsFragmentShowMoreClickListener(this));

		myForumsListView.setOnTouchListener(new ModeCommunityFeedsFragmentMyForumsNoDragTouchListener(this));

		myForumsListView.setOnItemLongClickListener(new ModeCommunityFeedsFragmentMyForumsLongClickListener(this));

		myForumsListView.setOnItemClickListener(new ModeCommunityFeedsFragmentMyForumsItemClickListener(this));

		pullListView.setOnRefreshListener(new ModeCommunityFeedsFragmentPullRefreshListener(this));// 注册下拉刷新事件


		headerGallery.setOnItemClickListener(new ModeCommunityFeedsFragmentBannerClickListener(this));

		headerGallery.setOnSelectPageListener(new ModeCommunityFeedsFragmentBannerPageListener(this));

		loadingView.setOnClickListener(new ModeCommunityFeedsFragmentReloadClickListener(this));

		feedsListView.setOnItemClickListener(new ModeCommunityFeedsFragmentFeedClickListener(this));
		feedsListView.setOnTouchListener(new ModeCommunityFeedsFragmentScrollDirectionTouchListener(this));

		feedsListView.setOnScrollListener(new ModeCommunityFeedsFragmentFeedsScrollListener(this));


	}

	/**
	 * 滚动时悬浮栏的更新
	 */
	final void updateFloatTitle() {
		int[] compLocation = new int[2];
		// Compares the on-screen y of the my-circles title and of the featured title with the top
		// of the list to decide what the float bar shows.
		myCircleTitle.getLocationOnScreen(compLocation);
		int myQuanRealTop = compLocation[1];

		// A y of 0 leaves the float bar exactly as it was.
		if (myQuanRealTop != 0) {
			int[] topicLocation = new int[2];
			recommendTopicTitle.getLocationOnScreen(topicLocation);
			int topicTitleTop = topicLocation[1];
			int[] listLocation = new int[2];
			pullListView.getLocationOnScreen(listLocation);
			int listTop = listLocation[1];


			// 动态计算该title所在的位置
			if (myQuanRealTop < listTop - DeviceUtils.dip2px(activity,3)) {
				floatLayout.setVisibility(View.VISIBLE);
				// Once the featured title reaches the list top, the bar names that section;
				// otherwise it names my circles, with a count such as "(3)" when three forums are
				// joined.
				if(topicTitleTop <= listTop ){//精选话题
					floatText.setText(CommunityController.getCircleName(activity)+"精选");
				}else{//我的宝宝圈
					if (myForums.size() == 0) {
						floatText.setText("我的" +CommunityController.getCircleName(activity) );
					} else {
						floatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + myForums.size() + ")");
					}
				}
	        } else {
	        	floatLayout.setVisibility(View.GONE);
			}
		}
	}

	final void scheduleRefresh() {
		// Runs the back-to-top visibility check 200 ms later, on the calling thread's looper.
		new Handler().postDelayed(new ModeCommunityFeedsFragmentAKeyTopVisibilityRunnable(this), 200);
	}

	private void setFeeds(List<ModeCommunityFeedModel> data ,boolean isShowAdd){
		// Copies the data into the shared feedList; the adapter is created on the first call and
		// only notified after that.
		feedList.clear();
		feedList.addAll(data);
		if (feedList.size() == 0) {
			feedsTitleLayout.setVisibility(View.GONE);
		}else {
			feedsTitleLayout.setVisibility(View.VISIBLE);
		}
		// The list is shown even when it has no feeds, so the header with the banner, hospital and
		// forums stays visible.
		feedsListView.setVisibility(View.VISIBLE);
		if (feedsAdapter != null) {
			feedsAdapter.setShowAddCircle(isShowAdd);
			feedsAdapter.notifyDataSetChanged();
		} else {
			feedsAdapter = new ModeCommunityFeedsAdapter(getActivity().getLayoutInflater(),activity, feedList);
			feedsAdapter.setShowAddCircle(isShowAdd);
			feedsListView.setAdapter(feedsAdapter);
		}
	}

	public void initAKeyTop(){
		// Builds the banner once and afterwards only refreshes it. The height comes from the first
		// ad image: for example, on a 1080 px wide screen, an image of 640x200 gives 1080*200/640
		// = 337. A result over 2000 falls back to width/3, and an unknown size falls back to
		// width/4.
		if (adGalleryAdapter == null) {
			if (adList != null && adList.size() > 0 && adList.get(0).images != null && adList.get(0).images.size() > 0) {
				LinearLayout.LayoutParams galleryLayoutParams = (LinearLayout.LayoutParams) headerGallery.getLayoutParams();
				int[] size;
				if ((size = UrlUtil.getImageSize(adList.get(0).images.get(0))) != null && size.length == 2) {
					galleryLayoutParams.height = (DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * size[1]) / size[0];
					if (galleryLayoutParams.height > 2000) {
						galleryLayoutParams.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) / 3;
					}
				} else {
					galleryLayoutParams.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) / 4;
				}
				headerGallery.requestLayout();
				headerGallery.setVisibility(View.VISIBLE);
				adGalleryAdapter = new ADGalleryAdapter(getActivity(), adList, galleryLayoutParams.height);

				headerGallery.setAdapter(adGalleryAdapter);
				if (adList.size() > 1) {
					// Starts the selection at a multiple of the ad count; for example, with 3 ads
					// it selects position 30.
					headerGallery.setSelection(adList.size() * 10);
				}
				// With exactly one ad, the SHOW statistic is posted here; with more than one ad,
				// this method posts none.
				if (adList.size() == 1) {
					ADController.getInstance().postStatics(adList.get(0), ACTION.SHOW);
				}
			} else {
				headerGallery.setVisibility(View.GONE);
			}
		} else {
			// Once the adapter exists, the height is not recalculated; the banner is only
			// refreshed, reselected and shown or hidden.
			if (adList != null && adList.size() > 0) {
				headerGallery.refreshAdapter(adGalleryAdapter);
				adGalleryAdapter.notifyDataSetChanged();
				if (adList.size() > 1) {
					headerGallery.setSelection(adList.size() * 10);
				}
				if (adList.size() == 1) {
					ADController.getInstance().postStatics(adList.get(0), ACTION.SHOW);
				}
				headerGallery.setVisibility(View.VISIBLE);
			} else {
				headerGallery.setVisibility(View.GONE);
			}
		}
	}

	private void showLoadFailed() {
		// Before any successful load, the failure replaces the list with a no-network or no-data
		// page; after one, the existing list stays and a toast appears only when the device is
		// offline and loadingView is hidden.
		if (isFirstLoad) {
			if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			} else {
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			}
			pullListView.setVisibility(View.VISIBLE);
			feedsListView.setVisibility(View.GONE);
		}
		if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
			if (loadingView.getVisibility() == View.GONE) {
				ToastUtils.show(activity, getResources().getString(R.string.network_broken));
			}
		}
		// The footer is set to COMPLETE in every case, so it stops offering to load more.
		ViewUtilController.getInstance().setFooterState(listFooterView, ViewUtilController.ListViewFooterState.COMPLETE, "");
	}

	private void scrollToTop(boolean now) {
		try {
			// Hides the back-to-top button first. getCount includes headers and footers, so the
			// scroll happens whenever the list has any rows.
			getAKeyTopView().hideBackTop();
			if (feedsListView != null && feedsListView.getCount() > 0) {
				if (now) {
					feedsListView.setSelectionFromTop(0, 0);
				} else {
					// The smooth scroll is followed by a runnable posted 200 ms later; exceptions
					// are printed rather than passed to the caller.
					feedsListView.smoothScrollToPosition(0);
					new Handler().postDelayed(new ModeCommunityFeedsFragmentScrollTopRunnable(this), 200);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地添加新的圈子
	 */
	public void addForumLocally(ForumSummaryModel forum) {
		// Inserts the forum at the head of myForums, then updates feedList in place. Adapters are
		// not notified here, so callers must call notifyDataSetChanged.
		myForums.add(0, forum);
		// 如果形成了交叉点，删除推荐的圈子（推荐圈子中的圈子）
		for (ModeCommunityFeedModel feed : feedList) {
			if (feed.isRecommendInfo) {
				for (ForumSummaryModel recommendForum : feed.recommendForums) {
					if (recommendForum.id == forum.id) {
						feed.recommendForums.remove(recommendForum);
						// The break leaves the for-each right after the removal, because
						// continuing to iterate a list that was just changed would fail. It also
						// means that only the first match in each feed is removed.
						break;
					}
				}
			} else {
				if (feed.forum_id == forum.id) {
					// Plain topic feeds from the same forum are marked as joined.
					feed.hasAddedCircle = true;
				}
			}
		}
	}

	/**
	 * 本地移除已有的圈子
	 */
	public void removeForumLocally(String forumId) {
		for (ModeCommunityFeedModel feed : feedList) {
			// Feeds use StringUtils.toInt, while the myForums search below uses Integer.valueOf,
			// which throws NumberFormatException on a non-numeric id; the CircleRemoveEvent
			// handler catches that.
			if (!feed.isRecommendInfo && feed.forum_id == StringUtils.toInt(forumId)) {
				feed.hasAddedCircle = false;
			}
		}
		int index = -1;
		for (int i = 0, size = myForums.size(); i < size; i++) {
			if (myForums.get(i).id == Integer.valueOf(forumId).intValue()) {
				// The loop keeps the last matching index, and only that one entry is removed.
				index = i;
			}
		}
		if (index != -1) {
			myForums.remove(index);
		}
	}

	private void loadMyForums() {
		// Queues ModeCommunityFeedsFragmentLoadCachedAdsTask through ThreadUtil with the
		// application context.
		ThreadUtil.addTaskIoMsg(getActivity().getApplicationContext(), false, "", new ModeCommunityFeedsFragmentLoadCachedAdsTask(this));
	}

	final void loadAds() {
		// This page-refresh registration is undone by removePageRefresh in onDestroy.
		ADController.getInstance().addPageRefresh(AD_ID.COMUNITY_HOME.value());
		ADRequestConfig config = new ADRequestConfig();
		config.setAd_id(AD_ID.COMUNITY_HOME);
		// The built ADController hands no ad list to a listener (ModeCommunityFeedsFragmentBannerAdListener
		// takes the older OnAdListener), so the banner shows only the ads that are cached.
		ADController.getInstance().requestQuavolixAD(config, null);
	}

	final void loadFeeds() {
		// Shows the matching progress indicator. The data is not returned here; it arrives later
		// in the GetNewBabyCommunityHomeEvent handler.
		if (isFirstLoad) {
			loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
		} else {
			pullListView.setRefreshing();
		}
		CommunityController.getInstance().requestFeeds(getActivity().getApplicationContext(),false,null);
	}

	/**
	 * 获取事件，刷新首页
	 */
	public void onEventMainThread(GetNewBabyCommunityHomeEvent event) {
		// Both indicators are cleared before the data is checked, so the failure path leaves
		// neither spinning. On failure isFirstLoad stays unchanged, so the next onResume tries
		// again.
		isLoading = false;
		loadingView.hide();
		pullListView.onRefreshComplete();
		if (event.home == null || event.home.isEmpty()) {
			showLoadFailed();
			return;
		}
		isFirstLoad = false;
		// For example, four joined forums give the title "我的" + circle name + "(4)".
		if (event.home.community_forums.size() == 0) {
			myCircleTitle.setText("我的" + CommunityController.getCircleName(activity));
		} else {
			myCircleTitle.setText("我的" + CommunityController.getCircleName(activity) + "(" + event.home.community_forums.size() + ")");
		}
		updateFloatTitle();
		// forumConfig must be set before setMyForums, because updateMyForumsHeight reads
		// show_forum_num without a null check.
		forumConfig = event.home.community_forum_config;
		// The topics are marked and merged with the recommended forums before setFeeds copies them
		// into feedList.
		CommunityController.getInstance().markJoinedForums(event.home.topics, event.home.community_forums);
		CommunityController.getInstance().insertRecommendForums(event.home.topics, event.home.recommend_forums ,event.home.rec_forum_config);


		// 合作医院
		bindHospital(event.home.hospital);

		setMyForums(event.home.community_forums);

		setFeeds(event.home.topics,event.home.is_show_add_forum_icon);

		ViewUtilController.getInstance().setFooterState(listFooterView, ViewUtilController.ListViewFooterState.COMPLETE, "");
	}

	/**
	 * 绑定合作医院数据
	 */
	private void bindHospital(final HospitalGuideModel hospital){

		// The card stays hidden when the feature is off or when the response has no hospital.
		// Otherwise it loads a 50 dp icon that uses the same drawable as placeholder and failure
		// image, and it sets the click listener.
		if(!CommunityController.getInstance().isHospitalGuideEnabled(activity)){
			hospitalLayout.setVisibility(View.GONE);
			return;
		}

		if(hospital==null){
			hospitalLayout.setVisibility(View.GONE);
		}else{
			hospitalLayout.setVisibility(View.VISIBLE);
			ImageLoadParams params = new ImageLoadParams();
			params.imageWidth = DeviceUtils.dip2px(activity,50);
			params.imageHeight = DeviceUtils.dip2px(activity,50);
			params.placeholderDrawable = R.drawable.apk_quavolix_three;
			params.failureDrawable = R.drawable.apk_quavolix_three;
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(), hospitalIcon, hospital.icon,params, null);

			tvHospitalTitle.setText(hospital.title);
			tvHospitalContent.setText(hospital.content);

			hospitalLayout.setOnClickListener(new ModeCommunityFeedsFragmentHospitalClickListener(this));
		}
	}

	public void onEventMainThread(GetMoreBabyCommunityHomeEvent event) {

		isLoading = false;
		// Needs feedsAdapter, which setFeeds creates on the first page. A null page shows an
		// offline toast and ends paging; an empty page also ends paging.
		if (event.home == null) {
			if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				ToastUtils.show(activity, getResources().getString(R.string.network_broken));
			}
			ViewUtilController.getInstance().setFooterState(listFooterView, ViewUtilController.ListViewFooterState.COMPLETE, "");
		} else {
			CommunityController.getInstance().markJoinedForums(event.home.topics, event.home.community_forums);
			if (event.home.topics != null && event.home.topics.size() > 0) {
				feedList.addAll(event.home.topics);
				feedsAdapter.setShowAddCircle(event.home.is_show_add_forum_icon);
				feedsAdapter.notifyDataSetChanged();
				// NORMAL keeps the load-more footer active after a non-empty page.
				ViewUtilController.getInstance().setFooterState(listFooterView, ViewUtilController.ListViewFooterState.NORMAL, "");
			} else {
				ViewUtilController.getInstance().setFooterState(listFooterView, ViewUtilController.ListViewFooterState.COMPLETE, "");
			}
		}
	}

	private void setMyForums(List<ForumSummaryModel> forums) {
		// Refills the shared list, creates the adapter only once, then recalculates the height and
		// the show-more button.
		myForums.clear();
		myForums.addAll(forums);
		if (myForumsAdapter == null) {
			myForumsAdapter = new ModeCommunityMyForumsAdapter(getActivity().getLayoutInflater(), activity, myForums);
			myForumsListView.setAdapter(myForumsAdapter);
		} else {
			myForumsAdapter.notifyDataSetChanged();
		}
		updateMyForumsLayout();
	}

	/**
	 * 更新圈子区域的布局
	 */
	private void updateMyForumsLayout() {
		updateMyForumsHeight();
		updateShowMoreButton();
	}

	private void updateMyForumsHeight() {
		int height;
		// The listViewState is set before setMyForumsHeight, which reads it. Example with
		// show_forum_num 3 and 124 px rows: 5 forums give 124*3-1 = 371 px in SHRINKED, with no
		// padding; 2 forums give 248 px in ATMOST, plus expandedPadding.
		boolean showMorebutton = myForums.size() > forumConfig.show_forum_num;
		if (showMorebutton){
			height = forumItemHeight * forumConfig.show_forum_num - 1;
			listViewState = MyListViewState.SHRINKED;
		}else {
			height = forumItemHeight * myForums.size();
			listViewState = MyListViewState.ATMOST;
		}

		setMyForumsHeight(height);
	}

	private void updateShowMoreButton() {
		boolean showMoreButton = myForums.size() > forumConfig.show_forum_num;
		if (showMoreButton){
			showMoreText.setText(R.string.expand_down);
			showMoreLayout.setVisibility(View.VISIBLE);
			// A zero-length, zero-angle rotation with fillAfter resets the arrow to point down
			// after an earlier expand turned it.
			RotateAnimation anim = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(0);
			anim.setFillAfter(true);
			showMoreIcon.startAnimation(anim);
		}else{
			showMoreLayout.setVisibility(View.GONE);
		}
	}

	public void animateMyForums(final boolean expand){
		int startVal, endVal, startAngle, endAngle;
		// Expanding goes from the collapsed height to all rows plus padding, while the arrow turns
		// 0→180; collapsing reverses this, while the arrow turns 180→360. For example, 5 forums, 3
		// shown, 124 px rows and 152 px padding give 372→772 when expanding.
		if (expand) {
			startVal = forumItemHeight * forumConfig.show_forum_num;
			endVal = forumItemHeight * myForums.size() + expandedPadding;
			startAngle = 0;
			endAngle = 180;
		} else {
			startVal = forumItemHeight * myForums.size() + expandedPadding;
			endVal = forumItemHeight * forumConfig.show_forum_num - 1;
			startAngle = 180;
			endAngle = 360;
		}

		ValueAnimator animator = ValueAnimator.ofInt(new int[] { startVal, endVal });
		animator.setDuration(ANIMATION_DURATION);
		animator.addListener(new ModeCommunityFeedsFragmentMyForumsAnimatorListener(this, expand));

		animator.addUpdateListener(new ModeCommunityFeedsFragmentMyForumsHeightListener(this));
		animator.start();

		// 更新箭头
		RotateAnimation anim = new RotateAnimation(startAngle, endAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(ANIMATION_DURATION);
		anim.setFillAfter(true);
		showMoreIcon.startAnimation(anim);

		// listViewState changes as soon as the animation starts, not when it ends.
		if (expand){
			listViewState = MyListViewState.EXPANDED;
		}else{
			listViewState = MyListViewState.SHRINKED;
		}
	}

	@Override
	public void onExtendOperation(int id, Object data) {
		// Ids -5000 and -1239 only raise needRefresh, which the next onResume acts on. Id -4084
		// runs the refresh runnable through runOnUiThread, so views are touched on the main thread
		// whichever thread delivered the callback.
		if (id == -5000 || id == -1239) {
			needRefresh = true;
		} else if (id == -4084) {
			getActivity().runOnUiThread(new ModeCommunityFeedsFragmentRefreshFeedsRunnable(this));
		}
	}

	public void onEventMainThread(final CircleAddEvent event) {
		HttpResult result = event.result;
		// On success the forum is marked isForMe, saved to the cache and merged into the local
		// lists, then the titles, the height state and both adapters are refreshed. On failure the
		// generic toast appears only when the server gave no message.
		if (result.isSuccess()) {
			final ForumSummaryModel targetForum = event.forum;
			ToastUtils.show(getActivity(), getResources().getString(R.string.add_circle_success) + targetForum.name);
			targetForum.isForMe = true;
			CommunityCacheManager.getInstance().addForum(getActivity().getApplicationContext(), targetForum);
			// 处理本地缓存
			addForumLocally(targetForum);
			if (myForums.size() == 0) {
				myCircleTitle.setText("我的" + CommunityController.getCircleName(activity));
			} else {
				myCircleTitle.setText("我的" + CommunityController.getCircleName(activity) + "(" + myForums.size() + ")");
			}
			updateFloatTitle();
			refreshMyForumsState();
			if (myForumsAdapter != null) {
				myForumsAdapter.notifyDataSetChanged();
			}
			if (feedsAdapter != null) {
				feedsAdapter.notifyDataSetChanged();
			}
		} else {
			if (StringUtils.isNull(result.getErrorMsg())) {
				ToastUtils.show(getActivity(), "加入圈子失败");
			}
		}
	}

	public void onEventMainThread(final CircleRemoveEvent event) {
		try {
			HttpResult result = event.result;
			// The steps mirror the join handler. The surrounding catch also covers a non-numeric
			// id thrown by removeForumLocally.
			if (result.isSuccess()) {
				ToastUtils.show(getActivity(), getResources().getString(R.string.quit_circle_success) + event.forum.name);
				CommunityCacheManager.getInstance().removeForum(getActivity().getApplicationContext(), event.forum);
				// 处理本地缓存
				removeForumLocally(String.valueOf(event.forum.id));
				if (myForums.size() == 0) {
					myCircleTitle.setText("我的" +CommunityController.getCircleName(activity));
				} else {
					myCircleTitle.setText("我的" + CommunityController.getCircleName(activity) + "(" + myForums.size() + ")");
				}
				updateFloatTitle();
				refreshMyForumsState();
				if (myForumsAdapter != null) {
					myForumsAdapter.notifyDataSetChanged();
				}
				if (feedsAdapter != null) {
					feedsAdapter.notifyDataSetChanged();
				}
			} else {
				if (StringUtils.isNull(result.getErrorMsg())) {
					ToastUtils.show(getActivity(), getResources().getString(R.string.quit_circle_fail));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshMyForumsState(){
		// Does nothing until the first home response has set forumConfig. Otherwise it moves
		// between the states after the forum count changes: for example, with a threshold of 3,
		// joining a fourth forum while in ATMOST switches to SHRINKED at 3*124-1 px, and dropping
		// to 3 or fewer from EXPANDED switches to ATMOST.
		if (forumConfig == null) {
			return;
		}
		boolean showMoreButton = myForums.size() > forumConfig.show_forum_num;

		if (listViewState == MyListViewState.EXPANDED){
			if (showMoreButton){

				setMyForumsHeight(forumItemHeight * myForums.size());
			}else{
				listViewState = MyListViewState.ATMOST;
				setMyForumsHeight(forumItemHeight * myForums.size());
			}

		}else if (listViewState == MyListViewState.SHRINKED){

			if (!showMoreButton){
				listViewState = MyListViewState.ATMOST;
				setMyForumsHeight(forumItemHeight * myForums.size());
			}
		}else if (listViewState == MyListViewState.ATMOST){
			if (showMoreButton){
				listViewState = MyListViewState.SHRINKED;
				setMyForumsHeight(forumItemHeight * forumConfig.show_forum_num - 1);
			}else{
				listViewState = MyListViewState.ATMOST;
				setMyForumsHeight(forumItemHeight * myForums.size());
			}
		}

		if (showMoreButton){
			showMoreLayout.setVisibility(View.VISIBLE);
		}else{
			showMoreLayout.setVisibility(View.GONE);
		}

		if (listViewState == MyListViewState.EXPANDED){
			showMoreText.setText(R.string.pull_up);
		}else if (listViewState == MyListViewState.SHRINKED){
			showMoreText.setText(R.string.expand_down);
			// clearAnimation removes the rotation kept by fillAfter, so the arrow returns to its
			// drawn direction.
			showMoreIcon.clearAnimation();
		}
	}

	/**
	 * EXPANDED shows every row after the user opened the list; SHRINKED shows show_forum_num rows
	 * and the show-more button; ATMOST shows every row because they fit without the button.
	 */
	enum MyListViewState {
		EXPANDED, SHRINKED, ATMOST
	}

	MyListViewState listViewState;
	float lastTouchY;

	public void setMyForumsHeight(int height) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) myForumsListView.getLayoutParams();
		// Negative heights are clamped; for example, a show_forum_num of 0 gives 0*124-1 = -1,
		// which becomes 0. Padding is added afterwards in the EXPANDED and ATMOST states.
		if (height < 0) {
			height = 0;
		}
		params.height = listViewState == MyListViewState.EXPANDED || listViewState == MyListViewState.ATMOST ? height + expandedPadding : height;
		myForumsListView.setLayoutParams(params);
	}


	public void onEventMainThread(SortCircleEvent event) {
		// saveForumOrder sends the forums as blocks in their new order.
		if (event.result != null && event.result.isSuccess()) {
			ToastUtils.show(getActivity().getApplicationContext(), "保存成功");
			myForums.clear();
			for (BlockModel block : event.blocks) {
				myForums.add(new ForumSummaryModel(block));
			}
			myForumsAdapter.notifyDataSetChanged();
			BlockController.getInstance().saveMyBlocksInBackground(event.blocks);
		}
	}

	public void onEventMainThread(CircleStatusEvent event) {
		// Only status 1 or 2 triggers a new request. This path and the CommunityHttpEvent handler
		// pass true as the second argument, while loadFeeds passes false.
		if (event.status == 2 || event.status == 1) {
			CommunityController.getInstance().requestFeeds(getActivity().getApplicationContext(),true,null);
		}
	}

	public void onEventMainThread(CommunityHttpEvent event){
		CommunityController.getInstance().requestFeeds(getActivity().getApplicationContext(),true,null);
	}

	public void onEventMainThread(RefreshCommunityHomeContentEvent event) {
		// Goes through refreshFeeds, so the list jumps to the top and shows a progress indicator
		// before the request.
		refreshFeeds(true, false);
	}

	public void onEventMainThread(AddCancleUpTopEvent event) {
		if (event != null) {
			// Case 1 joins the recommended forum event.f. Case 2 quits the forum event.f. Case 3
			// pins the forum at index event.e.
			switch (event.d) {
			case 1:
				// Only the join case also logs an analytics event before it acts.
				YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), "jrqz", -323, "她她圈首页");
				setUpTop((ForumSummaryModel) event.f);
				break;
			case 2:
				cancelUpTop((ForumSummaryModel) event.f);
				break;
			case 3:
				moveForumToTop(event.e);
				break;
			default:
				break;
			}
		}
	}

	public void cancelUpTop(ForumSummaryModel forum){
		// Each of the three actions is allowed only when canOperate is true, and it shows a
		// no-network toast instead of acting while the device is offline.
		if (CommunityController.getInstance().canOperate(getActivity().getApplicationContext())){
			if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				ToastUtils.show(getActivity(), getResources().getString(R.string.network_error_no_network));
			} else {
				CommunityController.getInstance().handleForumSwipe(getActivity(),forum,forum.id);
			}
		}
	}

	public void setUpTop(ForumSummaryModel forum) {
		if (CommunityController.getInstance().canOperate(getActivity().getApplicationContext())) {
			if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				ToastUtils.show(getActivity(), getResources().getString(R.string.network_error_no_network));
			} else {
				CommunityController.getInstance().enterCircle(getActivity(), forum ,String.valueOf(forum.id));
			}
		}
	}

	public void moveForumToTop(int targetIndex) {
		if (CommunityController.getInstance().canOperate(getActivity().getApplicationContext())) {
			if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				ToastUtils.show(getActivity(), getResources().getString(R.string.network_error_no_network));
			} else {
				// Works on a copy and sends the new order through saveForumOrder; myForums itself
				// changes only when the SortCircleEvent handler receives a success. An index at or
				// past the end does nothing.
				if (myForums != null) {
					if (myForums.size() > targetIndex) {
						List<ForumSummaryModel> newList = new ArrayList<ForumSummaryModel>();
						newList.addAll(myForums);
						ForumSummaryModel forum = newList.get(targetIndex);
						newList.remove(targetIndex);
						if (BeanManager.getUtilSaver().getUserIdentify(getActivity().getApplicationContext()) == 1) {
							// 插到固定圈子之后；全部固定时插到最前
							int insertIndex = 0;
							// Example: in [F1 fixed, F2 fixed, A, B], moving B (index 3) leaves
							// [F1, F2, A], stops at index 2 and gives [F1, F2, B, A].
							while (insertIndex < newList.size() && newList.get(insertIndex).is_fixed) {
								insertIndex++;
							}
							if (insertIndex >= newList.size()) {
								insertIndex = 0;
							}
							newList.add(insertIndex, forum);
						} else {
							newList.add(0, forum);
						}
						CommunityController.getInstance().saveForumOrder(getActivity(), newList);

					}
				}

			}
		}
	}

	public void onEventMainThread(SetHospitalEvent event) {
		refreshFeeds(true, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding or showing the fragment does not go through onPause and onResume, so the banner
		// autoplay is stopped and restarted here as well.
		if (headerGallery != null) {
			if (hidden) {
				headerGallery.stopAutoPlay();
			} else {
				headerGallery.startAutoPlay();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		// Undoes the ad page-refresh registration from loadAds and the listener registration from
		// bindListeners.
		ADController.getInstance().removePageRefresh(AD_ID.COMUNITY_HOME.value(), null);
		ExtendOperationController.getInstance().unregister(this);
		super.onDestroy();
	}
}
