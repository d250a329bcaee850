/*
 * Shows a community home screen: a pull-to-refresh list of the user's joined forums and
 * recommended forums, under a header with an ad banner, a hospital entry and title controls. Loads
 * go through CommunityController, and results come back to the onEventMainThread handlers, which
 * replace or edit homeModel and push both forum lists into CommunityHomeAdapter. A scroll listener
 * compares the screen position of the header's wave icon with the list's window position to show
 * or hide a floating section title. onActivityCreated must run initViews before setupWindow,
 * because the listeners are bound to views that initViews creates. Ads load right after a refresh
 * result, or wait in pendingRefresh until the enclosing screen reports that it is visible.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockCloseEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityMainHiddenChangedEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.seeyou.ui.activity.community.event.SortCircleEvent;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.HospitalGuideModel;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.CommunityHomeAdapter;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.OnCommunityHomeBannerListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the base fragment for getRootView, titleBarCommon and getLayout-driven inflation.
 */
public class CommunityHomeFragment extends PeriodBaseFragment {

    private static final String TAG = "CommunityHomeFragment";

	private RelativeLayout floatTopLayout;// 浮动头部layout
	private TextView myQuanFloatText;// 我的圈子标题
	private ListView listView; // 列表
	private PullToRefreshListView pullListView;
	private RelativeLayout bannerLayout;// 广告Layout
	private LoadingView loadingView;
	private LoaderImageView ivHospital;// 医院图标
	private RelativeLayout rlHospital;
	private TextView tvHospitalTitle;
	private TextView tvHospitalContent;
	private CommunityHomeAdapter adapter;
	/**
	 * Set on the first onScroll call and never cleared, so event 43 is reported at most once per
	 * fragment instance.
	 */
	boolean hasReportedScroll;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cached for every listener and event handler below; they would fail if called before
		// attach.
		this.activity = activity;
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_community_home;
	}

	private Activity activity;
	/**
	 * Replaced in initViews and again by every GetCommunityHomeEvent, so it can become null when
	 * an event carries no home data; the null checks elsewhere guard against that.
	 */
	private CommunityHomeModel homeModel = new CommunityHomeModel(); // model类为了统一管理界面数据
	/**
	 * Stays false until a non-empty model arrives. It decides whether loadData shows the
	 * full-screen loading state or only the pull-to-refresh spinner.
	 */
	private boolean hasData; // 是否有数据
	private CRRequestConfig adConfig; // 广告参数配置
	private RelativeLayout addMoreCirclesLayout;
	private ImageView spaceImage;
	private RelativeLayout myForumsTitleLayout;
	private ImageView waveImage;// 抖动图标
	/**
	 * Screen position of the wave icon, captured in showContent. It is the baseline for the 60dp
	 * check in onScroll.
	 */
	private int[] waveTopLocation = new int[2]; // 抖动图标 初始位置
	/**
	 * When true, onResume scrolls back to the top once and clears it.
	 */
	private boolean needsRefresh;// 是否需要刷新
	/**
	 * Set when a non-refresh load result arrives while ads are pending; cleared and acted on once
	 * CommunityMainHiddenChangedEvent reports the screen as shown. It is also passed along in
	 * loadData.
	 */
	private boolean pendingRefresh = false;// 是否需要在可见时加载广告

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.debug(TAG, "onActivityCreated");
		initViews();
		// Order matters: bindListeners inside setupWindow sets listeners on pullListView,
		// loadingView and addMoreCirclesLayout, which are only assigned in initViews.
		setupWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalysisClickAgent.onPageStart("CommunityHomeFragment");

		if (needsRefresh) {
			resetScrollPosition();
			needsRefresh = false;
		}

		// Runs on every resume while the model is missing or empty, so an empty or failed first
		// load is retried the next time the page resumes.
		if (homeModel == null || homeModel.isEmpty()) {
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			AnalysisClickAgent.onPageEnd("CommunityHomeFragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		pullListView = (PullToRefreshListView) getRootView().findViewById(R.id.pulllistview);
		listView = pullListView.getRefreshableView();
		// Stays hidden until showContent has data to show; the loading view covers the screen
		// meanwhile.
		listView.setVisibility(View.GONE);
		// 头部浮动
		floatTopLayout = (RelativeLayout) getRootView().findViewById(R.id.llFloatTop);
		loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
		loadingView.hide(); //初始化hide loadingView

		myQuanFloatText = (TextView) getRootView().findViewById(R.id.tvMyQuanFloat);

		// The header is inflated without a parent and added as a list header, so it scrolls with
		// the rows and takes list position 0.
		View headerView = ViewFactory.from(getActivity().getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_home_head, null);
		bannerLayout = (RelativeLayout) headerView.findViewById(R.id.rlBanner);
		waveImage = (ImageView) headerView.findViewById(R.id.ivWave);
		addMoreCirclesLayout = (RelativeLayout) headerView.findViewById(R.id.rl_add_more_circles);
		spaceImage = (ImageView) headerView.findViewById(R.id.iv_space);
		myForumsTitleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_my_forums_title);
		TextView textView = (TextView) headerView.findViewById(R.id.tv_my_forums_title);
		textView.setText("我的" + CommunityController.getCircleName(activity));

		rlHospital = (RelativeLayout) headerView.findViewById(R.id.rl_hospital);
		ivHospital = (LoaderImageView) headerView.findViewById(R.id.iv_hospital_icon);
		tvHospitalTitle = (TextView) headerView.findViewById(R.id.tv_hospital_title);
		tvHospitalContent = (TextView) headerView.findViewById(R.id.tv_hospital_content);

		listView.addHeaderView(headerView);
		pullListView.setPullToRefreshEnabled(true);

		// The adapter is handed this model's two lists; later changes reach it through
		// updateBlocks.
		homeModel = new CommunityHomeModel();
		adapter = new CommunityHomeAdapter(activity, homeModel.community_forums, homeModel.recommend_forums);
		adapter.setOnUpTopBlockListener(new CommunityHomeAdapter.OnUpTopBlockListener() {

			@Override
			public void onUpTop(int position) {
				moveBlockToTop(position);
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * 我的圈子——置顶
	 * @param position
	 */
	private void moveBlockToTop(int position) {
		// Returns silently when the controller refuses the operation; only the network case shows
		// a toast.
		if (!CommunityController.getInstance().canOperate(activity.getApplicationContext())) {
			return;
		}
		// 网络检查
		if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
			ToastUtils.showToast(activity, activity.getString(R.string.network_error_no_network));
			return;
		} else {
			// Ignores a position at or past the end of the joined list, for example position 3 in
			// a list of 3.
			if (homeModel == null || homeModel.community_forums == null || homeModel.community_forums.size() <= position) {
				return;
			}
			// Works on a copy so homeModel stays unchanged until SortCircleEvent confirms the new
			// order. Example: [A, B, C] with position 2 becomes [C, A, B] before it is sent to
			// sortBlocks.
			List<BlockModel> temp = new ArrayList<BlockModel>();
			temp.addAll(homeModel.community_forums);

			BlockModel model = temp.get(position);
			temp.remove(position);
			temp.add(0, model);
			CommunityController.getInstance().sortBlocks(activity, temp);
		}
	}

	/**
	 * 删除 加入的圈子
	 * @param event
	 */
	public void onEventMainThread(BlockRemoveEvent event) {
		try {
			// Only a successful result edits the list. The numeric id goes through String here and
			// is parsed back with Integer.valueOf in removeJoinedBlock.
			if (event.httpResult.isSuccess()) {
				removeJoinedBlock(String.valueOf(event.blockId));// remove
				updateMyForumsTitle();// 更改title显示
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupWindow() {
		// 设置标题栏
		getRootView().setBackgroundResource(0);
		titleBarCommon.setCustomTitleBar(-1);// 个人定制
		bindListeners();
	}

	/**
	 * 绑定点击与刷新监听
	 */
	private void bindListeners() {
		addMoreCirclesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-tjqz");
				YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), 44);
				EventBus.getDefault().post(new SwitchCommunityTabEvent(SwitchCommunityTabEvent.Tab.TAB_MORE));
			}
		});
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When offline, the spinner is stopped right away, because no load starts and no
				// result event would arrive to stop it.
				if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
					ToastUtils.showToast(activity, getResources().getString(R.string.network_error_no_network));
					pullListView.onRefreshComplete();
					return;
				} else {
					refreshCommunityHome();
				}
			}
		});
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing hasData makes loadData show the full-screen loading state rather than
				// the pull spinner for this retry.
				hasData = false;
				loadData();
			}
		});
	}

	/**
	 * 滚动事件实现
	 */

	int[] listLocation = new int[2];// 列表父类坐标

	/**
	 * These coordinate arrays are reused on every scroll callback instead of being allocated each
	 * time.
	 */
	int[] recommendLocation = new int[2];// header头积木圈子的表题坐标
	int[] waveScreenLocation = new int[2];// 抖动图标的屏幕坐标

	/**
	 * Called from showContent, so each data display installs a new listener in place of the
	 * previous one.
	 */
	private void addScrollListener() {
		//针对list 滚动 增加监听响应类；
		OnListViewScrollListener onListViewScrollListener = new OnListViewScrollListener(activity, new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// The idle and touch-scroll states are reported to the ad config as codes 2 and 1,
				// and onScroll reports 3. Nothing is reported before loadAd has created adConfig.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (adConfig != null)
						adConfig.setListViewStatus(2);
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (adConfig != null)
						adConfig.setListViewStatus(1);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {

					listView.getLocationInWindow(listLocation);// 父view *

					if (!hasReportedScroll) {
						hasReportedScroll = true;
						// 是否滚动过列表？
						YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), 43);
					}

					if (adConfig != null)
						adConfig.setListViewStatus(3);

					waveImage.getLocationOnScreen(waveScreenLocation);

					// The title logic only runs while the list's top has a positive window y
					// coordinate.
					if (listLocation[1] > 0) {

						if (homeModel.recommend_forums.size() > 0) {
							LogUtils.debug(TAG, "loc[1]:" + waveScreenLocation[1] + "-->location[1]:" + listLocation[1] + "-->locTvRecommendBlock[1]:" + recommendLocation[1]);
							// The header takes position 0, so this compares the first visible
							// position with the joined count. Example: with 3 joined forums, a
							// first visible position of 4 or more switches the floating title to
							// the recommended heading.
							if (firstVisibleItem > homeModel.community_forums.size()) {
								myQuanFloatText.setText("推荐" + CommunityController.getCircleName(activity));
								floatTopLayout.setVisibility(View.VISIBLE);
								myQuanFloatText.setVisibility(View.VISIBLE);
							} else {
								// The wave icon sitting above the list top means the header has
								// scrolled out, so the floating "my" title is shown, with a count
								// when there are joined forums.
								if (waveScreenLocation[1] < listLocation[1]) {
									if (homeModel.community_forums.size() > 0) {
										myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + homeModel.community_forums.size() + ")");
									} else {
										myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity));
									}
									floatTopLayout.setVisibility(View.VISIBLE);
									myQuanFloatText.setVisibility(View.VISIBLE);
								} else {
									myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + homeModel.community_forums.size() + ")");
									floatTopLayout.setVisibility(View.INVISIBLE);
									myQuanFloatText.setVisibility(View.INVISIBLE);
								}
							}
							//推荐圈子为0的情况选择这里
						} else {
							// With no recommended forums, only the wave icon's position decides,
							// and the test is reversed: the title is hidden while the icon is
							// below the list top.
							if (waveScreenLocation[1] > listLocation[1]) {// 抖动图标位于列表顶部之下时隐藏浮动标题
								myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + homeModel.community_forums.size() + ")");
								floatTopLayout.setVisibility(View.INVISIBLE);
								myQuanFloatText.setVisibility(View.INVISIBLE);
							} else {
								if (homeModel.community_forums.size() > 0) {
									myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + homeModel.community_forums.size() + ")");
								} else {
									myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity));
								}
								floatTopLayout.setVisibility(View.VISIBLE);
								myQuanFloatText.setVisibility(View.VISIBLE);
							}
						}

						// 抖动图标上移超过一定距离时结束刷新状态
						if (waveTopLocation[1] > 0) {
							int offsetY = DeviceUtils.dip2px(activity, 60);
							if (waveScreenLocation[1] <= waveTopLocation[1] - offsetY) {
								pullListView.onRefreshComplete();
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The listener is tagged with the host activity's hash code.
		onListViewScrollListener.setTag(Integer.valueOf(activity.hashCode()));
		listView.setOnScrollListener(onListViewScrollListener);

	}

	/**
	 * Does nothing for a null model. The wave position is read last, after the list is shown and
	 * the adapter is updated, so it reflects the refreshed header.
	 */
	private void showContent(CommunityHomeModel model) {
		if (model != null) {
			try {
				updateMyForumsTitle();// 更改标题栏显示逻辑
				addScrollListener(); // 滚动监听
				listView.setVisibility(View.VISIBLE);

				if (adapter != null) {
					adapter.updateBlocks(model.community_forums, model.recommend_forums); // 更新blocks和item的业务处理
				}

				waveImage.getLocationOnScreen(waveTopLocation); // 抖动图标的坐标位置
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no data, the loading view shows a no-network or no-data status and the list is hidden.
	 * With data, only the loading view is hidden.
	 */
	private void showEmptyState(CommunityHomeModel data) {
		try {
			if (data == null || data.isEmpty()) {
				if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
					loadingView.setStatus(activity, LoadingView.STATUS_NONETWORK);
				} else {
					loadingView.setStatus(activity, LoadingView.STATUS_NODATA);
				}
				pullListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				floatTopLayout.setVisibility(View.INVISIBLE);
			} else {
				pullListView.setVisibility(View.VISIBLE);// 内容页面
				// HideLoadingEmptyState
				loadingView.hide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复位 为滚动到第一个item
	 */
	private void resetScrollPosition() {
		try {
			floatTopLayout.setVisibility(View.INVISIBLE);
			// setSelectionFromTop is only called when the list has rows; the floating title is
			// hidden either way.
			if (listView != null && listView.getCount() > 0) {
				// 置顶
				listView.setSelectionFromTop(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入推荐圈子
	 * @param event
	 */
	public void onEventMainThread(BlockAddEvent event) {
		// Failures and events without a block are ignored. If there is no model to edit, the whole
		// home is reloaded instead.
		if (event.httpResult.isSuccess() && event.block != null) {
			if (homeModel == null) {
				refreshCommunityHome();
				return;
			}
			moveRecommendToJoined(String.valueOf(event.block.id));
			updateMyForumsTitle();// 更改标题栏显示逻辑
		}
	}

	/**
	 * 从推荐圈子中移到已加入
	 * @param blockID
	 */
	public void moveRecommendToJoined(String blockID) {
		BlockModel tempModel = null;
		// Scans all recommended forums; if ids repeat, the last match is the one moved, though
		// every match is flagged as joined.
		for (int i = 0; i < homeModel.recommend_forums.size(); i++) {
			if (homeModel.recommend_forums.get(i).id == Integer.valueOf(blockID)) {
				tempModel = homeModel.recommend_forums.get(i);
				tempModel.is_joined = true;
			}
		}
		// A found block moves to the front of the joined list. If it is not found, local data is
		// out of step, so the whole home is reloaded.
		if (tempModel != null) {
			homeModel.recommend_forums.remove(tempModel);
			homeModel.community_forums.add(0, tempModel);
			if (adapter != null) {
				adapter.updateBlocks(homeModel.community_forums, homeModel.recommend_forums);// 更新View
			}
			// Once the last recommendation is taken, a reload fetches new ones.
			if (homeModel.recommend_forums.size() == 0) // 推荐栏为空的情况，重新请求数据
				refreshCommunityHome();
		} else {
			refreshCommunityHome();
		}

	}

	/**
	 * 从已加入的中移除
	 * @param blockId
	 */
	public void removeJoinedBlock(String blockId) {
		// Keeps the index of the last match; -1 means the id is absent and nothing changes.
		int position = -1;
		for (int i = 0; i < homeModel.community_forums.size(); i++) {
			if (homeModel.community_forums.get(i).id == Integer.valueOf(blockId))
				position = i;
		}
		if (position != -1) {
			homeModel.community_forums.remove(position);
			if (adapter != null) {
				adapter.updateBlocks(homeModel.community_forums, homeModel.recommend_forums);// 更新View
			}

		}
	}

	/**
	 * 更新标题栏显示样式
	 */
	private void updateMyForumsTitle() {
		// No joined forums shows the header's empty-state title, the add-more row and the spacer.
		// Otherwise these are hidden and the floating title carries the count, for example 3 in
		// parentheses.
		if (homeModel.community_forums.size() == 0) {
			myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity));
			myForumsTitleLayout.setVisibility(View.VISIBLE);
			addMoreCirclesLayout.setVisibility(View.VISIBLE);
			spaceImage.setVisibility(View.VISIBLE);
		} else {
			myQuanFloatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + homeModel.community_forums.size() + ")");
			myForumsTitleLayout.setVisibility(View.GONE);
			addMoreCirclesLayout.setVisibility(View.GONE);
			spaceImage.setVisibility(View.GONE);
		}
	}


	/**
	 * Does nothing when ads are disabled. Otherwise it registers the page for periodic ad refresh
	 * with interval 60 * 20 = 1200, builds a request config bound to the banner layout, and
	 * requests ads. Both request callbacks are empty, so what appears comes through the banner
	 * binding in the config.
	 */
	private void loadAd() {
		if (!CRController.getInstance().isDisableAD()) {
			CRController.getInstance().addPageRefresh(CR_ID.COMUNITY_HOME.value(), 60 * 20);//加入刷新队列
			adConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.COMUNITY_HOME).withAd_pos(CR_ID.COMUNITY_HOME).withMode(BeanManager.getInstance().getUserIdentify(activity.getApplicationContext())).withLocalKucunKey(1200).build());
			adConfig.setNeedTopicAD(false);
			adConfig.setLayoutInflater(getActivity(), ViewFactory.from(activity).getLayoutInflater());
			adConfig.setEnableCommunityHomeBanner(bannerLayout, new OnCommunityHomeBannerListener() {
				@Override
				public void onPageSelect(CRModel adItemModel, int position) {
				}

				@Override
				public void onClickAD(CRModel adItemModel, int position) {
					// Clicks on type 33 log an extra event besides the general statistics below.
					if (adItemModel.type == 33) {
						YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "gxzt", -323, CommunityController.getCircleName(activity) + "banner");
					}
					// 点击时，需要发送一条协议，告知统计数据
					AppStatisticsController.getInstance().sendStatisticsToServer(activity.getApplicationContext(), adItemModel.type, "001000", position - 1, adItemModel.id, adItemModel.attr_text, adItemModel.attr_id);
					// Only positive types mark the model as reported and navigate, and only when
					// ViewUtil does not take over the jump.
					if (adItemModel.type > 0) {
						adItemModel.bSendToServer = true; // 设置该model代表已经上报过数据了
						if (!ViewUtil.interceptJump(getActivity(), adItemModel)) {
							CommunityOperateDispatcher.getInstance().handleAdClick(activity.getApplicationContext(), adItemModel);
						}
					}
				}

				@Override
				public void onBannerShow() {
				}

				@Override
				public void onBannerHide() {
				}

			});

			CRController.getInstance().requestQuavolixAD(adConfig, new OnCrListener() {
				@Override
				public void onComplete(HashMap<Integer, List<CRModel>> stringListHashMap) {}

				@Override
				public void onFail(String s) {}
			});
		}
	}

	/**
	 * 加载首页信息
	 */
	private void loadData() {
		// The first load covers the screen with the loading view; later loads only show the pull
		// spinner.
		if (!hasData) {
			loadingView.setStatus(activity, LoadingView.STATUS_LOADING);
		} else {
			pullListView.setRefreshing();
		}
		CommunityController.getInstance().loadCommunityHome(activity.getApplicationContext(), false,pendingRefresh);// 异步Event请求
	}

	/**
	 * 获取数据以后
	 * @param event
	 */
	public void onEventMainThread(GetCommunityHomeEvent event) {
		// Replaces the whole model, which may be null. The first non-empty result flips hasData
		// and removes the loading view.
		homeModel = event.home;
		if (!hasData && homeModel != null && !homeModel.isEmpty()) {
			hasData = true;
			loadingView.hide();
		}
		pullListView.onRefreshComplete();
		if (homeModel != null) {
			bindHospital(homeModel.hospital);
		}
		showContent(homeModel);
		showEmptyState(homeModel);
		// A refresh result loads ads now. Otherwise a result with an HTTP response defers them
		// through pendingRefresh until the screen is shown.
		if(event.refresh) {
			loadAd();
		} else if(event.httpResult != null){ // 需要刷新标识
			pendingRefresh = true;
		}
	}

	/**
	 * 绑定医院引导入口
	 * @param hospital
	 */
	private void bindHospital(HospitalGuideModel hospital) {
		// The hospital row is hidden when the feature is off or the data has no hospital.
		// Otherwise it logs an exposure event on every bind and loads the icon at 50dp square.
		if (!CommunityController.getInstance().isHospitalEnabled(activity)) {
			rlHospital.setVisibility(View.GONE);
		} else if (hospital == null) {
			rlHospital.setVisibility(View.GONE);
		} else {
			rlHospital.setVisibility(View.VISIBLE);
			AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-szyy");
			ImageLoadParams params = new ImageLoadParams();
			params.width = DeviceUtils.dip2px(activity, 50);
			params.height = DeviceUtils.dip2px(activity, 50);
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(), ivHospital, hospital.icon, params, null);
			tvHospitalTitle.setText(hospital.title);
			tvHospitalContent.setText(hospital.content);
			rlHospital.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-djszyy");
					CommunityOperateDispatcher.getInstance().openHospitalSetting(activity, activity.getClass().getName());
				}
			});
		}
	}

	/**
	 * 排序Event
	 * @param event
	 */
	public void onEventMainThread(SortCircleEvent event) {
		// Replaces the joined list with the server-confirmed order that moveBlockToTop requested.
		if (event.result.isSuccess()) {
			Toast.makeText(activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			homeModel.community_forums = event.blocks;
			adapter.updateBlocks(homeModel.community_forums, homeModel.recommend_forums);// 更新View
		}
	}

	/**
	 * 关闭Event
	 * @param event
	 */
	public void onEventMainThread(BlockCloseEvent event) {
		// Any close event reloads the whole home, whatever block it concerns.
		refreshCommunityHome();
	}

	/**
	 * 模块事件
	 * @param event
	 */
	public void onEventMainThread(ModuleEvent event) {
		// Handled the same way as SetHospitalEvent: wait 2000 ms, then refresh. The Handler is
		// created on the main thread, where these handlers run.
		if (event.action.equals("SetHospitalEvent")){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			},2000);
		}
	}

	/**
	 * 设置医院成功 延迟 刷新
	 * @param event
	 */
	public void onEventMainThread(SetHospitalEvent event){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		},2000);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Skipped while a refresh is already running. Scrolls to the top first, then shows either
		// the full loading state or the pull spinner, depending on whether data exists.
		try {
			if(pullListView !=null &&!pullListView.isRefreshing()){
				resetScrollPosition();// 复位
				if (homeModel == null || homeModel.isEmpty()) {
					loadingView.setStatus(activity, LoadingView.STATUS_LOADING);
				} else {
					listView.setSelection(0);
					pullListView.setRefreshing();
				}
				CommunityController.getInstance().loadCommunityHome(activity.getApplicationContext(), true,isParentHidden());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroy() {

		try {
			// Unregisters the ad page refresh, keyed by the same ad id and this fragment's hash
			// code. A failure here is logged and does not stop super.onDestroy.
			CRController.getInstance().removePageRefresh(CR_ID.COMUNITY_HOME.value(), hashCode(), listView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();

	}

	/**
	 * 判断上上级Fragment是否隐藏
	 * @return
	 */
	private boolean isParentHidden() {
		// Returns the grandparent fragment's hidden state, and true when there are fewer than two
		// ancestor fragments.
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null) {
			Fragment superParentFragment = parentFragment.getParentFragment();
			if (superParentFragment != null) {
				return superParentFragment.isHidden();
			}
		}
		return true;
	}

	public void onEventMainThread(CommunityMainHiddenChangedEvent event) {
		// Ads deferred by a non-refresh load are loaded only once, when the enclosing screen
		// becomes visible.
		if(!event.getHidden() &&pendingRefresh ) {
			pendingRefresh = false;
			loadAd();
		}
	}

	/**
	 * 刷新首页数据
	 */
	private void refreshCommunityHome() {
		// Only starts the controller's reload; the result is handled elsewhere.
		CommunityController.getInstance().refreshCommunityHome(activity.getApplicationContext());
	}
}
