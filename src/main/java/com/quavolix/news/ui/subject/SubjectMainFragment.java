/*
 * Shows one special-topic page for an id passed in the fragment arguments. bindListeners sends a
 * detail request. The GetNewsSpecialInfoEvent answer is stored as homeModel and bound to the
 * title, the auto-scrolling banner, a category ViewPager with custom tabs, and the collect icon.
 * updateLoadingState then chooses between content, no-network and no-data states. The share and
 * collect buttons in the title bar act only once homeModel exists, and the collect answer returns
 * as NewsUserCollectEvent to flip the stored flag. Banner clicks and exposures are reported
 * through NewsSpecialCacheController, whose once-per-position record lasts until onDestroy clears
 * it.
 */
package com.quavolix.news.ui.subject;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseFragment;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.controller.NewsOperateDispatcher;
import com.quavolix.news.controller.SubjectController;
import com.quavolix.news.event.GetNewsSpecialInfoEvent;
import com.quavolix.news.event.NewsUserCollectEvent;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.model.NewsSpecialBannerModel;
import com.quavolix.news.model.NewsSpecialCategoryModel;
import com.quavolix.news.model.SubjectHomeModel;
import com.quavolix.news.view.NewsAutoScrollViewPager;
import com.quavolix.news.view.subject.SubjectPullScrollView;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectMainFragment extends NewsBaseFragment {

	ViewPager viewPager;
	RelativeLayout headerLayout;
	RelativeLayout tabContainer;
	SubjectPullScrollView scrollLayout;
	ImageView bannerBg;
	ImageView collectIcon;
	ImageView shareIcon;
	SubjectHomePagerAdapter pagerAdapter;
	TextView titleText;
	NewsAutoScrollViewPager bannerPager;
	NewsSpecialBannerAdapter bannerAdapter;
	TabLayout tabLayout;
	LoadingView loadingView;
	SubjectHomeModel homeModel;
	SubjectHomePagerAdapter.OnSelectListener selectListener;
	SubjectShareDialog shareDialog;
	/**
	 * Both are pixel sizes set in findViews; they are reused when the banner pager is given its
	 * data.
	 */
	int screenWidth;
	int bannerHeight;

	/**
	 * This list object is handed to the pager adapter once and then refilled in place, so it must
	 * never be reassigned.
	 */
	private List<NewsSpecialCategoryModel> categories = new ArrayList<>();
	/**
	 * These two maps are passed to the adapter on creation and pushed again on every later bind.
	 */
	private Map<Integer, Boolean> selectedFlags = new HashMap<>();
	private Map<Integer, Integer> positionIds = new HashMap<>();
	/**
	 * The category pager is moved to this index on each bind; the code here never changes it from
	 * 0.
	 */
	private int selectedPosition = 0;
	/**
	 * This is the topic id used by the detail, collect and share-to-talk requests.
	 */
	int specialId = 0;

	/**
	 * The id is stored under "special_id", which is the key prepareArguments reads back.
	 */
	public static SubjectMainFragment newInstance(int specialId){
		SubjectMainFragment fragment = new SubjectMainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("special_id",specialId);
		fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public void prepareArguments() {
		// getArguments() is non-null only when the fragment was built through newInstance.
		specialId = getArguments().getInt("special_id");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_subject_page;
	}

	@Override
	protected void findViews(View view) {
		// 按屏幕宽度以 640:264 的比例计算 banner 高度
		screenWidth = DeviceUtils.getScreenWidth(getContext());
		// Multiplying before dividing keeps precision; 264 / 640 alone would be 0 in int
		// arithmetic. For example, a width of 1080 gives 285120 / 640 = 445.5, which truncates to
		// 445.
		bannerHeight = screenWidth * 264 / 640;

		bannerBg = (ImageView) view.findViewById(R.id.ivBannerBg);
		bannerPager = (NewsAutoScrollViewPager) view.findViewById(R.id.galleryHeader);

		// This must come after bannerPager and bannerBg are found, because it edits their existing
		// LayoutParams objects in place.
		applyBannerHeight();
		viewPager = (ViewPager) view.findViewById(R.id.news_home_viewpager);
		headerLayout = (RelativeLayout) view.findViewById(R.id.rlHeader);
		scrollLayout = (SubjectPullScrollView) view.findViewById(R.id.news_home_scroll_layout);
		tabContainer = (RelativeLayout) view.findViewById(R.id.rl_news_home_sliding_tab);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
		// The adapter calls this listener to learn which category page is currently shown.
		selectListener = new SubjectHomePagerAdapter.OnSelectListener() {
			@Override
			public int getSelectedIndex() {
				return viewPager.getCurrentItem();
			}
		};

	}

	private void applyBannerHeight() {
		bannerPager.getLayoutParams().height = bannerHeight;
		bannerBg.getLayoutParams().height = bannerHeight;
	}

	public void setBannerData(final List<NewsSpecialBannerModel> mLists) {
		// A null list leaves any earlier banner adapter and pager data untouched.
		if (mLists != null) {
			// Every non-null list builds a new adapter, so the adapter and the pager share the
			// same list.
			bannerAdapter = new NewsSpecialBannerAdapter(getContext(), mLists);
			bannerAdapter.setOnItemClickListener(new NewsSpecialBannerAdapter.onItemClickListener() {

				@Override
				public void onItemClick(int position) {
					try {
						EventsUtils.getInstance().countEvent(getContext(), "ckzt", -323,
								"专题");

						// The raw position is what the "zt-banner" event counts, while the mapped
						// pos selects the model.
						int pos = bannerAdapter.getRealPosition(position);

						EventsUtils.getInstance().countEvent(getContext(), "zt-banner", -323,
								String.valueOf(position));
						NewsSpecialBannerModel bannerModel = (NewsSpecialBannerModel) bannerAdapter.getItemModel(pos);
						// Only a non-empty redirect URL is passed to handleUrl, and the click is
						// recorded only when handleUrl returns true.
						if (!StringUtils.isEmpty(bannerModel.getRedirect_url())) {
							// 此处只需要判断下跳转链接
							if (QuavolixDilutions.getInstance().handleUrl(bannerModel.getRedirect_url())) {
								recordSpecialStat(bannerModel.getRedirect_url(), -1, StatisticsAction.ACTION_CLICK.getAction());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bannerPager.setData(bannerAdapter, mLists.size(), screenWidth, bannerHeight);
		}
	}
	
	/**
	 * This reports a banner only the first time its (-1, position) key is seen. Clicks always pass
	 * -1, so after the first reported click no other banner click is reported until onDestroy
	 * clears the cache. Exposures pass position + 1, so the first page's exposure uses key 1 and
	 * never collides with the click key.
	 */
	public void recordSpecialStat(String redirect_url, int position, int action) {
		if (!StringUtils.isEmpty(redirect_url)){
			// 意味着该专题这个banner未记录过
			if (!NewsSpecialCacheController.getInstance().isShown(-1, position)) {
				NewsSpecialCacheController.getInstance().markShown(-1, position);
				NewsSpecialCacheController.getInstance().reportInformation(getContext(), redirect_url, position, action, 11);
			}
		}
	}

	@Override
	protected void initData() {
		// The custom title layout must be set before the title, collect and share views are looked
		// up inside it.
		titleBarCommon.setCustomTitleBar(R.layout.layout_subject_title);
		titleText = (TextView)titleBarCommon.findViewById(R.id.tvTitle);
		collectIcon = (ImageView)titleBarCommon.findViewById(R.id.imv_collect);
		titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });
		shareIcon = (ImageView)titleBarCommon.findViewById(R.id.imv_share);
		shareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored until the detail has loaded. The dialog is built once from the
				// share body available at that moment and then reused.
				if (homeModel != null){
					if (shareDialog == null){
						shareDialog = new SubjectShareDialog(getActivity(),SubjectController.getRequester().buildShareInfo(
								homeModel.getShare_body()), new ShareTypeChoseListener() {
							@Override
							public BaseShareInfo onChoose(ShareType type, BaseShareInfo baseShareInfo) {
								// The label names the chosen channel for the "zt-fx" event; a type
								// with no case keeps the label null, and no event is counted.
								String shareName = null;
								switch (type){
									case WX_FRIENDS:
										shareName = "微信好友";
										break;
									case WX_CIRCLES:
										shareName = "朋友圈";
										break;
									case QQ_FRIENDS:
										shareName = "qq好友";
										break;
									case QQ_ZONE:
										shareName = "qq空间";
										break;
									case SHARE_TALK:
										// If the user is not logged in, the method returns before
										// the event is counted. If logged in, the post to talk is
										// sent only when the nickname check passes, but the label
										// is set either way.
										if (NewsDetailController.getInstance().checkLogin(getContext())) {
											if (NewsDetailController.getInstance().checkNickname(getActivity().getApplicationContext())) {
												NewsDetailShareBodyModel shareBody = homeModel.getShare_body();
												NewsOperateDispatcher.getInstance()
														.shareToTalk(specialId, 0, shareBody.title, shareBody.content, shareBody.src, shareBody.share_url,
																19);
												shareName = "我的动态";
												break;
											}
											shareName = "我的动态";
											break;
										} else {
											return baseShareInfo;
										}
									case SINA:
										shareName = "新浪微博";
										break;
								}
								if (!TextUtils.isEmpty(shareName)){
									EventsUtils.getInstance().countEvent(getActivity(), "zt-fx", -323, shareName);
								}
								return baseShareInfo;
							}
						});
					}
					shareDialog.show();
				}
			}
		});
		collectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is counted before the login and network checks, so every tap is
				// counted.
				EventsUtils.getInstance().countEvent(getContext(),"zt-sc",-334,null);
				if (!SubjectController.getRequester().checkLogin(getActivity())){
					return;
				}
				if (!NetWorkStatusUtils.isConnected(getActivity().getApplicationContext())) {
					ToastUtils
							.show(getActivity(), getActivity().getResources().getString(R.string.not_network));
					return;
				} else {
					// The second argument is 2 when the page is already collected and 1 otherwise;
					// the outcome arrives later as NewsUserCollectEvent.
					if (homeModel != null){
						if (homeModel.is_collect()){
							SubjectController.getRequester().collectSubjectFirstPage(specialId, 2);
						}else{
							SubjectController.getRequester().collectSubjectFirstPage(specialId, 1);
						}
					}
				}
			}
		});

		applySkin();
		// The icons stay hidden until updateLoadingState shows them.
		setActionsVisible(false);

	}

	private void updateCollectIcon(boolean collected) {
		if (collected){
			SkinManager.getInstance().setImageDrawable(collectIcon, R.drawable.nav_btn_favorite_hover);
		}else{
			SkinManager.getInstance().setImageDrawable(collectIcon, R.drawable.nav_btn_favorite);
		}
	}

	private void setActionsVisible(boolean visible) {
		if (visible){
			collectIcon.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icons' space in the title bar, so the layout does not shift when
			// they appear.
			collectIcon.setVisibility(View.INVISIBLE);
			shareIcon.setVisibility(View.INVISIBLE);
		}
	}

	protected void applySkin(){
		SkinManager.getInstance().setDrawableBackground(titleBarCommon, R.drawable.apk_all_white);
		SkinManager.getInstance().setTextColor(titleText,R.color.black_a);
		SkinManager.getInstance().setImageDrawable((ImageView)titleBarCommon.findViewById(R.id.imv_back), R.drawable.back_layout_black);
	}

	/**
	 * A null httpResult is ignored. On success, TYPE_UNCOLLECT clears the flag and any other type
	 * sets it; the icon is redrawn and the server's data.msg is shown. On failure, the error
	 * message is shown.
	 */
	public void onEventMainThread(NewsUserCollectEvent event){
		if (event.httpResult != null){
			if (event.httpResult.isSuccess()){
				if (event.type == NewsUserCollectEvent.TYPE_UNCOLLECT){
					homeModel.setIs_collect(false);
				}else{
					homeModel.setIs_collect(true);
				}
				updateCollectIcon(homeModel.is_collect());

				// The toast falls back to this empty text when the result is null, fails to parse,
				// or has no "data" object.
				String resultString = "";
				if (event.httpResult.getResult() != null){
					String resultJson = event.httpResult.getResult().toString();

					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(resultJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObj != null){
						JSONObject dataObj = jsonObj.optJSONObject("data");
						if (dataObj != null) {
							String resultMsg = dataObj.optString("msg");
							resultString = resultMsg;
						}
					}
				}
				ToastUtils.show(getActivity(), resultString);
			}else{
				ToastUtils.show(getActivity(),event.httpResult.getErrorMessage());
			}
		}
	}

	@Override
	protected void bindListeners() {
		// Binding listeners also starts the first detail request.
		requestData();
	}

	private void requestData(){
		// The loading state is shown only before the first successful load, so a retry keeps
		// existing content on screen.
		if (homeModel == null){
			loadingView.setStatus(LoadingView.STATUS_LOADING);
		}
		SubjectController.getRequester().requestSubjectDetailDefault(specialId, "", "", "");
	}

	/**
	 * The first call creates the adapter over the shared categories list; later calls push the
	 * maps and notify, so the pager re-reads the refilled list.
	 */
	private void bindPagerAndTabs(){
		try {
			if (pagerAdapter == null) {
				pagerAdapter = new SubjectHomePagerAdapter(getContext(), getChildFragmentManager(), specialId, categories, selectedFlags, positionIds, selectListener);
				viewPager.setAdapter(pagerAdapter);
			} else {
				pagerAdapter.setSelectedFlags(selectedFlags);
				pagerAdapter.setPositionIds(positionIds);
				pagerAdapter.notifyDataSetChanged();
			}
			viewPager.setCurrentItem(selectedPosition);
			// The current fragment is read when this runnable runs 500 ms later, not at the time
			// of the bind.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollLayout.getHelper().setCurrentScrollableContainer(pagerAdapter.getCurrentFragment());
				}
			}, 500);

			tabLayout.setTabMode(TabLayout.MODE_FIXED);
			// setupWithViewPager rebuilds the tabs from the adapter, so the loop below must
			// reapply the custom views after every call.
			tabLayout.setupWithViewPager(viewPager);
			for (int i = 0; i < tabLayout.getTabCount(); i++) {
				TabLayout.Tab tab = tabLayout.getTabAt(i);
				tab.setCustomView(pagerAdapter.createTabView(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadContent() {
		// Tapping the loading view retries the same request.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestData();
			}
		});

		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float v, int pixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// An exposure is recorded only while the banner is visible and populated; it uses
				// position + 1 as the key.
				if (bannerPager.getVisibility() == View.VISIBLE && bannerPager.getChildCount() > 0) {
					EventsUtils.getInstance().countEvent(getContext(), "zt-cxbanner", -323,
							String.valueOf(position));
					NewsSpecialBannerModel bannerModel = (NewsSpecialBannerModel) bannerAdapter.getItemModel(position);
					recordSpecialStat(bannerModel.getRedirect_url(), position+1, StatisticsAction.ACTION_EXPOSURE.getAction());
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// A position with no fragment yet is skipped; otherwise the adapter updates the
				// selection and the fragment re-registers its scroll container.
				if (pagerAdapter != null && pagerAdapter.getFragment(position) != null){
					pagerAdapter.updateSelection(position);
					pagerAdapter.getFragment(position).initScrollContainer();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void bindHomeModel(SubjectHomeModel homeModel){
		if (homeModel != null){
			if (homeModel.getSpecial() != null){
				titleText.setText(homeModel.getSpecial().getName());
			}
			// The whole header is hidden when the banner list is null or empty.
			if (homeModel.getBanner() != null && homeModel.getBanner().size() > 0){
				headerLayout.setVisibility(View.VISIBLE);
				setBannerData(homeModel.getBanner());
			}else{
				headerLayout.setVisibility(View.GONE);
			}
			if (homeModel.getCategory() != null){
				// This replaces the contents of the list shared with the adapter. Pager and tabs
				// are bound only when a category list exists.
				categories.clear();
				categories.addAll(homeModel.getCategory());
				bindPagerAndTabs();
			}
			// The tab strip appears only with more than one category; one category still binds the
			// pager but hides the tabs.
			if (homeModel.getCategory() != null && homeModel.getCategory().size() > 1){
				tabContainer.setVisibility(View.VISIBLE);
			}else{
				tabContainer.setVisibility(View.GONE);
			}
			updateCollectIcon(homeModel.is_collect());
		}
	}

	public void onEventMainThread(GetNewsSpecialInfoEvent event){
		// Events with a non-empty requestTag are ignored.
		if (StringUtils.isEmpty(event.requestTag)){
			if (event.success){
				// A failed result keeps the previous homeModel, so earlier content stays bound.
				homeModel = event.homeModel;
				if (event != null && event.homeModel != null){
					bindHomeModel(event.homeModel);
				}
			}
			// This runs on both success and failure, so the loading view always leaves the loading
			// state.
			updateLoadingState();
			//此处判断专题不存在
			if (event.code == 13000405){
				getActivity().finish();
			}
		}
	}


	/**
	 * With no model, a missing connection shows no-network and hides the icons, while a live
	 * connection shows no-data and shows them. With a model, the loading view is hidden.
	 */
	private void updateLoadingState(){
		try {
			if (homeModel == null) {
				if(!NetWorkStatusUtils.isConnected(getActivity().getApplication())){
					loadingView.setStatus(LoadingView.STATUS_NONETWORK);
					setActionsVisible(false);
				}else{
					loadingView.setContent(
							getActivity(),  LoadingView.STATUS_NODATA, "没有更多数据啦~\n");
					setActionsVisible(true);
				}
				scrollLayout.setVisibility(View.VISIBLE);
			} else {
				loadingView.hide();
				scrollLayout.setVisibility(View.VISIBLE);
				setActionsVisible(true);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// These null checks cover lifecycle calls that arrive before findViews has run.
		if (bannerPager != null)
			bannerPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerPager != null)
			bannerPager.startAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerPager != null)
			bannerPager.release();
		// This clears the shared record used by recordSpecialStat, so a newly opened page reports
		// its banners again.
		NewsSpecialCacheController.getInstance().clearCache();
	}

}
