/*
 * Shows a logged-in user's collected topics and reading history as ViewPager pages under a row of
 * title-bar tabs. A third page, obtained through ProtocolInterpreter, is added when a stored
 * preference enables it. onCreate checks login, reads that preference, sizes the tabs, creates the
 * optional page and then builds the page list. Tab clicks (through switchTab) and pager swipes
 * (through onPageSelected) both call updateTabColors and refreshTabContent and share currentTab.
 * refreshTabContent either notifies a BaseCollectFragment page or wires the edit button to the
 * protocol stub, and onEventMainThread later updates that button from EcoEditEvent.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.EcoEditEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.BaseCollectFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectTopicFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectTopicViewpagerAdapter;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadTopicHistoryFragment;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IEcoCollectFragmentStub;
import com.velmefen.seeyou.ui.activity.community.views.CommunityHomeTabSlideView;
import com.velmefen.seeyou.ui.activity.community.views.FlingNotifyViewPager;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;

public class CollectTopicActivity extends PeriodBaseActivity {

    private static final String TAG = "CollectTopicActivity";

    /**
     * Pager indices when the optional page is present. Without it the list has two pages, so index
     * 1 (TAB_ECO_COLLECT) is the reading-history page and index 2 has no page.
     */
    public static final int TAB_MINE_COLLECT = 0;
    public static final int TAB_ECO_COLLECT = 1;
    public static final int TAB_READ_HISTORY = 2;

    /**
     * TitleBar
     */
    ImageView backButton;
    TextView editButton;
    CommunityHomeTabSlideView tabSlideView;

    /**
     * Content
     */
    private FlingNotifyViewPager viewPager;
    CollectTopicViewpagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    /**
     * Last state reported by onPageScrollStateChanged; 0 is ViewPager.SCROLL_STATE_IDLE.
     */
    private int scrollState = 0; // 普通状态
    private float flingOffset;
    /**
     * Index of the selected page. Both onPageSelected and switchTab write it, and
     * refreshTabContent and onEventMainThread read it.
     */
    private int currentTab = 0; // 当前的tab
    /**
     * Fling threshold set in onCreate; on a 1080 px wide screen it is 540.
     */
    int halfScreenWidth = 0;
    private boolean editMode; // 是否为编辑模式
    /**
     * Read once in onCreate. It decides tab visibility, tab widths, colour mapping and whether the
     * protocol fragment is requested.
     */
    private boolean showEcoCollectTab; // 是否展示生态圈收藏夹tab
    private TextView mineCollectTab;
    private TextView ecoCollectTab;
    private TextView otherCircleTab;
    /**
     * Stays null when the preference is off or creation threw; initFragments adds a page for it
     * only when it is non-null.
     */
    private VelmefenFragment ecoCollectFragment;

    /**
     * Builds the container activity's intent with ReadTopicHistoryFragment as its fragment, then
     * retargets the class to this activity, so whatever that call placed in the intent travels
     * along.
     */
    public static Intent getJumpIntent(Context context) {
        Intent intent = SimpleFragmentContainerActivity.getIntent(context,
                ReadTopicHistoryFragment.class, null);
        intent.setClass(context, CollectTopicActivity.class);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_collect_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login the activity finishes and returns before any view lookup, so none of the
        // fields below are set.
        if (!CommunityController.getInstance().checkLogin(this)) {
            finish();
            return;
        }

        halfScreenWidth = DeviceUtils.getScreenWidth(this) / 2;
        // Must be read before initViews, which picks tab visibility and widths from it.
        showEcoCollectTab = SharedPreferencesUtil.getBoolean(getApplicationContext(),
                "show_eco_collect_tab", false);
        titleBarCommon.setCustomTitleBar(R.layout.layout_collect_topic_title);
        initViews();

        // Runs after initViews because it needs the tab views, and it may replace the widths that
        // updateTabWidths just set.
        fitTabWidthsToText();
        // A failure here is only printed and leaves ecoCollectFragment null, so initFragments
        // builds the two-page list instead.
        try {
            if (showEcoCollectTab) {
                ecoCollectFragment = ProtocolInterpreter
                        .getDefault()
                        .create(IEcoCollectFragmentStub.class)
                        .getCollectFragment(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initFragments();
    }

    private void initViews() {
        fragments = new ArrayList<>();
        tabSlideView = (CommunityHomeTabSlideView) titleBarCommon.findViewById(R.id.tab_slide_view);
        // 76 dp matches the indicator width that updateTabWidths uses when the optional tab is
        // shown; fitTabWidthsToText may replace it.
        tabSlideView.setSlideDistance(DeviceUtils.dp2px(getApplicationContext(), 76f));

        // Looked up in the activity's layout rather than in titleBarCommon.
        editButton = (TextView) findViewById(R.id.baselayout_tv_left);

        backButton = (ImageView) titleBarCommon.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (FlingNotifyViewPager) findViewById(R.id.viewpager);
        viewPager.setOnFlingListener(new FlingNotifyViewPager.OnFlingListener() {
            @Override
            public void onStartFling(int oldX, int oldY, int newX, int newY, int velocityX) {
                LogUtils.d("AAA", "onStartFling dx:" + newX);
                // Clears the stop-settling flag that a drag set in onPageScrollStateChanged, so
                // the tab indicator can move again once the fling starts.
                tabSlideView.setStopSettling(false);
                final int start = currentTab;
                if (Math.abs(newX) >= halfScreenWidth) {
                    if (newX > 0) {
                        if (currentTab < TAB_READ_HISTORY) {
                            final int target = currentTab + 1;
                        }
                    } else if (newX < 0) {
                        if (currentTab != 0) {
                            final int target = currentTab - 1;
                        }
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                int oldScrollState = scrollState;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentTab in step with swipes, then moves the indicator, recolours the
                // tabs and refreshes the new page, passing 100 as scrollToPage's second argument.
                currentTab = position;
                tabSlideView.scrollToPage(currentTab, 100);
                updateTabColors(position);
                refreshTabContent(position);
                // The last page is reading history in both layouts, so this analytics event fires
                // only for that page.
                if (position == fragments.size() - 1) {
                    AnalysisClickAgent.onEvent(getBaseContext(), "wdsc-ydls");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When idle on the last page, the first-visit mark is written through
                // CommunityController once; while dragging, the slide view is told to stop
                // settling.
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentTab == fragments.size() - 1) {
                        if (CommunityController.getInstance()
                                .isFirstSwitchMoreCirclesTab(getBaseContext())) {
                            CommunityController.getInstance()
                                    .markFirstSwitchMoreCirclesTab(getBaseContext());
                        }
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    tabSlideView.setStopSettling(true);
                }
            }
        });

        mineCollectTab = (TextView) titleBarCommon.findViewById(R.id.tv_my_circle_tab);
        mineCollectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_MINE_COLLECT);
            }
        });

        // This is the reading-history tab: index 2 with the optional page, 1 without.
        otherCircleTab = (TextView) titleBarCommon.findViewById(R.id.tv_other_circle_tab);
        otherCircleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showEcoCollectTab) {
                    switchTab(TAB_READ_HISTORY);
                } else {
                    switchTab(TAB_ECO_COLLECT);
                }
            }
        });

        ecoCollectTab = (TextView) titleBarCommon.findViewById(R.id.tv_eco_collect_tab);
        // Both branches call updateTabWidths, which itself branches on showEcoCollectTab; only the
        // visibility differs here.
        if (showEcoCollectTab) {
            ecoCollectTab.setVisibility(View.VISIBLE);
            updateTabWidths();
        } else {
            ecoCollectTab.setVisibility(View.GONE);
            updateTabWidths();
        }

        ecoCollectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_ECO_COLLECT);
            }
        });
    }

    /**
     * Sizes the slide view to 228 dp for three tabs or 136 dp for two, and the inner indicator to
     * 76 dp or 60 dp.
     */
    private void updateTabWidths() {
        RelativeLayout.LayoutParams otherCircleTabLayout = (RelativeLayout.LayoutParams) tabSlideView
                .getLayoutParams();
        if (showEcoCollectTab) {
            otherCircleTabLayout.width = DeviceUtils.dp2px(getBaseContext(), 228f);
        } else {
            otherCircleTabLayout.width = DeviceUtils.dp2px(getBaseContext(), 136f);
        }
        tabSlideView.setLayoutParams(otherCircleTabLayout);

        View contentView = titleBarCommon.findViewById(R.id.tab_slide_view_content);
        RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams) contentView
                .getLayoutParams();
        if (showEcoCollectTab) {
            contentViewLayoutParams.width = DeviceUtils.dp2px(getBaseContext(), 76f);
        } else {
            contentViewLayoutParams.width = DeviceUtils.dp2px(getBaseContext(), 60f);
        }
        contentView.setLayoutParams(contentViewLayoutParams);
    }

    private void switchTab(int index) {
        // Does nothing when index is already current. setCurrentItem can also trigger
        // onPageSelected for the same index, which repeats the recolouring and the refresh.
        if (currentTab != index) {
            updateTabColors(index);
            viewPager.setCurrentItem(index, true);
            currentTab = index;
            refreshTabContent(index);
        }
    }

    private void refreshTabContent(int index) {
        // Does nothing until initFragments has created the adapter.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(index);
            if (fragment != null && fragment instanceof BaseCollectFragment) {
                BaseCollectFragment baseCollectFragment = (BaseCollectFragment) fragment;
                baseCollectFragment.onTabSelected();
            } else if (currentTab == TAB_ECO_COLLECT && ecoCollectFragment != null) {
                try {
                    // Reads the edit state and whether any collected data exists from the protocol
                    // stub, shows or hides the button from them, and replaces its click listener.
                    // If any call throws, the exception is printed and the button keeps its
                    // previous state.
                    editMode = ProtocolInterpreter.getDefault().create(IEcoCollectFragmentStub.class)
                            .getEcoCollectEditMode();
                    boolean hasCollect =
                            ProtocolInterpreter.getDefault().create(IEcoCollectFragmentStub.class)
                            .getHasCollectData();
                    updateEditButton(editMode, hasCollect);
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editMode = !editMode;
                            // After a toggle, hasCollectData is passed as true, so the button
                            // stays visible.
                            updateEditButton(editMode, true);
                            ProtocolInterpreter.getDefault().create(IEcoCollectFragmentStub.class)
                                    .postShowEditMode(editMode);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateEditButton(boolean editMode, boolean hasCollectData) {
        // With no data the button is hidden and not clickable; otherwise it shows the cancel text
        // in edit mode and the collect_edit string outside it.
        if (hasCollectData) {
            if (editMode) {
                editButton.setText("取消");
            } else {
                editButton.setText(getResources().getString(R.string.collect_edit));
            }
            editButton.setVisibility(View.VISIBLE);
            editButton.setClickable(true);
        } else {
            editButton.setVisibility(View.GONE);
            editButton.setClickable(false);
        }
    }

    /**
     * Widens the tabs only when the measured title is wider than 60 dp. Example at density 3: 60
     * dp is 180 px, and text of 200 px gives 210 px tabs and slideWidth 210 + 48 = 258. The slide
     * view becomes 774 px for three tabs or 516 px for two, and both the indicator and the slide
     * distance become 258.
     */
    private void fitTabWidthsToText() {
        int width = measureTabTextWidth();
        if (width > DeviceUtils.dp2px(getBaseContext(), 60f)) {
            // 标题宽度超出60dp时，重新设置tab的宽度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mineCollectTab
                    .getLayoutParams();
            layoutParams.width = width + 10;
            mineCollectTab.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) ecoCollectTab
                    .getLayoutParams();
            layoutParams0.width = width + 10;
            ecoCollectTab.setLayoutParams(layoutParams0);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) otherCircleTab
                    .getLayoutParams();
            layoutParams2.width = width + 10;
            otherCircleTab.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams slideLayoutParams = (RelativeLayout.LayoutParams) tabSlideView
                    .getLayoutParams();

            int slideWidth = width + 10 + DeviceUtils.dp2px(getBaseContext(), 16f);

            if (showEcoCollectTab) {
                slideLayoutParams.width = slideWidth * 3;
            } else {
                slideLayoutParams.width = slideWidth * 2;
            }
            tabSlideView.setLayoutParams(slideLayoutParams);
            tabSlideView.setSlideDistance(slideWidth);

            View contentView = titleBarCommon.findViewById(R.id.tab_slide_view_content);
            RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams) contentView
                    .getLayoutParams();

            contentViewLayoutParams.width = slideWidth;
            contentView.setLayoutParams(contentViewLayoutParams);
        }
    }

    /**
     * Measures the mine_collect title with that tab's own paint and rounds up. The 560 dp value
     * only appears in the log.
     */
    private int measureTabTextWidth() {
        TextPaint textPaint = mineCollectTab.getPaint();
        String title = getString(R.string.mine_collect);
        int tabWidth = (int) Math.ceil(textPaint.measureText(title));
        LogUtils.d(TAG, "measureTabTextWidth tabWidth:" + tabWidth + "  normalSize:"
                + DeviceUtils.dp2px(getBaseContext(), 560f));

        return tabWidth;
    }

    private void updateTabColors(final int position) {
        // The selected tab gets red_bt and the others black_a, and colours change only on API
        // level HONEYCOMB or later.
        if (position == CollectTopicActivity.TAB_MINE_COLLECT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SkinManager.getInstance().setTextColor(mineCollectTab, R.color.red_bt);
                SkinManager.getInstance().setTextColor(ecoCollectTab, R.color.black_a);
                SkinManager.getInstance().setTextColor(otherCircleTab, R.color.black_a);
            }
        } else if (position == CollectTopicActivity.TAB_READ_HISTORY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SkinManager.getInstance().setTextColor(mineCollectTab, R.color.black_a);
                SkinManager.getInstance().setTextColor(ecoCollectTab, R.color.black_a);
                SkinManager.getInstance().setTextColor(otherCircleTab, R.color.red_bt);
            }
        } else {
            // Index 1 highlights the optional tab when it is shown; otherwise index 1 is the
            // reading-history page, so its tab is highlighted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (showEcoCollectTab) {
                    SkinManager.getInstance().setTextColor(ecoCollectTab, R.color.red_bt);
                    SkinManager.getInstance().setTextColor(otherCircleTab, R.color.black_a);
                    SkinManager.getInstance().setTextColor(mineCollectTab, R.color.black_a);
                } else {
                    SkinManager.getInstance().setTextColor(mineCollectTab, R.color.black_a);
                    SkinManager.getInstance().setTextColor(ecoCollectTab, R.color.black_a);
                    SkinManager.getInstance().setTextColor(otherCircleTab, R.color.red_bt);
                }
            }
        }
    }

    private void initFragments() {
        // Page order is collect, then the optional page if one was created, then reading history,
        // which is why the last index always means reading history.
        fragments.clear();
        fragments.add(new CollectTopicFragment()); // 0 :我的收藏
        if (ecoCollectFragment != null) {
            fragments.add(ecoCollectFragment);//生态圈收藏夹
        }
        fragments.add(new ReadTopicHistoryFragment()); //阅读历史
        // An offscreen limit equal to the page count keeps every page alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new CollectTopicViewpagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The page shown first gets its turn (the edit button) once the pager has made it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // currentTab is still 0 at this point, so the first refresh goes to the collect
                // page.
                refreshTabContent(currentTab);
            }
        });
    }

    /**
     * Acts only while the optional page exists and is current. showEdit sets the button's
     * visibility, and exitEdit restores the edit label and clears editMode, so the next click
     * enters edit mode again.
     */
    public void onEventMainThread(EcoEditEvent event) {
        if (event != null && ecoCollectFragment != null && currentTab == TAB_ECO_COLLECT) {
            boolean actionBarEdit = event.showEdit;
            boolean exitEdit = event.exitEdit;
            if (actionBarEdit) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
            if (exitEdit) {
                editButton.setText(getResources().getString(R.string.collect_edit));
                editMode = false;
            }
        }
    }
}
