/*
 * Builds the community home screen: a title bar with search and message-center buttons, plus a
 * two-page pager. The first page is a feed fragment chosen by platform app id and user identity,
 * and the second is a category fragment. onActivityCreated runs initAKeyTop first to find views
 * and wire listeners, then initData fills the pager, since setupPager uses those views. currentTab
 * is shared by the pager listener, tab clicks and event handlers, and the slide indicator and tab
 * alpha are kept in step with it. Extended-operation keys and events re-read the user identity,
 * then either refresh the existing pages or rebuild the pager.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryFragment;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeContentEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityNameEvent;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.velmefen.seeyou.ui.activity.community.search.SearchCircleOverAllActivity;
import com.velmefen.seeyou.ui.activity.community.views.CommunityHomeTabSlideView;
import com.velmefen.seeyou.ui.activity.community.views.CustomDurationViewPager;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 社区首页
 */
public class CommunityMainFragment extends PeriodBaseFragment implements ExtendOperationController.ExtendOperationListener {
	/**
	 * Tab indices equal pager page positions: 0 is the feed page, 1 the category page.
	 */
	private static final int tabMyIndex = 0;
	private static final int tabMoreIndex = 1;
	/**
	 * One duration is used for both the slide indicator and the pager scroll, so they move
	 * together.
	 */
	private static final int animDuration = 300;
	/**
	 * Starts at 0, so the first selectTab(tabMyIndex) from setupPager returns at once.
	 */
	int currentTab = tabMyIndex;
	private RelativeLayout searchLayout;
	private RelativeLayout leftLayout;
	private CustomDurationViewPager viewPager;
	CommunityHomeTabSlideView tabSlideView;
	TextView myCircleTab;
	private TextView otherCircleTab;
	private ArrayList<Fragment> fragments;
	private ImageView emptyView;
	/**
	 * The identity last applied to the pager; onExtendOperation compares the new mode against it
	 * to choose refresh or rebuild.
	 */
	int userIdentify;
	TextView msgPromotionText;

	@Override
	protected int getLayout() {
		return R.layout.layout_community_main;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initAKeyTop();
		initData();
	}

	private void initAKeyTop() {
		getRootView().setBackgroundResource(0);
		getTitleBar().setCustomTitleBar(R.layout.layout_community_main_title);
		emptyView = (ImageView)getRootView().findViewById(R.id.empty_view);
		tabSlideView  = (CommunityHomeTabSlideView)getActivity().findViewById(R.id.tab_slide_view);
		tabSlideView.setDuration(animDuration);
		searchLayout = (RelativeLayout) getActivity().findViewById(R.id.rlImageSearch);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 搜索 
				YouMentEventUtils.getInstance().countEvent(getActivity().getApplicationContext(),
						40);
				MobclickAgent.onEvent(getActivity().getApplicationContext(),
						"ttq-ss");
				Helper.startActivity(getActivity().getApplicationContext(),
						SearchCircleOverAllActivity.class);
			}
		});
		leftLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_communtity_left);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {  // 消息中心
				MobclickAgent.onEvent(getActivity().getApplicationContext(),
						"qz-qzxx");
				YouMentEventUtils.getInstance().countNamedEvent(getActivity().getApplicationContext(),
						"xx", -323, "首页-消息");
				YouMentEventUtils.getInstance().countNamedEvent(getActivity().getApplicationContext(),
						"ttq-xx", -334, null);
				CommunityEventDispatcher.getInstance().openMessageCenter(getActivity().getApplicationContext(), true);
			}
		});
		msgPromotionText = (TextView) getActivity().findViewById(R.id.tv_msg_promotion);
		viewPager = (CustomDurationViewPager) getActivity().findViewById(R.id.vPager);
		viewPager.setScrollDuration(animDuration);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// onPageScrolled is not given the scroll state, so it is cached here from
			// onPageScrollStateChanged.
			int scrollState = ViewPager.SCROLL_STATE_IDLE;
			// Ensures the settle animation of the indicator starts only once per settle.
			boolean slideAnimated = false;
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				switch (scrollState) {
				case ViewPager.SCROLL_STATE_IDLE:
					slideAnimated = false;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					slideAnimated = false;
					// While dragging, the indicator follows the finger. From tab 0 the offset
					// grows toward page 1. From tab 1 the offset shrinks from 1, so 1 - offset is
					// the progress leftward; an offset of 0.75 slides it 0.25.
					if (positionOffset != 0) {
						if (currentTab == 0) {
							tabSlideView.slideToRight(positionOffset);
						} else if (currentTab == 1) {
							tabSlideView.slideToLeft(1 - positionOffset);
						}
					}
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					// On the first settling frame, the indicator snaps to the tab matching
					// currentTab.
					if (!slideAnimated) {
						slideAnimated = true;
						if (currentTab == 0) {
							tabSlideView.selectLeftTab();
						} else if (currentTab == 1) {
							tabSlideView.selectRightTab();
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateTabAlpha(position);
				// Keeps currentTab in step with swipes, which selectTab's early return and the
				// drag direction both rely on.
				currentTab = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				// Shown once: on reaching tab 1 at rest, the flag is cleared after showing. The
				// on-screen x of the "my" tab positions the guide.
				if(state == ViewPager.SCROLL_STATE_IDLE && currentTab == 1 && CommunityController.getInstance().shouldShowTabGuide(getActivity())){
					int[] location = new int[2];
					myCircleTab.getLocationOnScreen(location);
					showTabGuide(location[0]);
					CommunityController.getInstance().setShowTabGuide(getActivity(), false);
				}
			}
		});
		myCircleTab  = (TextView)getActivity().findViewById(R.id.tv_my_circle_tab);
		myCircleTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YouMentEventUtils.getInstance().countNamedEvent(getActivity().getApplicationContext(),
						"ttq-wdq", -334,null);
				selectTab(tabMyIndex);
			}
		});
		otherCircleTab  = (TextView)getActivity().findViewById(R.id.tv_other_circle_tab);
		otherCircleTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YouMentEventUtils.getInstance().countNamedEvent(getActivity().getApplicationContext(),
						"ttq-gdq", -334,null);
				selectTab(tabMoreIndex);
			}
		});
		applySkin();
	}

	final void showTabGuide(int x) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_community_tab_guide, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Any touch on the full-screen guide dismisses it and consumes the event.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				popupWindow.dismiss();
				return true;
			}
		});

		TextView text = (TextView) contentView.findViewById(R.id.tv_my_forum);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		// Places the label 37.5dp left of the tab's x. At 2x density with x = 300px, the margin is
		// about 225px.
		params.leftMargin = x - DeviceUtils.dp2px(getActivity(), 37.5f);
		params.topMargin = DeviceUtils.dp2px(getActivity(), 2.0f);
		text.setLayoutParams(params);
		text = (TextView) contentView.findViewById(R.id.tv_tips);
		params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		params.leftMargin = x - DeviceUtils.dp2px(getActivity(), 42.0f);
		popupWindow.setAnimationStyle(android.R.style.Animation);
		// Anchored below emptyView.
		popupWindow.showAsDropDown(emptyView);
	}

	private void initData() {
		// Removed again in onDestroy.
		ExtendOperationController.getInstance().addListener(this);
		userIdentify = BeanManager.getUtilSaver().getUserIdentify(
				getActivity());
		registerMsgCountListener();
		// setupPager clears and refills this list, and the adapter is given this same list.
		fragments =new ArrayList<>();
		setupPager(userIdentify);
	}

	/**
	 * With app id "1", identity 1 with mode community enabled gives the mode feed page; any other
	 * case gives the home page. Any other app id always gives the mode feed page.
	 */
	private Fragment createFragment(int userIdentify) {
		Fragment fragment;
		if ("1".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
			if (userIdentify == 1 && CommunityEventDispatcher.getInstance().isModeCommunityEnabled(getActivity())) {
				// 建孕妈圈
				LogUtils.debug("cs", "建孕妈圈");
				fragment = new ModeCommunityFeedsFragment();
			}else{
				// 建她她圈
				LogUtils.debug("cs", "建她她圈");
				fragment = new CommunityHomeFragment();
			}
		} else {
			// 建孕妈圈
			LogUtils.debug("cs", "建孕妈圈");
			fragment = new ModeCommunityFeedsFragment();
		}
		return fragment;
	}

	/**
	 * Returns early when index is already current. Otherwise it moves the indicator, sets the
	 * alpha, animates the pager and records the tab. An index other than 0 or 1 skips the
	 * indicator and alpha but still goes to the pager.
	 */
	final void selectTab(int index){
		if (currentTab == index){
			return;
		}
		switch (index) {
		case tabMyIndex:
			tabSlideView.selectLeftTab();
			break;
		case tabMoreIndex:
			tabSlideView.selectRightTab();
			break;
		}
		updateTabAlpha(index);
		viewPager.setCurrentItem(index, true);
		currentTab = index;
	}


	/**
	 * Alpha changes only on API 11 and above. The selected tab is opaque and the other is at 0.7.
	 * Other indices are ignored.
	 */
	final void updateTabAlpha(int index){
		if(index == 0){
			if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB) {
				myCircleTab.setAlpha(1.0f);
				otherCircleTab.setAlpha(0.7f);
			}
		}else if(index == 1){
			if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB) {
				otherCircleTab.setAlpha(1.0f);
				myCircleTab.setAlpha(0.7f);
			}
		}
	}

	/**
	 * Called again on skin change, on keys -701 and -5000, and on NewRelationEvent.
	 */
	final void registerMsgCountListener(){
		// 注册消息数监听
		CommunityEventDispatcher.getInstance().addMsgCountListener(getActivity().getApplicationContext(), 10030, new OnMsgCountListener(){

			@Override
			public void onMsgCountChanged(int msgCount, boolean isLookVisible) {
				// The callback may arrive off the UI thread, and views must be touched on the UI
				// thread. getActivity() is null after detach, so the update is skipped then.
				final android.app.Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void run() {
						// Exceptions while updating the badge are printed and swallowed.
						try {
							if(msgPromotionText != null){
								// With no logged-in user (id ≤ 0) the badge is hidden. Otherwise,
								// a visible flag with a zero count shows a plain dot, and a
								// positive count shows the number, so 5 shows "5" with the count
								// background and red text. Anything else hides it.
								if(BeanManager.getUtilSaver().getUserId(getActivity().getApplicationContext()) <= 0){
									msgPromotionText.setVisibility(View.GONE);
								}else if(isLookVisible && msgCount == 0){
									msgPromotionText.setVisibility(View.VISIBLE);
									ViewUtilController.getInstance().showDotBackground(getActivity().getApplicationContext(), msgPromotionText, R.drawable.apk_index_msg_dot);
								}else if(msgCount > 0){
									msgPromotionText.setVisibility(View.VISIBLE);
									msgPromotionText.setText(""+msgCount);
									ViewUtilController.getInstance().showCountBackground(getActivity().getApplicationContext(), msgPromotionText, msgCount, R.drawable.apk_index_msg_bg, R.drawable.apk_all_newsbigbg_white);
									SkinEngine.getInstance().applyTextColor(getActivity().getApplicationContext(), msgPromotionText, R.color.red_a);
								}else{
									msgPromotionText.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			
		});
	}

	/**
	 * Tab values other than TAB_MY and TAB_MORE are ignored.
	 */
	public void onEventMainThread(SwitchCommunityTabEvent event){
		if(event.tab == SwitchCommunityTabEvent.Tab.TAB_MY){
			selectTab(tabMyIndex);
			return;
		}
		if(event.tab == SwitchCommunityTabEvent.Tab.TAB_MORE){
			selectTab(tabMoreIndex);
			return;
		}
	}

	/**
	 * On the feed tab, a refresh is forwarded to the feed content as a separate event; on the
	 * category tab, it switches back to the feed tab instead.
	 */
	public void onEventMainThread(RefreshCommunityHomeEvent event){
		if(currentTab == 0)
			EventBus.getDefault().post(new RefreshCommunityHomeContentEvent());
		else if(currentTab == 1)
			selectTab(tabMyIndex);
	}

	@Override
	public void onExtendOperation(int key, Object data) {
		if (key == -1060003) {
			//皮肤切换
			applySkin();
			registerMsgCountListener();
		} else if (key == -701) {
			registerMsgCountListener();
		} else if (key == -1239 || key == -5000) {// 切换社区模式
			// Runs on the UI thread because it may rebuild the pager and its adapter.
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {

					if(key == -5000){
						registerMsgCountListener();
					}

					// The mode comes from the stored identity, but key -1239 with Integer data
					// overrides it. With stored 0 and data 1, mode 1 differs from userIdentify 0,
					// so onModeChanged(1) runs.
					int mode = BeanManager.getUtilSaver().getUserIdentify(getActivity());
					if (key == -1239 && data != null && data instanceof Integer) {
						mode = (Integer)data;
					}
					LogUtils.debug("cs","当前模式是 = "+mode);
					if (mode == userIdentify) {
						refreshCurrentFragment();
					} else{
						onModeChanged(mode);
					}
					// Updated only after onModeChanged, which reads the old userIdentify.
					userIdentify = mode;
				}
			});
		}
	}

	/**
	 * Must run after both tab views are found, since it colors myCircleTab and otherCircleTab.
	 */
	private void applySkin() {
		refreshSkin();
		getRootView().setBackgroundResource(0);
		SkinEngine.getInstance().applyImageResource(getActivity().getApplicationContext(),
				(ImageView) getRootView().findViewById(R.id.iv_left_communityhome),
				R.drawable.apk_all_topnews);
		SkinEngine.getInstance().applyTextColor(getActivity().getApplicationContext(), myCircleTab, R.color.oblatia_white_at);
		SkinEngine.getInstance().applyTextColor(getActivity().getApplicationContext(), otherCircleTab, R.color.oblatia_white_at);
		SkinEngine.getInstance().applyBackgroundColor(getActivity().getApplicationContext(), (View)getRootView().findViewById(R.id.tab_slide_view_content), R.color.oblatia_white_at);
		SkinEngine.getInstance().applyImageResource(getActivity().getApplicationContext(),
				(ImageView) getRootView().findViewById(R.id.baselayout_iv_search),
				R.drawable.social_search_selector);
	}

	public void onEventMainThread(NewRelationEvent event){
		// Re-registers the message count listener on the UI thread.
		getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				registerMsgCountListener();
			}
		});
	}


	/**
	 * Needs both pages built by setupPager: index 0 is one of the two feed classes, and index 1 is
	 * cast to TabCategoryFragment. With fewer than two pages it does nothing.
	 */
	final void refreshCurrentFragment(){
		int count = fragments.size();
		try {
			if (count >= 2) {
				// 刷新圈子
				Fragment  fragment = fragments.get(0);
				if(fragment instanceof ModeCommunityFeedsFragment){
					((ModeCommunityFeedsFragment)fragment).refresh(true, false);
				}else if(fragment instanceof CommunityHomeFragment){
					((CommunityHomeFragment)fragment).refresh(true, false);
				}
				// 刷分类
				((TabCategoryFragment)fragments.get(1)).refreshCategories();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A rebuild only matters when the switch involves identity 1 and mode community is enabled
	 * under app id "1". Only then does createFragment pick a different feed class; other switches
	 * just refresh. For example, 0 to 2 refreshes, while 0 to 1 with the feature enabled rebuilds.
	 */
	final void onModeChanged(int mode) {
		if (userIdentify == 1 || mode == 1) {
			if ("1".equals(BeanManager.getUtilSaver().getPlatFormAppId()) && CommunityEventDispatcher.getInstance().isModeCommunityEnabled(getActivity())) {
				setupPager(mode);
			} else {
				refreshCurrentFragment();
			}
		}else{
			refreshCurrentFragment();
		}
	}

	/**
	 * Replaces both pages and installs a new adapter, then posts SwitchCommunityNameEvent. It
	 * returns to tab 0, which is a no-op if currentTab is already 0.
	 */
	private void setupPager(int userIdentify){
		fragments.clear();
		fragments.add(createFragment(userIdentify));
		fragments.add(new TabCategoryFragment());
		viewPager.setAdapter(new CommunityMainFragmentPagerAdapter(getChildFragmentManager(), fragments));
		EventBus.getDefault().post(new SwitchCommunityNameEvent());
		selectTab(tabMyIndex);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super so no extended operation reaches a destroyed fragment.
		ExtendOperationController.getInstance().removeListener(this);
		super.onDestroy();
	}
	
}
