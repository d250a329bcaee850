/*
 * Hosts the home screen, which shows one child page chosen by the controller's mode above a header
 * of entrances: messages, lucky bag, mother sign and search. initView binds the views, then
 * refreshHome sets needsUpdate. onResume and several EventBus handlers call updateModeFragment,
 * which builds the child page and its position arguments only when needsUpdate or dateChanged is
 * set. Other handlers react to mode, login, date, baby info, scroll, network and app foreground or
 * background events by restarting animations, fading header layouts or refetching the message
 * count. The static currentMode is shared by every instance, and updateHeaderFade writes it. The
 * injected controllers must be in place before initView runs.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.BabyInfoChangeEvent;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.app.common.util.Contants;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.controller.HomeFragmentContainerController;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.home.event.HomeNewsTitleUpdate;
import com.oblatia.pregnancy.home.event.LocationPosition;
import com.oblatia.pregnancy.home.event.ViewScrollEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.home.utils.MsgViewHelper;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.pregnancy.tools.event.TimeChangeEvent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeFragmentContainer extends PregnancyHomeBaseFragment {

    public static final int MODE_PREGNANCY = 1;//孕期
    public static final int MODE_MOTHER = 3;//育儿
    /**
     * Static, so it is shared across instances; updateHeaderFade writes it only when a fade
     * reaches full alpha.
     */
    public static int currentMode = MODE_PREGNANCY;//当前视图模式，孕前，孕期和育儿
    private Calendar calendar;
    private AnimationDrawable luckyBagAnim;
    private AnimationDrawable signAnim;
    private AnimationDrawable luckyBagBgAnim;
    @Inject
    GlobalSearchController globalSearchController;
    private RelativeLayout besideAdLayout;
    /**
     * Set by refreshHome and cleared at the end of updateModeFragment; while it is true, the next
     * updateModeFragment replaces the child page.
     */
    private boolean needsUpdate;
    /**
     * Starts at 0, so the first refreshHome(false) always counts as a mode change unless the
     * controller reports mode 0.
     */
    private int lastMode;
    @Inject
    HomeFragmentContainerController mHomeFragmentContinaerController;
    private RelativeLayout msgEntranceLayout;
    private RelativeLayout luckyBagLayout;
    private RelativeLayout motherSignLayout;
    private ImageView signImage;
    private ImageView luckyBagImage;
    private ImageView luckyBagBgImage;
    private LinearLayout roleAndSearchLayout;
    private RelativeLayout newsHeadLayout;
    /**
     * Defaults to 280 days; updateModeFragment stretches it up to 294 once the due date has
     * passed.
     */
    private int pregnancyDays = 280;
    /**
     * Positions run across twice pregnancyDays, so with 280 days the middle is 560 and today's
     * page sits just below it.
     */
    private int midPosition = pregnancyDays * 4 / 2;
    private int currentPosition = midPosition;
    private RelativeLayout searchLayout;
    /**
     * Minimum page count for the mother mode; updateModeFragment raises it when the baby is older
     * than this.
     */
    private int motherRange = 1097;
    /**
     * True only between onResume and onPause; showRefreshTip reads it to defer rebuilds while the
     * fragment is not in front.
     */
    private boolean resumed = false;
    private TextView msgIconText;
    /**
     * Set by a time change broadcast. Only showRefreshTip clears it, so until then every
     * updateModeFragment call rebuilds the page.
     */
    private boolean dateChanged = false;
    @Inject
    HomeFragmentController mHomeFragmentController;
    private TextView searchKeywordText;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_container_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        besideAdLayout = (RelativeLayout) view.findViewById(R.id.rl_beside_ad);
        besideAdLayout.setTag(0);
        // The layout is tagged 0 before the controller takes it over.
        mHomeFragmentController.initBesideAd(besideAdLayout);
        roleAndSearchLayout = (LinearLayout) view.findViewById(R.id.rlRoleAndSearch);//模式 搜索框部分的父布局
        // Must run before refreshHome, because updateAnimations, which refreshHome calls, uses the
        // lucky bag and sign views bound here.
        bindViews(view);
        // With ignoreMode true, refreshHome starts the animations and the message count even on
        // the first run, and it marks the child page for building at onResume.
        refreshHome(true);
        if (mHomeFragmentController.shouldShowModeChangeRemind()) {//已切换模式，并且没弹过提示弹窗
            showModeChangeDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHomeFragmentController.initOnActivityCreated();
        mHomeFragmentController.loadOnActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Passes false, so resuming only restarts the entrance animations and does not request
        // lucky bag or entrance data again.
        updateAnimations(false);
        // No-op unless refreshHome or a date change has flagged a rebuild since the last one.
        updateModeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    protected void bindViews(View view) {
        setupMsgEntrance(view);
        setupLuckyBag(view);
        setupMotherSign(view);
        setupNewsHead(view);
        setupSearchBar(view);
    }

    /**
     * 搜索栏点击事件
     *
     * @param view
     */
    private void setupSearchBar(View view) {
        searchKeywordText = (TextView) view.findViewById(R.id.tvSearchKeyword);
        searchLayout = (RelativeLayout) view.findViewById(R.id.llSearchLayout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(HomeFragmentContainer.this.getContext(), new AnalysisClickAgent.Param("home-ss").withContext(HomeFragmentContainer.this.getContext()));
                // The search bar passes 1 as the last argument and the news-head search icon
                // passes 0, so the search screen can tell the two entry points apart.
                GlobalSearchActivity.start(HomeFragmentContainer.this.getContext(), null, 1);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SEARCH);
            }
        });
        mHomeFragmentController.initSearchKeyword(searchKeywordText);
    }

    private void setupMotherSign(View view) {
        motherSignLayout = (RelativeLayout) view.findViewById(R.id.mother_sign);
        signImage = (ImageView) view.findViewById(R.id.sign_anim);
        signImage.setImageResource(R.drawable.anim_sign_coin);
        motherSignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeFragmentController.handleSignClick();
                mHomeFragmentController.getStatisticsStub().StatisticsGoodsStub("001", "001000", "oblatia:///sale/autosign", 0);
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-qd");
            }
        });
    }

    /**
     * 幸运锦囊  统计 、 跳转至会场页
     *
     * @param view
     */
    private void setupLuckyBag(View view) {
        luckyBagLayout = (RelativeLayout) view.findViewById(R.id.lucky_bag_layout);
        luckyBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(HomeFragmentContainer.this.getActivity(), "home-hyz");
                if (luckyBagAnim != null) {
                    luckyBagAnim.stop();
                }
                // Stores today's day of year; calendar was set by updateModeFragment, which
                // onResume runs before any click can happen.
                FileStoreProxy.putValue("luckyFlower_animation_time", calendar.get(Calendar.DAY_OF_YEAR));
                mHomeFragmentController.getStatisticsStub().StatisticsGoodsStub("001", "007000", "oblatia:///sale/home", 0);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_LUCKY_BAG);
                String date = DateUtils.formatDate(calendar);
                // Compares formatted dates, so only the first click of a day writes the click
                // date.
                if (!StringUtils.isEqual(date, mHomeFragmentController.getLuckyBagClickDate())) {//今日未点击过
                    mHomeFragmentController.saveLuckyBagClickDate(date);
                }
                QuavolixDilutions.getInstance().openUri("oblatia:///sale/goodpregnancy");


            }
        });
        luckyBagImage = (ImageView) view.findViewById(R.id.ivLuckyBag);
        luckyBagBgImage = (ImageView) view.findViewById(R.id.ivLuckyBagBg);
        luckyBagImage.setImageResource(R.drawable.lucky_bag_list_image);
        luckyBagBgImage.setImageResource(R.drawable.lucky_bag_bg_list_image_new);
    }

    /**
     * 我的消息入口
     *
     * @param view
     */
    private void setupMsgEntrance(View view) {
        msgEntranceLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_entrance);
        msgIconText = (TextView) view.findViewById(R.id.tv_msg_icon);
        msgEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).jumpToMsgActivity(getActivity());
                Map<String, String> params = new HashMap<>();
                params.put("来源", "首页");
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "xx", params);
            }
        });
    }

    private void setupNewsHead(View view) {
        newsHeadLayout = (RelativeLayout) view.findViewById(R.id.rlNewsHead);
        newsHeadLayout.setVisibility(View.GONE);
        ImageView ivNewsLeft = (ImageView) view.findViewById(R.id.ivNewsLeft);
        ivNewsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the scrolling page to move by half the screen width.
                EventBus.getDefault().post(new ViewScrollEvent(DeviceUtils.getScreenWidth(getContext()) / 2, 1));
            }
        });
        ImageView ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalSearchActivity.start(HomeFragmentContainer.this.getContext(), null, 0);
            }
        });
    }

    protected void updateModeFragment() {
        // Either flag forces a rebuild; neither is cleared on an early path, and dateChanged is
        // not cleared here at all.
        if (needsUpdate || dateChanged) {
            calendar = Calendar.getInstance();
            int currentMode = mHomeFragmentController.getMode();
            globalSearchController.loadPopularKeyWords(true);
            Fragment fragment = null;
            switch (currentMode) {
                case MODE_PREGNANCY:
                    // Days from today to the due date; a negative value means the due date has
                    // passed.
                    int lastPregnancyDays = DateUtils.daysBetween(calendar, mHomeFragmentController.getDueDate());
                    if (lastPregnancyDays < 0) {//已过预产期
                        // Up to 14 days overdue the range grows by one page per overdue day, for
                        // example 5 days over gives 280 + 5 = 285; beyond that it is capped at
                        // 294.
                        if (lastPregnancyDays >= -14) {
                            pregnancyDays = 280;
                            pregnancyDays -= lastPregnancyDays;
                        } else {
                            pregnancyDays = 294;
                        }
                    } else {
                        pregnancyDays = 280;
                    }
                    midPosition = pregnancyDays * 4 / 2;
                    currentPosition = midPosition - 1;//默认定位到末位
                    //计算今日的position
                    lastPregnancyDays = DateUtils.daysBetween(calendar, mHomeFragmentController.getDueDate());
                    // Worked case with a range of 280 and midPosition 560: 100 days left gives 560
                    // - 100 - 1 = 459, 0 or fewer gives 559, and 280 or more gives 280.
                    if (lastPregnancyDays >= pregnancyDays) {
                        currentPosition = midPosition - pregnancyDays;
                    } else if (lastPregnancyDays <= 0) {
                        currentPosition = midPosition - 1;
                    } else {
                        currentPosition = midPosition - lastPregnancyDays - 1;
                    }
                    mHomeFragmentController.putPositionMapping(currentPosition, MODE_PREGNANCY);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasModeChanged", modeChanged);
                    bundle.putInt("position", currentPosition);
                    bundle.putInt("range", pregnancyDays);
                    bundle.putInt("current_pos", currentPosition);
                    fragment = Fragment.instantiate(getActivity(), HomePageHuaiYunFragment.class.getName(), bundle);
                    // Cleared after it is copied into the bundle, so only the first page built
                    // after a mode change receives true.
                    modeChanged = false;
                    break;
                case 2:
                    // This mode builds a single page, so position 0 is recorded.
                    mHomeFragmentController.putPositionMapping(0, 2);
                    bundle = new Bundle();
                    bundle.putBoolean("hasModeChanged", modeChanged);
                    fragment = Fragment.instantiate(getActivity(), HomePageBeiYunFragment.class.getName(), bundle);
                    modeChanged = false;
                    break;
                case MODE_MOTHER:
                    motherRange = 1097;
                    // The baby's age in days plus one, so today is included; for a 1200-day-old
                    // baby the range grows from 1097 to 1201.
                    int offset = DateUtils.daysBetween(mHomeFragmentController.getBabyBirthday(), Calendar.getInstance()) + 1;
                    if (offset > motherRange) {
                        motherRange = offset;
                    }
                    currentPosition = DateUtils.daysBetween(mHomeFragmentController.getBabyBirthday(), calendar);
                    // Keeps the position within the range, at most motherRange - 1; for example
                    // age 500 gives position 500 of 1097.
                    if (currentPosition + 1 > motherRange) {
                        currentPosition = motherRange - 1;
                    }
                    mHomeFragmentController.putPositionMapping(currentPosition, MODE_MOTHER);
                    bundle = new Bundle();
                    bundle.putBoolean("hasModeChanged", modeChanged);
                    bundle.putInt("position", currentPosition);
                    bundle.putInt("range", motherRange);
                    bundle.putInt("current_pos", currentPosition);
                    fragment = Fragment.instantiate(getActivity(), HomePageMotherFragment.class.getName(), bundle);
                    modeChanged = false;
                    break;
            }
            // A mode other than 1, 2 or 3 leaves fragment null, so the current child stays and
            // needsUpdate is still cleared.
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // Replace drops the previous child page, so only one mode page stays in the
                // container; commit runs the change on a later pass of the main thread.
                fragmentTransaction.replace(R.id.fragmentContainer, fragment);
                fragmentTransaction.commit();
            }
            needsUpdate = false;
        }
    }

    /**
     * 设置不同模式下入口的状态
     *
     * @param state 显示或隐藏
     */
    public void setEntranceState(int state) {
        // Visible shows the message entrance plus either the sign (mother mode) or the lucky bag;
        // any other state hides all three with GONE.
        if (state == View.VISIBLE) {
            if (mHomeFragmentController.getMode() == MODE_MOTHER) {//育儿模式下
                motherSignLayout.setVisibility(View.VISIBLE);
                luckyBagLayout.setVisibility(View.GONE);
            } else {
                motherSignLayout.setVisibility(View.GONE);
                luckyBagLayout.setVisibility(View.VISIBLE);
            }
            msgEntranceLayout.setVisibility(View.VISIBLE);
        } else {
            msgEntranceLayout.setVisibility(View.GONE);
            motherSignLayout.setVisibility(View.GONE);
            luckyBagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据页面滑动位置更新头部的渐变
     *
     * @param currentMode
     * @param alpha
     */
    private void updateHeaderFade(int currentMode, float alpha) {
        // Clamps the scroll offset to 0..1; for example 1.3 becomes 1, and in pregnancy mode the
        // news head then gets alpha 0 and the role and search bar alpha 1.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        switch (currentMode) {
            case MODE_PREGNANCY:
            case MODE_MOTHER:
                // The two modes fade in opposite directions, so in pregnancy mode a rising offset
                // reveals the search bar while in mother mode it reveals the news head.
                if (currentMode == MODE_PREGNANCY) {
                    setViewAlpha(newsHeadLayout, 1 - alpha);
                    setViewAlpha(roleAndSearchLayout, alpha);
                } else {
                    setViewAlpha(newsHeadLayout, alpha);
                    setViewAlpha(roleAndSearchLayout, 1 - alpha);
                }
                break;
        }
        // Only a completed fade, with the value exactly 1 after clamping, records the mode in the
        // shared static field.
        if (alpha == 1) {
            HomeFragmentContainer.currentMode = currentMode;
        }
    }


    private void setViewAlpha(View layout, float alpha) {
        layout.setAlpha(alpha);
        // Zero alpha switches to GONE, so the hidden header takes no space and gets no touches.
        if (alpha > 0f) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换了模式
     *
     * @param event
     */
    @Override
    @Cost
    public void onEventMainThread(ModeChangeEvent event) {
        // Passes false, so the animations and message count refresh only if the mode really
        // differs from lastMode; the child page is rebuilt at the next updateModeFragment.
        refreshHome(false);
        globalSearchController.loadPopularKeyWords(true);
        mHomeFragmentController.reloadHomeData();
    }

    /**
     * 登录 、切换用户
     *
     * @param event
     */
    @Override
    @Cost
    public void onEventMainThread(LoginEvent event) {
        // Records the current mode before the forced refresh; a login can change the mode without
        // a ModeChangeEvent.
        lastMode = mHomeFragmentController.getMode();
        refreshHome(true);
        mHomeFragmentController.reloadHomeData();
        if (event.loggedIn) {
            // Sync runs only on login, not on logout, and only when the controller says it is
            // needed.
            if (mHomeFragmentController.shouldSyncAfterLogin()) {
                mHomeFragmentController.syncAfterLogin();
            }
        }
    }

    /**
     * 刷新首页数据
     *
     * @param ignoreMode
     */
    private void refreshHome(boolean ignoreMode) {
        // The header reset with updateHeaderFade(MODE_PREGNANCY, 1) hides the news head, shows the
        // role and search bar, and sets the static mode to 1.
        if (lastMode != mHomeFragmentController.getMode() || ignoreMode) {
            lastMode = mHomeFragmentController.getMode();
            updateAnimations(true);
            fetchMsgCount();
            updateHeaderFade(MODE_PREGNANCY, 1);
        }
        // Set unconditionally, so every call schedules a child page rebuild even when the mode is
        // unchanged.
        needsUpdate = true;
    }

    @Cost
    public void onEventMainThread(NightModeChangeEvent event) {
        updateAnimations(true);
    }

    /**
     * 刷新首页入口的动画
     *
     * @param shouldUpdate
     */
    protected void updateAnimations(boolean shouldUpdate) {
        int id = mHomeFragmentController.getMode();
        // Mode 0 leaves every entrance and animation as it is.
        if (id == 0) {
            return;
        }
        if (id == MODE_MOTHER) {
            // INVISIBLE rather than GONE keeps the lucky bag's space in the header while the sign
            // is shown.
            luckyBagLayout.setVisibility(View.INVISIBLE);
            motherSignLayout.setVisibility(View.VISIBLE);
            stopAnimations(true, true);
            if (!mHomeFragmentContinaerController.isMotherSigned2()) {
                if (signAnim == null) {
                    // Taken lazily from the drawable set in setupMotherSign; setOneShot(false)
                    // makes it loop until stopped.
                    signAnim = (AnimationDrawable) signImage.getDrawable();
                    signAnim.setOneShot(false);
                    signAnim.start();
                } else {
                    signAnim.start();
                }
            } else {
                if (signAnim != null) {
                    signAnim.stop();
                }
            }
        } else {
            luckyBagLayout.setVisibility(View.VISIBLE);
            motherSignLayout.setVisibility(View.INVISIBLE);
            if (signAnim != null) {
                signAnim.stop();
            }
            if (luckyBagBgAnim == null) {
                // The foreground animation is read from its ImageView while luckyBagBgAnim is
                // still null, which is the first pass through this branch.
                luckyBagAnim = (AnimationDrawable) luckyBagImage.getDrawable();
                luckyBagAnim.setOneShot(false);
            }
            if (mHomeFragmentController.isLuckyBagAnimDisabled()) {
                luckyBagAnim.stop();
            } else {
                luckyBagAnim.start();
            }
            if (luckyBagBgAnim == null) {
                luckyBagBgAnim = (AnimationDrawable) luckyBagBgImage.getDrawable();
                luckyBagBgAnim.setOneShot(false);
                luckyBagBgAnim.start();
            } else {
                luckyBagBgAnim.start();
            }
        }
        // Data for the lucky bag and entrance is requested only outside mother mode and only when
        // the caller asked for an update.
        if (mHomeFragmentController.getMode() != MODE_MOTHER && shouldUpdate) {
            mHomeFragmentController.refreshLuckyBag();
            mHomeFragmentController.requestEntranceData(1);
        }
    }

    /**
     * Each flag selects one lucky bag animation to stop, and animations not yet created are
     * skipped.
     */
    private void stopAnimations(boolean animator2, boolean animator3) {
        if (animator2 && luckyBagAnim != null) {
            luckyBagAnim.stop();
        }
        if (animator3 && luckyBagBgAnim != null) {
            luckyBagBgAnim.stop();
        }
    }

    /**
     * 从接口获取是否有新消息，有则显示小红点   获取未读消息
     */
    private void fetchMsgCount() {
        ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).getMsgCount(new OnMsgCountListener() {
            @Override
            public void onMsgCount(final int msgCount, final boolean hasNewMsg) {
                // The callback may arrive after the fragment has been detached, in which case
                // getActivity returns null and the count is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Views may only be touched on the main thread, so the badge update is posted
                // there.
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {
                        try {
                            if (msgIconText != null)
                                MsgViewHelper.setMsgCount(msgIconText, hasNewMsg, msgCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 首页相关事件
     *
     * @param event
     */
    @Cost
    public void onEventMainThread(HomeFragmentEvent event) {
        if (event != null) {
            switch (event.code) {
                case 2:
                    // Code 2 stops the lucky bag animation only once the controller reports it as
                    // clicked; code 7 retries the date refresh and code 8 refetches the message
                    // count.
                    if (luckyBagAnim != null && mHomeFragmentController.isLuckyBagClicked()) {
                        luckyBagAnim.stop();
                    }
                    break;
                case 7:
                    showRefreshTip();
                    break;
                case 8:
                    fetchMsgCount();
                    break;
            }
        }
    }

    /**
     * 模式切换弹窗
     */
    private void showModeChangeDialog() {
        final VelmefenDialog dialog = new VelmefenDialog(getActivity(), R.style.FullHeightDialog);
        dialog.requestWindowFeature(-1);
        dialog.setContentView(R.layout.layout_home_mode_change_dialog);
        dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "sfqh-wzdl");
                dialog.dismiss();
            }
        });
        TextView content = (TextView) dialog.findViewById(R.id.tvContent);
        String text = getString(R.string.home_modec_change_remind_content, mHomeFragmentController.getModeChangeRemindArg());
        content.setText(text);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        window.setGravity(Gravity.CENTER_VERTICAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stored after the dialog is shown, so the reminder is recorded as seen even if the user
        // never taps OK.
        FileStoreProxy.putValue("show_mode_change_remind", false);
    }

    /**
     * 日期切换
     *
     * @param event
     */
    @Cost
    public void onEventMainThread(TimeChangeEvent event) {
        // An empty broadcast action is ignored; otherwise the page is marked for rebuild and the tip is
        // tried at once.
        if (!TextUtils.isEmpty(event.getIntentAction())) {
            if (Contants.DEBUG) {
                ToastUtils.show(getContext(), "日期更新了");
            }
            dateChanged = true;
            showRefreshTip();
        }
    }

    /**
     * 首页页面滑动事件
     *
     * @param event
     */
    public void onEventMainThread(LocationPosition event) {
        // The event's index is used as the mode and its offset as the fade alpha.
        updateHeaderFade(event.getIndex(), event.getOffset());
    }

    /**
     * baby info 修改的事件
     *
     * @param event
     */
    public void onEventMainThread(BabyInfoChangeEvent event) {
        if (event.changeType == 2) {
            if (mHomeFragmentController.getMode() == MODE_MOTHER) {//育儿模式下
                refreshHome(true);
                // Called right after refreshHome has set needsUpdate, so the mother page is
                // rebuilt at once even when the fragment is not visible.
                updateModeFragment();
            }
        }
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // A lost connection is ignored; only reconnecting notifies the controller.
        if (event.connected) {
            mHomeFragmentController.onNetworkConnected();
        }
    }

    @Cost
    public void onEventMainThread(HomeContainerEvent event) {
        if (event != null && event.code == 1) {
            // Forwards container event code 1 to the home pages as HomeFragmentEvent code 4.
            EventBus.getDefault().post(new HomeFragmentEvent(4));
        }
    }

    private void showRefreshTip() {
        // A rebuild runs only while the fragment is visible and resumed; otherwise dateChanged
        // stays set, and the next onResume rebuilds through updateModeFragment.
        if (dateChanged && isVisible() && resumed) {
            updateModeFragment();
            dateChanged = false;
            if (Contants.DEBUG) {
                ToastUtils.show(getContext(), "首页可见刷新首页");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Child pages do not get permission results on their own here, so each non-null child
        // receives them; the list itself may be null before any child is added.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

    }

    public void onEventMainThread(HomeNewsTitleUpdate event) {
        // Null until initView runs, so a title update that arrives earlier is dropped.
        if (newsHeadLayout != null) {
            TextView describeTV = (TextView) newsHeadLayout.findViewById(R.id.tvNewsTitle);
            describeTV.setText(event.title);
        }
    }


    public void onEventMainThread(AppBackgroundEvent event) {
        // Stops all three entrance animations while the app is in the background.
        if (signAnim != null) {
            signAnim.stop();
        }
        stopAnimations(true, true);
    }

    public void onEventMainThread(AppForgroundEvent event) {
        // This check uses the same mode test as updateAnimations.
        if (mHomeFragmentController.getMode() == MODE_MOTHER) {
            // Only animations created earlier by updateAnimations are restarted; a null one waits
            // for the next onResume.
            if (signAnim != null && !mHomeFragmentContinaerController.isMotherSigned2()) {
                signAnim.start();
            }
        } else {
            if (luckyBagAnim != null && !mHomeFragmentController.isLuckyBagAnimDisabled()) {
                luckyBagAnim.start();
            }
            if (luckyBagBgAnim != null) {
                luckyBagBgAnim.start();
            }
        }
    }
}
