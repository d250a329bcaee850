/*
 * Shows the tab-style community home: a two-page ViewPager with CommunityHomeFragment on page 0
 * and TabCategoryFragment on page 1. Two text tabs switch between the pages, and a sliding
 * indicator, tabSlideView, is kept in step with drags and flings. currentTab is shared by the tab
 * clicks, the page callbacks and the EventBus handlers. RefreshCommunityMainEvent refreshes page 0
 * or returns to it, SwitchCommunityTabEvent selects a page, and RefreshCommunityHomeMsgEvent
 * reloads the message badge. The IS_POMELO argument swaps the search button for a back button and
 * moves the message button to the right.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryFragment;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeMsgEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityMainEvent;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.CommunityMainFragmentPagerAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.dialog.CommunityGuideTabDialog;
import com.velmefen.seeyou.ui.activity.community.ui.helper.MsgViewHelper;
import com.velmefen.seeyou.ui.activity.community.views.CommunityHomeTabSlideView;
import com.velmefen.seeyou.ui.activity.community.views.FlingNotifyViewPager;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 小组主界面
 */
public class CommunityPagerFragment extends PeriodBaseFragment {


    /**
     * These indices must match the order in setupPages, which adds CommunityHomeFragment first and
     * TabCategoryFragment second.
     */
    public static final int TAB_MY_INDEX = 0;
    public static final int TAB_MORE_INDEX = 1;

    private TextView msgPromotionView;

    /**
     * PagerTab Slide_View
     */
    private CommunityHomeTabSlideView tabSlideView;

    private FlingNotifyViewPager pager;
    private TextView myCircleTab;
    private TextView otherCircleTab;

    private ArrayList<Fragment> pages;

    /**
     * Same instance as page 0, kept so RefreshCommunityMainEvent can call refresh on it; null
     * until setupPages runs.
     */
    private CommunityHomeFragment homeFragment;

    private boolean isPomelo;//是否来源柚子

    @Override
    protected int getLayout() {
        return R.layout.layout_community_pager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews reads isPomelo and finds the tab views that adjustTabWidth
        // resizes, and initContent needs the pager that initViews found.
        readArguments();
        initViews();
        adjustTabWidth();
        initContent();
    }

    private void readArguments() {
        if (getArguments() != null) {
            isPomelo = getArguments().getBoolean(CommunityMainFragment.POMELO_ARG_KEY, false);
        }
    }

    private void adjustTabWidth() {
        final String tabText = "我的圈";
        // Pixel width of the my-circle label text, rounded up.
        final float textWidth = (int) Math.ceil(myCircleTab.getPaint().measureText(tabText));//获取字符串长度
        // Only a label wider than 60dp triggers resizing; otherwise the widths from the layout
        // stay.
        if (textWidth > DeviceUtils.dip2px(getActivity(), 60.0F)) {//判断字体是否超出控件
            int modifyDx = 5;//向两边适当增加间距
            // tabWidth is the text width plus 5 px on each side. Example: a 190 px label on a 3x
            // screen, where 60dp is 180 px, gives tabWidth 200.
            final int tabWidth = (int) textWidth + modifyDx * 2;
            //适配TabTextView
            {
                LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) myCircleTab.getLayoutParams();
                tabParams.width = tabWidth;
                myCircleTab.setLayoutParams(tabParams);
            }

            {
                LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) otherCircleTab.getLayoutParams();
                tabParams.width = tabWidth;
                otherCircleTab.setLayoutParams(tabParams);
            }
            {
                //适配tabSlideView的宽度
                RelativeLayout.LayoutParams tabSlideParams = (RelativeLayout.LayoutParams) tabSlideView.getLayoutParams();
                int images_container_padding = DeviceUtils.dip2px(getActivity(), 32.0F);
                // The indicator spans both tabs plus 32dp; in the 3x example that is 2*200 + 96 =
                // 496 px, and each slide moves 96 + 200 = 296 px.
                tabSlideParams.width = tabWidth * 2 + images_container_padding;
                tabSlideView.setLayoutParams(tabSlideParams);
                //设置滑动图片，每次滑动的间距
                tabSlideView.setSlideDistance(DeviceUtils.dip2px(getActivity(), 32.0F) + tabWidth);

                //修正线条的宽度
                View slideLine = getRootView().findViewById(R.id.tab_slide_view_content);
                // The line under the active tab is made exactly one tab wide.
                RelativeLayout.LayoutParams slideLineParams = (RelativeLayout.LayoutParams) slideLine.getLayoutParams();
                slideLineParams.width = tabWidth;
                slideLine.setLayoutParams(slideLineParams);
            }
        }
    }

    private void initViews() {
        View rootPager = getRootView();
        rootPager.setBackgroundResource(0);
        titleBarCommon.setCustomTitleBar(R.layout.layout_community_pager_title);
        tabSlideView = (CommunityHomeTabSlideView) rootPager.findViewById(R.id.tab_slide_view);
        //小组搜索
        final RelativeLayout imageSearchLayout = (RelativeLayout) rootPager.findViewById(R.id.rlImageSearch);
        imageSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouMentEventUtils.getInstance().countEvent(getActivity().getApplicationContext(), 40);
                AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "ttq-ss");
                //调整到显示搜索框界面
                CommunityOperateDispatcher.getInstance().openSearchCircle();
            }
        });
        //消息
        RelativeLayout rl_communtity_left = (RelativeLayout) rootPager.findViewById(R.id.rl_communtity_left);
        rl_communtity_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "qz-qzxx");
                YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), "xx", -323, "孕妈圈-消息");
                YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), "ttq-xx", -334, null);
                CommunityOperateDispatcher.getInstance().openMsgList(getActivity().getApplicationContext(), true);
            }
        });
        //消息推广
        msgPromotionView = (TextView) rootPager.findViewById(R.id.tv_msg_promotion);

        //配置ViewPager
        pager = (FlingNotifyViewPager) rootPager.findViewById(R.id.vPager);
        // A fling turns settling back on, after a drag turned it off in onPageScrollStateChanged.
        // A positive direction pushes the indicator to the end and a negative one to the start,
        // both with the vertical velocity; a zero direction leaves it in place.
        pager.setOnFlingListener(new FlingNotifyViewPager.OnFlingListener() {
            @Override
            public void onFling(int x, int y, int direction, int vX, int vY) {
                tabSlideView.setStopSettling(false);
                if (direction > 0) {
                    tabSlideView.scrollToEnd(vY);
                } else if (direction < 0) {
                    tabSlideView.scrollToStart(vY);
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a drag moves the indicator here. From tab 0 the offset is passed as is;
                // from tab 1 it is inverted, so an offset of 0.3 becomes a fraction of 0.7. A zero
                // offset is skipped.
                switch (scrollState) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (positionOffset != 0) {
                            if (currentTab == TAB_MY_INDEX) {
                                tabSlideView.setScrollOffset(positionOffset);
                            } else if (currentTab == TAB_MORE_INDEX) {
                                tabSlideView.setScrollFraction(1 - positionOffset);
                            }
                        }
                        break;
                }
            }

            // Last state reported by onPageScrollStateChanged and read by onPageScrolled; it
            // starts idle.
            int scrollState = ViewPager.SCROLL_STATE_IDLE;//0闲置，1滚动，2释放

            @Override
            public void onPageSelected(int position) {
                // Colors update before currentTab changes; page 1 announces itself as More, and
                // any other page as CommunityMainFragment.
                updateTabColors(position);
                currentTab = position;
                if (currentTab != 1) {
                    EventBus.getDefault().post(new FragmentVisibleEvent("CommunityMainFragment"));
                } else {
                    EventBus.getDefault().post(new FragmentVisibleEvent("More"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // When scrolling stops on page 1 and the controller says the guide is needed,
                    // the dialog opens at the screen x of the my-circle tab and is then marked as
                    // shown.
                    if (currentTab == 1 && CommunityController.getInstance().needShowGuideTab(getActivity())) {
                        int[] location = new int[2];
                        myCircleTab.getLocationOnScreen(location);
                        showGuideTab(location[0]);
                        CommunityController.getInstance().setGuideTabShown(getActivity());
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // A drag stops the indicator's own settling, so onPageScrolled alone positions
                    // it.
                    tabSlideView.setStopSettling(true);
                }
            }
        });

        // 顶部Tab
        myCircleTab = (TextView) rootPager.findViewById(R.id.tv_my_circle_tab);
        myCircleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), "ttq-wdq", -334, null);

                selectTab(TAB_MY_INDEX);
            }
        });
        // 其他TAB
        otherCircleTab = (TextView) rootPager.findViewById(R.id.tv_other_circle_tab);
        otherCircleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "ttq-gdq");
                selectTab(TAB_MORE_INDEX);
            }
        });

        ImageView iv_back = (ImageView) titleBarCommon.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // With IS_POMELO the back button replaces the search button.
        if (isPomelo) {
            iv_back.setVisibility(View.VISIBLE);
            imageSearchLayout.setVisibility(View.GONE);
        } else {
            iv_back.setVisibility(View.GONE);
            imageSearchLayout.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_communtity_left.getLayoutParams();
        if (isPomelo) {
            // addRule with 0 removes the opposite alignment so the two rules don't conflict;
            // requestLayout below applies the params, which were changed in place.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        rl_communtity_left.requestLayout();
    }

    private void showGuideTab(int left) {
        CommunityGuideTabDialog dialog = new CommunityGuideTabDialog(getActivity(), left);
        dialog.show();
    }

    private void initContent() {
        loadMsgPromotion();
        pages = new ArrayList<>();
        setupPages();
    }


    private int currentTab = 0;

    private void selectTab(int index) {
        // Selecting the tab that is already current does nothing.
        if (currentTab != index) {
            updateTabColors(index);
            // While hidden, the page switches without animation and the indicator is placed
            // directly, since no drag callbacks move it; a negative x scroll of one slide distance
            // puts it under tab 1.
            if (isHidden()) {
                pager.setCurrentItem(index, false);
                // 修正tab滑动条的位置
                if (index == 0) {
                    tabSlideView.scrollTo(0, 0);
                } else if (index == 1) {
                    tabSlideView.scrollTo(-tabSlideView.getSlideDistance(), 0);
                }
            } else {
                pager.setCurrentItem(index, true);
            }
            // Recorded here too, so currentTab equals index once selectTab returns.
            currentTab = index;
        }
    }

    private void updateTabColors(int index) {
        // The active tab gets red_bt and the other black_a; indices other than 0 and 1 leave the
        // colors unchanged.
        if (index == TAB_MY_INDEX) {
            SkinManager.getInstance().setTextColor(myCircleTab, R.color.red_bt);
            SkinManager.getInstance().setTextColor(otherCircleTab, R.color.black_a);
        } else if (index == TAB_MORE_INDEX) {
            SkinManager.getInstance().setTextColor(myCircleTab, R.color.black_a);
            SkinManager.getInstance().setTextColor(otherCircleTab, R.color.red_bt);
        }
    }


    /**
     * 加载消息推广
     */
    private void loadMsgPromotion() {
        // The result is expected to be a two-element array holding an Integer and a Boolean. Any
        // other shape is ignored, and a failed cast is caught and printed, so the badge stays as
        // it was.
        CommunityExtraGetter.getInstance().requestUnreadMsgCount(new CommomCallBack() {
            @Override
            public void onResult(Object obj) {
                try {
                    Object[] ret = (Object[]) obj;
                    if (ret != null && ret.length == 2) {
                        int gold = (Integer) ret[0];
                        boolean isOnline = (Boolean) ret[1];
                        MsgViewHelper.setMsgBadge(msgPromotionView, isOnline, gold);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onEventMainThread(SwitchCommunityTabEvent event) {
        // Tabs other than TAB_MY and TAB_MORE are ignored.
        if (event.tab == SwitchCommunityTabEvent.Tab.TAB_MY) {
            selectTab(TAB_MY_INDEX);
        } else if (event.tab == SwitchCommunityTabEvent.Tab.TAB_MORE) {
            selectTab(TAB_MORE_INDEX);
        }
    }

    public void onEventMainThread(RefreshCommunityMainEvent event) {
        // On page 0 the home list refreshes. On page 1 the event returns to page 0 without calling
        // refresh, and the event's scroll-to-top flag is not read here.
        if (currentTab == TAB_MY_INDEX) {
            if (homeFragment != null) {
                homeFragment.refresh();
            }

        } else if (currentTab == TAB_MORE_INDEX) {
            selectTab(TAB_MY_INDEX);
        }
    }

    public void onEventMainThread(RefreshCommunityHomeMsgEvent event) {
        loadMsgPromotion();
    }

    private void setupPages() {
        // Clearing first means a repeat call replaces both pages instead of appending to them;
        // homeFragment then points at the new page 0.
        pages.clear();
        // 我的圈
        homeFragment = new CommunityHomeFragment();
        pages.add(homeFragment);
        // 其他圈
        pages.add(new TabCategoryFragment());
        // 更新适配器
        CommunityMainFragmentPagerAdapter adapter = new CommunityMainFragmentPagerAdapter(getChildFragmentManager(), pages);
        pager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
