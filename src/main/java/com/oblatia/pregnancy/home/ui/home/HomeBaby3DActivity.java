/*
 * Activity that pages through week pages 0 to 40, one HomeBaby3DFragment per week, and opens on
 * the week given in the "week" extra. handleIntent reads and caps that week, fillPageArgs passes
 * each page its week and an autoplay flag, and the page listener tracks the current position.
 * Details arrive as HomeBaby3DDetailEvent and are kept in detailMap by position. The title-bar
 * share button shows only while the current page has a detail. When scrolling settles on a
 * different page, a VideoStateEvent with that position is posted. initViews reads initialWeek, so
 * it relies on handleIntent having run first.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeBaby3DController;
import com.oblatia.pregnancy.home.event.HomeBaby3DDetailEvent;
import com.oblatia.pregnancy.home.event.VideoStateEvent;
import com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class HomeBaby3DActivity extends PregnancyHomeTabActivity {

    @Inject
    HomeBaby3DController mHomeBaby3DController;

    private int initialWeek;

    /**
     * Detail for each page position that has reported one. A missing key means the share button
     * stays hidden on that page.
     */
    private Map<Integer, HomeBaby3DDetailDO> detailMap = new ConcurrentHashMap();

    /**
     * Last selected page; a new selection that differs from it sets pageChanged.
     */
    private int currentPosition = 0;

    /**
     * Set when a different page is selected and cleared when scrolling goes idle, so each settle
     * on a new page posts one VideoStateEvent.
     */
    private boolean pageChanged = false;

    private boolean isFirstSelect = true;

    public static void toHomeBaby3DIntent(Context context, int i) {
        Intent intent = new Intent(context, HomeBaby3DActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("week", i);
        context.startActivity(intent);
    }

    public static Intent getNotifyIntent(Context context, int i) {
        Intent intent = new Intent(context, HomeBaby3DActivity.class);
        intent.putExtra("week", i);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getParentView().setBackgroundResource(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleBarCommon.setTitle(R.string.baby_change_title);
        this.titleBarCommon.setRightText(R.string.btn_share_content);
        // Stays hidden until a detail for the current page is known; updateShareButton shows it.
        this.titleBarCommon.getRightTextView().setVisibility(View.GONE);
        this.titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        this.titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeBaby3DActivity.this.exitCurrentFragment();
                HomeBaby3DActivity.this.finish();
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // the first selection comes from opening the page, not from the user
                if (!HomeBaby3DActivity.this.isFirstSelect) {
                    AnalysisClickAgent.onEvent(HomeBaby3DActivity.this, "bbfy-qhzs");
                } else {
                    HomeBaby3DActivity.this.isFirstSelect = false;
                }
                // With no stored detail for the new page, this hides the button.
                HomeBaby3DActivity.this.updateShareButton(HomeBaby3DActivity.this.detailMap.get(Integer.valueOf(position)));
                if (HomeBaby3DActivity.this.currentPosition != position) {
                    HomeBaby3DActivity.this.pageChanged = true;
                }
                HomeBaby3DActivity.this.currentPosition = position;
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // once scrolling settles on a new page, tell the videos which page is shown
                if (i == 0 && HomeBaby3DActivity.this.pageChanged) {
                    HomeBaby3DActivity.this.pageChanged = false;
                    LogUtils.debug("HomeBaby3DFragment2", "选中位置：" + HomeBaby3DActivity.this.currentPosition);
                    EventBus.getDefault().post(new VideoStateEvent(HomeBaby3DActivity.this.currentPosition, 1));
                }
            }
        });
        // Opens on the requested week; the index equals the week number because titles run from 0.
        // No page-selected callback fires when the week is already current.
        this.isFirstSelect = this.initialWeek != this.viewPager.getCurrentItem();
        this.viewPager.setCurrentItem(this.initialWeek);
    }

    /**
     * Does nothing if the adapter has no current fragment. The cast relies on every page being a
     * HomeBaby3DFragment, as getFragmentClass returns.
     */
    private void exitCurrentFragment() {
        HomeBaby3DFragment homeBaby3DFragment = (HomeBaby3DFragment) this.adapter.getCurrentFragment();
        if (homeBaby3DFragment != null) {
            homeBaby3DFragment.releaseVideo();
        }
    }

    private void updateShareButton(final HomeBaby3DDetailDO homeBaby3DDetailDO) {
        // A null detail hides the button and leaves its old listener in place.
        if (homeBaby3DDetailDO == null) {
            this.titleBarCommon.getRightTextView().setVisibility(View.GONE);
            return;
        }
        this.titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
        // The listener captures this detail and replaces any earlier listener, so sharing uses the
        // detail of the page the button was shown for.
        this.titleBarCommon.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeBaby3DActivity.this.mHomeBaby3DController.showShareDialog3(HomeBaby3DActivity.this, homeBaby3DDetailDO);
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bbfy-fx");
                HashMap map = new HashMap();
                map.put("来源", "宝宝变化");
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "fx", (Map) map);
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Requires the intent to carry extras, since getExtras would otherwise return null here. A
        // missing "week" key reads as 0.
        this.initialWeek = intent.getExtras().getInt("week");
        if (this.initialWeek > 40) {
            // Caps the week at the last page index, for example 42 becomes 40.
            this.initialWeek = 40;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Class<?> getFragmentClass() {
        return HomeBaby3DFragment.class;
    }

    public void onEventMainThread(HomeBaby3DDetailEvent homeBaby3DDetailEvent) {
        if (homeBaby3DDetailEvent != null && homeBaby3DDetailEvent.index == 0) {
            // The detail is stored even when its page is not current, so it is ready when the user
            // swipes there. Only events with index 0 are taken.
            this.detailMap.put(Integer.valueOf(homeBaby3DDetailEvent.position), homeBaby3DDetailEvent.detail);
            // The button is refreshed when the event is for the current page, or whenever the
            // current page is the last one (40).
            if (homeBaby3DDetailEvent.position == this.currentPosition || this.currentPosition == 40) {
                updateShareButton(this.detailMap.get(Integer.valueOf(this.currentPosition)));
            }
        }
    }

    @Override
    protected void fillWeekTitles(List<String> list) {
        // Adds 41 titles, 0周 to 40周, so position i is week i and 40 is the last index.
        for (int i = 0; i <= 40; i++) {
            list.add(i + "周");
        }
    }

    @Override
    protected void fillPageArgs(int i, Bundle bundle) {
        bundle.putInt("week", i);
        // only the week the page was opened on plays automatically
        if (i == this.initialWeek) {
            bundle.putBoolean("autoPlay", true);
        } else {
            bundle.putBoolean("autoPlay", false);
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Every activity result is also passed on to SocialService, after the superclass has
        // handled it.
        SocialService.getInstance().onActivityResult(i, i2, intent);
    }
}
