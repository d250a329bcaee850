/*
 * Shows pregnancy tips one page per week in the ViewPager supplied by PregnancyHomeTabActivity,
 * with a share button and per-week ad video state. handleIntent reads the week (clamped to 0–42),
 * the intro text and the auto-play flag, and fillPageArgs turns each page position into fragment
 * arguments. Pages report their loaded tip through MotherTipEvent, which fills tipsByWeek and, for
 * the visible page, shows the share button. A page change posts FragmentSelectedEvent at once and
 * VideoStateEvent once scrolling settles.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeMotherTipController;
import com.oblatia.pregnancy.home.event.MotherTipEvent;
import com.oblatia.pregnancy.home.event.VideoStateEvent;
import com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity;
import com.oblatia.pregnancy.home.widget.video.event.FragmentSelectedEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * 宝妈贴士
 */
public class HomeMotherTipActivity extends PregnancyHomeTabActivity {
    /**
     * Per-week ad video progress passed to each page as a Serializable argument; the activity
     * keeps one instance per week in videoStatuses and hands that object over each time the page's
     * arguments are built.
     */
    public static class ADVideoStatus implements Serializable {
        int position;
        boolean played;
    }

    @Inject
    HomeMotherTipController mHomeMotherTipController;

    private int currentWeek;
    private String introduce;
    /**
     * Stays true until the initial selection of the starting week has been handled, so that
     * selection is not counted in analytics as a user switch.
     */
    private boolean firstPageSelect = true;
    /**
     * Keyed by week number (position + 1) and filled lazily in fillPageArgs.
     */
    private Map<Integer, ADVideoStatus> videoStatuses = new TreeMap<>();
    private boolean autoPlayVideo;

    public static void start(Context context, int week, String introduce, boolean playVideo) {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        // NEW_TASK lets start be called from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("week", week);
        intent.putExtra("introduce", introduce);
        intent.putExtra("playVideo", playVideo);
        context.startActivity(intent);
    }

    /**
     * Only the week extra is set, so handleIntent reads a null introduce and autoPlayVideo stays
     * false.
     */
    public static Intent getNotifyIntent(Context context, int week) {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("week", week);
        return intent;
    }

    public static Intent getIntent(Context context, int week, String introduce) {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("week", week);
        intent.putExtra("introduce", introduce);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 removes the parent view's background drawable.
        getParentView().setBackgroundResource(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_home_mother_tips;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarCommon.setTitle(getString(R.string.mother_change));
        titleBarCommon.setRightText(R.string.btn_share_content);
        // The share button stays hidden until updateShareButton receives a tip for the visible
        // page.
        titleBarCommon.getRightTextView().setVisibility(View.GONE);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the visible page's video before the activity closes.
                refreshCurrentFragment();
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new FragmentSelectedEvent(position));
                // Only selections after the first are logged as week switches.
                if (!firstPageSelect) {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "mmbh-qhzs");
                } else {
                    firstPageSelect = false;
                }
                // pageChanged records a real switch, so the idle state below posts VideoStateEvent
                // once per switch and not after a drag that returns to the same page.
                if (currentPosition != position) {
                    pageChanged = true;
                }
                currentPosition = position;
                // This is null while the page's tip has not arrived, which hides the share button.
                updateShareButton(tipsByWeek.get(currentPosition));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && pageChanged) {
                    pageChanged = false;
                    EventBus.getDefault().post(new VideoStateEvent(currentPosition, 1));
                }
            }
        });
        // The position equals the week index. For example, week 10 from the intent selects
        // position 10, whose fragment shows week 11 because fillPageArgs adds 1.
        viewPager.setCurrentItem(currentWeek);
        // setCurrentItem fires no onPageSelected when the pager is already at that position, so
        // the flag is also cleared here.
        firstPageSelect = false;
    }

    /**
     * 按周返回宝妈贴士fragment
     */
    @Override
    protected Class<?> getFragmentClass() {
        return HomeMotherTipsByWeekFragment.class;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Clamping keeps positions in 0..42: -3 becomes 0 and 50 becomes 42.
        currentWeek = intent.getExtras().getInt("week");
        if (currentWeek < 0) {
            currentWeek = 0;
        } else if (currentWeek > 42) {
            currentWeek = 42;
        }
        introduce = intent.getExtras().getString("introduce");
        // Defaults to false when the extra is absent, as with getNotifyIntent.
        autoPlayVideo = intent.getExtras().getBoolean("playVideo", false);
    }

    /**
     * Keyed by page position (week minus 1).
     */
    private Map<Integer, MotherTipsDO> tipsByWeek = new ConcurrentHashMap<>();
    private int currentPosition;
    private boolean pageChanged;

    /**
     * Each call installs a new listener that captures this tip, so sharing uses the tip of the
     * page shown when the button was last updated.
     */
    private void updateShareButton(final MotherTipsDO tip) {
        if (tip == null) {
            titleBarCommon.getRightTextView().setVisibility(View.GONE);
        } else {
            titleBarCommon.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On Android 6.0 and later, storage permissions are requested at runtime
                    // before sharing; if they are denied, the tap has no effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        PermissionsManager.getInstance().requestPermissions(HomeMotherTipActivity.this, permission, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                mHomeMotherTipController.share(HomeMotherTipActivity.this, tip);
                                refreshCurrentFragment();
                            }

                            @Override
                            public void onDenied(String s) {

                            }
                        });
                    } else {
                        mHomeMotherTipController.share(HomeMotherTipActivity.this, tip);
                        refreshCurrentFragment();
                    }
                }
            });
            titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
        }
    }

    private void refreshCurrentFragment() {
        // getCurrentFragment may be null before any page is shown.
        HomeMotherTipsByWeekFragment fragment = (HomeMotherTipsByWeekFragment) adapter.getCurrentFragment();
        if (fragment != null) {
            fragment.pauseVideo();
        }
    }

    @Override
    protected void fillPageArgs(int position, Bundle bundle) {
        bundle.putInt("week", position + 1);
        bundle.putInt("userWeek", currentWeek + 1);
        bundle.putString("introduce", introduce);
        if (autoPlayVideo && position == currentWeek) {
            bundle.putBoolean("playVideo", true);
            autoPlayVideo = false;
        }
        // Creates the status for a week the first time its page is built and reuses it afterwards.
        if (videoStatuses.get(position + 1) == null) {
            videoStatuses.put(position + 1, new ADVideoStatus());
        }
        bundle.putSerializable("advideostatus", videoStatuses.get(position + 1));
    }

    /**
     * EventBus calls this on the main thread for each MotherTipEvent. event.position is a week
     * number, so subtracting 1 turns it into a page index.
     */
    public void onEventMainThread(MotherTipEvent event) {
        if (event != null) {
            tipsByWeek.put(event.position - 1, event.tip);
            if (event.position - 1 == currentPosition) {
                updateShareButton(tipsByWeek.get(currentPosition));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to SocialService as well, which the share flow uses.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
