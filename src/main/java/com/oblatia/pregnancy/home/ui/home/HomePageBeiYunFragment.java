/*
 * Drives a home page whose header shows today's date, a percentage with a matching wave level, a
 * tips text and up to two ad pop views, above a module list. initView reads the mode-change flag
 * from the arguments before the base class builds the page. bindHeaderView looks up the header
 * views that the later callbacks write to. resetRequestParam asks the controller to load list
 * data; when pager data comes back, onPagerDataRefreshed recomputes the percentage and the tips,
 * and onCrDataLoaded fills or hides the pop views. startPageAnimations and stopPageAnimations
 * start and stop the icon frames, the wave and both pop views together.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.AdHomePopView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.widget.WaveAnimation;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomePageBeiYunFragment extends BaseHomePageFragment {

    private TextView percentText;
    /**
     * Taken from the icon's background on the first startPageAnimations call that finds the icon,
     * then reused for later starts and stops.
     */
    private AnimationDrawable animationDrawable;
    private ImageView beiyunIcon;//小人头
    private AdHomePopView leftPopView;
    private AdHomePopView rightPopView;
    private WaveAnimation waveAnimation;//波浪view

    /**
     * Must run before super.initView, which is why initView calls it first; getArguments must be
     * non-null here or getBoolean throws, and a missing key reads as false.
     */
    private void setupHeader() {
        Bundle b = getArguments();
        notShowImpression = b.getBoolean("hasModeChanged");

    }

    @Override
    protected void initView(View parent) {
        setupHeader();
        super.initView(parent);
    }

    @Override
    protected void onPositionChanged(int nowPosition) {
    }

    @Override
    protected View createHeaderView() {
        return ViewFactory.from(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_beiyun_header, null);

    }

    /**
     * 设置头部本月的整个view的波纹
     */
    private void initNewsAdapter() {
        // Null until bindHeaderView has run, so a night-mode update before the header exists only
        // runs the base update.
        if (waveAnimation != null) {
            waveAnimation.reloadBitmaps();
        }
    }

    @Override
    public void loadContent() {

    }

    @Override
    public void onNightModeUpdate() {
        super.onNightModeUpdate();
        initNewsAdapter();
    }

    @Override
    void applyDayOffset(int offset) {
        //北孕本月不需要偏移
    }

    @Override
    protected void bindHeaderView(View headerView) {
        beiyunIcon = (ImageView) headerView.findViewById(R.id.iv_beiyun_icon);
        // startPageAnimations later casts this background to AnimationDrawable, so this resource
        // has to stay a frame animation.
        beiyunIcon.setBackgroundResource(R.drawable.home_beiyun_bubble);
        percentText = (TextView) headerView.findViewById(R.id.tv_percent);
        waveAnimation = (WaveAnimation) this.headerView.findViewById(R.id.wave_animation);//头部的波纹
        TextView textView = (TextView) this.headerView.findViewById(R.id.tvDate);
        // Shows the device's current date, not a date derived from a page position.
        textView.setText(DateUtils.formatCalendar(Calendar.getInstance(), 4));
        initNewsAdapter();
        TextView tips = (TextView) headerView.findViewById(R.id.tv_baby_tips);
        tips.setText(mHomeFragmentController.getPregnancyChanceText(hostActivity));
        final RelativeLayout shadowBg = (RelativeLayout) headerView.findViewById(R.id.shadow_bg);
        // Waits for a layout pass, when the header has a measured height, so the shadow background
        // can be sized to match it.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = 16)
            @Override
            public void onGlobalLayout() {
                shadowBg.getLayoutParams().height = headerView.getHeight();
                // Removed after the first call so later layouts do not resize the shadow again.
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        leftPopView = (AdHomePopView) headerView.findViewById(R.id.ad_pop_left);
        rightPopView = (AdHomePopView) headerView.findViewById(R.id.ad_pop_right);
    }

    @Override
    protected HomeRecyclerViewAdapter createRecyclerAdapter() {
        // Passes false and the current position for the module list and 0 as the adapter position,
        // matching applyDayOffset, which ignores offsets.
        return new HomeRecyclerViewAdapter(getActivity(), mHomeFragmentController.getHomeFragmentManager().getModuleList(false, currentPosition), 0);
    }

    @Override
    protected void resetRequestParam(boolean isMonthClick) {
        // The vote info is set and the param handed to the controller before the load starts; the
        // base implementation runs last.
        requestParam.setInfo(mHomeFragmentController.buildVoteRequestParam());
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.loadHomeListData(getActivity(), 2, requestParam,  3, isMonthClick);
        super.resetRequestParam(isMonthClick);
    }

    @Override
    protected void onPagerDataRefreshed(HomePagerAdapterEvent event) {
        // A Handler made here posts to the calling thread's looper, so the update runs after the
        // current event handling returns; the event argument itself is not read.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int pregnancyChance = mHomeFragmentController.getPregnancyChanceDay();
                // A pregnancy-chance day from 1 to 6 keeps the fixed 2 percent; 0, negatives and
                // values above 6 fall back to a rate computed from today, cycle length, period
                // duration and last period start.
                int per = 2;
                if (pregnancyChance <= 0 || pregnancyChance > 6) {
                    //否则按经期数据计算百分比
                    Calendar last_calendar = mHomeFragmentController.getLastPeriodStartCalendar();
                    per = PregnancyUtil.getInstance().calculatePregnancyRate(Calendar.getInstance(),
                            mHomeFragmentController.getPeriodCycle(),
                            mHomeFragmentController.getPeriodDuration2(), last_calendar);
                }
                percentText.setText(StringUtils.buildString(per, "%"));
                // The wave level is 100 plus 0.8 per percent, truncated to int: 2% gives 101.6, so
                // 101, and 50% gives 140.
                double realPosition = 0.8 * per + 100.0;
                waveAnimation.setPosition((int) realPosition);
                //刷新头部提示文案
                if (headerView!=null){
                    // Re-reads the tips text so it follows the data just refreshed; the null
                    // checks cover a header or view that is not there.
                    TextView tips = (TextView) headerView.findViewById(R.id.tv_baby_tips);
                    if (tips!=null){
                        tips.setText(mHomeFragmentController.getPregnancyChanceText(hostActivity));
                    }
                }
            }
        });
    }

    @Override
    protected void onDataRefreshed() {

    }

    @Override
    protected void onCrDataLoaded(HashMap<Integer, List<CRModel>> hashMap) {
        super.onCrDataLoaded(hashMap);
        // Only the home-pop slot of the loaded map is used here.
        List<CRModel> crModelList = hashMap.get(CR_ID.PREGNANCY_HOME_POP.value());
        if (null != crModelList && crModelList.size() > 0) {
            for (CRModel crModel : crModelList) {
                int ordinal = crModel.ordinal.intValue();
                // Ordinal 1 fills the left view and ordinal 2 the right; with a single model the
                // opposite side is hidden, with two models both stay visible, and other ordinals
                // change nothing.
                if (ordinal == 1) {
                    leftPopView.initData(crModel);
                    if (crModelList.size() == 1) {
                        rightPopView.setVisibility(View.GONE);
                    }
                } else if (ordinal == 2) {
                    rightPopView.initData(crModel);
                    if (crModelList.size() == 1) {
                        leftPopView.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            // A null or empty list hides both pop views.
            leftPopView.setVisibility(View.GONE);
            rightPopView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void startPageAnimations() {
        // If this runs before bindHeaderView, nothing is fetched or started and the next call
        // tries again.
        if (animationDrawable == null) {
            if (beiyunIcon != null) {
                animationDrawable = (AnimationDrawable) beiyunIcon.getBackground();
                animationDrawable.start();
            }
        } else {
            animationDrawable.start();
        }
        if (waveAnimation != null) {
            waveAnimation.startAnimator();
        }
        createModuleView();
    }

    @Override
    protected void stopPageAnimations() {
        // Null means no start has fetched the drawable yet, so there is nothing to stop.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (waveAnimation != null) {
            waveAnimation.stopAnimator();
        }
        // Stops the pop animations that createModuleView started.
        scheduleInitialLoads();
    }

    private void createModuleView() {
        if (leftPopView != null) {
            leftPopView.startPopAnimation();
        }
        if (rightPopView != null) {
            rightPopView.startPopAnimation();
        }
    }

    private void scheduleInitialLoads() {
        if (leftPopView != null) {
            leftPopView.stopPopAnimation();
        }
        if (rightPopView != null) {
            rightPopView.stopPopAnimation();
        }
    }
}
