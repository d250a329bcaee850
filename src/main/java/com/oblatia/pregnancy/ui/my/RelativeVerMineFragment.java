/*
 * Builds the relative-version "mine" tab: nickname, avatar, a message-count badge in a custom
 * title bar, red dots for feedback replies, shopping help and settings, and entries for orders,
 * feedback, settings and shopping help. Views come from Butter Knife bindings and from manual
 * lookups in initView, and data comes from the three injected controllers. onActivityCreated hides
 * the order entry when configured to and runs the throttled refreshData. onResume asks
 * mineFragementController to update the message count, and counts come back through the listener
 * set in observeMsgCount. The onEventMainThread handlers update dots, avatar and nickname after
 * outside changes.
 */
package com.oblatia.pregnancy.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.AbstractPregnancyFragment;
import com.oblatia.pregnancy.controller.my.MineFragementController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.event.FeedBackPromotionEvent;
import com.oblatia.pregnancy.event.MineDotMsgEvent;
import com.oblatia.pregnancy.event.UpdateMsgCountEvent;
import com.oblatia.pregnancy.event.UserInfoChangeEvent;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyWebViewActivity;
import com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity;
import com.oblatia.pregnancy.ui.my.setting.SetActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 我的-亲友版
 */
public class RelativeVerMineFragment extends AbstractPregnancyFragment {
    /**
     * These five fields are set by RelativeVerMineFragment_ViewBinding and reset to null by its
     * unbind.
     */
    @BindView(R.id.tvNewFeedback)
    TextView tvNewFeedback;
    @BindView(R.id.tv_new_eco_feedback)
    TextView tvNewEcoFeedBack;
    @BindView(R.id.tvSettingDot)
    TextView tvSettingDot;
    @BindView(R.id.my_rl_myorder)
    RelativeLayout orderRelativeLayout;
    @BindView(R.id.order_divider)
    View orderDivider;
    /**
     * Package-visible so RelativeVerMineFragment$$InjectAdapter can assign them directly; they are
     * null until injection.
     */
    @Inject
    UserAvatarController userAvatarController;
    @Inject
    AppConfigurationManager appConfigurationManager;
    @Inject
    MineFragementController mineFragementController;
    /**
     * Looked up by hand in initView and initTitleBar; they stay null until those run.
     */
    private View myProfileView;
    private LoaderImageView userIconView;
    private TextView nicknameView;
    private RelativeLayout msgEntranceLayout;
    private ImageView msgIconView;
    private TextView msgCountView;
    private TextView titleView;
    /**
     * Milliseconds of the last refreshData pass. Starting at 0 means the first call always runs,
     * because the current time minus 0 is at least 1000.
     */
    private long lastRefreshTime = 0;

    @Override
    protected int getLayout() {
        return R.layout.fragment_relative_mine;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When isEbIsShow is false, the order entry and its divider are hidden, and nothing in
        // this class shows them again.
        if (!appConfigurationManager.isEbIsShow()) {
            orderRelativeLayout.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
        }
        refreshData();
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        initTitleBar(root);
        myProfileView = root.findViewById(R.id.myProfile);
        userIconView = (LoaderImageView) root.findViewById(R.id.livUserIcon);
        nicknameView = (TextView) root.findViewById(R.id.tvNickname);
        // This is only the first text. refreshNickname later uses a different fallback
        // (not_nickname_set_yet) or the slogan.
        String nickName = mineFragementController.getAccountNickname();
        if (StringUtils.isEmpty(nickName)) {
            nicknameView.setText(R.string.relative_no_nickname_tips);
        } else {
            nicknameView.setText(nickName);
        }
        setupProfileClick();
        observeMsgCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshController();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // modeChanged comes from the base class; the fragment refreshes only when it becomes
        // visible with that flag set.
        if (!hidden && modeChanged) {
            refreshData();
        }
    }

    /**
     * 刷新显示的内容，一秒内只刷新一次
     */
    @Override
    public void refreshData() {
        // For example, with the last pass at 4500, a call at 5000 gives 500 and is skipped, while
        // a call at 5600 gives 1100 and runs. The stamp is taken after refreshAll but before
        // refreshDotMessages.
        if (System.currentTimeMillis() - lastRefreshTime >= 1000) {
            refreshAll();
            lastRefreshTime = System.currentTimeMillis();
            refreshDotMessages();
        }
    }

    /**
     * 我的订单
     */
    @OnClick(R.id.my_rl_myorder)
    public void click_order() {
        // isRelativeVer is logged as the text "true" or "false" of account validity, the same as
        // in the other click handlers.
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), new AnalysisClickAgent.Param("mine-wddd").put("isRelativeVer", String.valueOf(mineFragementController.isAccountValid())));
        String title = getResources().getString(R.string.my_order);
        // The title falls back to the my_order string when the lookup fails, for example when
        // getView returns null and the call throws.
        try {
            title = ((TextView)getView().findViewById(R.id.my_tv_myorder)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EcoActivityCtrl.getInstance().enterOrderPage(getActivity(), title);
    }

    /**
     * 帮助与反馈
     */
    @OnClick(R.id.set_tv_feedback)
    public void click_feedback() {
        // Of the first five flags, only the first differs from click_eco_help (true here, false
        // there).
        getActivity().startActivity(PregnancyWebViewActivity.getIntentForFeedBack(getActivity(), API.FEEDBACK_HELP.getUrl(), getResources().getString(R.string.title_hele_and_feedback), true, true, false, true, true, appConfigurationManager.isNewReplay(), mineFragementController.isAccountValid()));
        // The flag is saved and feedback marked read, then the dot is hidden at once rather than
        // waiting for the next refreshData.
        FileStoreProxy.setBoolean("HelpAndFeedbackIsOpen", true);
        mineFragementController.markFeedbackRead(2);
        tvNewFeedback.setVisibility(View.GONE);
        AnalysisClickAgent.onEvent(getActivity(), new AnalysisClickAgent.Param("mine-bzyfk").put("isRelativeVer", String.valueOf(mineFragementController.isAccountValid())));
    }

    /**
     * 设置
     */
    @OnClick(R.id.my_rl_set)
    public void click_set() {
        AnalysisClickAgent.onEvent(getActivity(), new AnalysisClickAgent.Param("mine-xtsz").put("isRelativeVer", String.valueOf(mineFragementController.isAccountValid())));
        Helper.startNewTaskActivity(getActivity(), SetActivity.class);
        // Type 2 is marked read only when the dot was showing, so later clicks do not mark it
        // again.
        if (tvSettingDot.getVisibility() == View.VISIBLE) {
            tvSettingDot.setVisibility(View.GONE);
            mineFragementController.setMsgTypeRead(2);
        }
    }

    /**
     * 购物帮助
     */
    @OnClick(R.id.set_tv_eco_help)
    public void click_eco_help() {
        AnalysisClickAgent.onEvent(getActivity(), new AnalysisClickAgent.Param("mine-gwbz").put("isRelativeVer", String.valueOf(mineFragementController.isAccountValid())));
        getActivity().startActivity(PregnancyWebViewActivity.getIntentForFeedBack(getActivity(), EcoHttpConfigures.buildHelpUrl(getActivity()), getResources().getString(R.string.set_item_eco_help), false, true, false, true, true, appConfigurationManager.isNewReplay(), mineFragementController.isAccountValid()));
        // This is the same persisted flag and markFeedbackRead(2) as click_feedback, but it hides
        // the shopping-help dot instead.
        FileStoreProxy.setBoolean("HelpAndFeedbackIsOpen", true);
        mineFragementController.markFeedbackRead(2);
        tvNewEcoFeedBack.setVisibility(View.GONE);
    }

    private void initTitleBar(View root) {
        // The bar is inflated with no parent; the message views below are then searched in root,
        // not in the inflated bar view.
        titleBarCommon.setCustomTitleBar(ViewFactory.from(PregnancyApp.getContext()).getLayoutInflater().inflate(getActionBarLayout(), null));
        msgEntranceLayout = (RelativeLayout) root.findViewById(R.id.rlMsgEntrance);
        msgIconView = (ImageView) root.findViewById(R.id.ivMsgIcon);
        msgCountView = (TextView) root.findViewById(R.id.tvMsgIcon);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        msgEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message screen and logs event "xx" with source "relative-mine".
                MessageManager2.getInstance().showMessageActivity2();
                Map<String, String> map = new HashMap<>();
                map.put("来源", "relative-mine");
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xx", map);
            }
        });
        titleView.setText(R.string.tab_mine);
    }

    /**
     * Layout inflated as the custom title bar in initTitleBar.
     */
    private int getActionBarLayout() {
        return R.layout.cp_actionbar_relative_ver_mine;
    }

    /**
     * 初始化跳转到头像的View的行为
     */
    private void setupProfileClick() {
        myProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfileOrLogin();
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "qymine-yhm");
            }
        });
    }

    /**
     * 刷新Controller
     */
    private void refreshController() {
        mineFragementController.updateMsgCount();
    }

    /**
     * 为头像设置头像
     */
    private void refreshAvatar() {
        // Skips the avatar when initView has not yet set the view.
        if (userIconView != null) {
            userAvatarController.loadAvatar(getActivity(), userIconView);
        }
    }

    /**
     * 为昵称View设置文字
     */
    private void refreshNickname() {
        // Signed in: the nickname, or not_nickname_set_yet when it is empty. Not signed in: the
        // app slogan.
        if (mineFragementController.isAccountEnabled()) {
            String nickname = mineFragementController.getAccountNickname();
            nicknameView.setText(StringUtils.isEmpty(nickname) ? getResources().getString(R.string.not_nickname_set_yet) : nickname);
        } else {
            nicknameView.setText(AppSwitcher.getSlogan());
        }
    }

    /**
     * 如果已经登录，则跳转到个人信息编辑页面,否则到登录页面
     */
    private void goToProfileOrLogin() {
        if (mineFragementController.isAccountEnabled()) {
            // 登录了，转到个人信息编辑页面
            AnalysisClickAgent.onEvent(getActivity(), "mine-wdzl");

            // The last argument is false only when an avatar exists (from the account manager or
            // userAvatarController) and isAvatarTooSmall is true. With no avatar it is true
            // whatever the size.
            MyProfileActivity.enterActivity(getActivity().getApplicationContext(), MyProfileActivity.class, (!StringUtils.isEmpty(mineFragementController.getAccountManager().getAvatar()) || !StringUtils.isEmpty(userAvatarController.getAvatarName())) && userAvatarController.isAvatarTooSmall(getContext()) ? false : true);
        } else {
            // Not signed in, so the login screen opens with LoginConfig(true) instead of the
            // profile.
            LoginActivity.enterActivity(getContext(), new LoginConfig(true));
        }
    }

    /**
     * Nickname and avatar are the only parts covered by the throttle besides the dots.
     */
    private void refreshAll() {
        refreshNickname();
        refreshAvatar();
    }

    private void observeMsgCount() {
        // Called from initView and again on each UpdateMsgCountEvent, so the listener is
        // registered again each time.
        mineFragementController.setMsgCountListener(new OnMsgCountListener() {
            @Override
            public void onMsgCount(final int count, final boolean isPregnant) {
                // The count may come from a background thread, so the view update is posted to the
                // UI thread; nothing is done once the fragment is detached.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {
                        try {
                            if (msgCountView != null) {
                                // Pregnant with count 0 shows the badge without setting a number.
                                // A count above 0 shows it and draws the number. Any other case,
                                // such as not pregnant with 0 or a negative count, hides it.
                                if (isPregnant && count == 0) {
                                    msgCountView.setVisibility(View.VISIBLE);
                                } else if (count > 0) {
                                    msgCountView.setVisibility(View.VISIBLE);
                                    // The fragment reference is qualified with
                                    // RelativeVerMineFragment.this because this code runs inside
                                    // nested anonymous classes.
                                    ViewUtilController.getInstance().showMessageCount(RelativeVerMineFragment.this.getActivity().getApplicationContext(), RelativeVerMineFragment.this.msgCountView, count, R.drawable.apk_index_msg_bg, R.drawable.apk_all_newsbigbg_white);
                                } else {
                                    msgCountView.setVisibility(View.GONE);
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

    private void refreshDotMessages() {
        // The two dots are decided separately by the controller from their message types and can
        // be shown or hidden independently.
        if (mineFragementController.shouldShowFeedbackDot(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType())) {
            tvNewFeedback.setVisibility(View.VISIBLE);
        } else {
            tvNewFeedback.setVisibility(View.GONE);
        }
        if (mineFragementController.shouldShowFeedbackDot(MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType())) {
            tvNewEcoFeedBack.setVisibility(View.VISIBLE);
        } else {
            tvNewEcoFeedBack.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the count listener again in response to this event.
     */
    public void onEventMainThread(UpdateMsgCountEvent event) {
        observeMsgCount();
    }

    /**
     * 头像/昵称的变更处理
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        // Type 1 is an avatar change; any other type counts as a nickname change. Unsuccessful
        // changes leave the views as they are.
        if (event.type == 1) {
            // 头像变更
            if (event.isSuccess)
                refreshAvatar();
        } else {
            // 昵称变更
            if (event.isSuccess) {
                refreshNickname();
            }
        }
    }

    public void onEventMainThread(FeedBackPromotionEvent event) {
        // A null event, or hidden help and feedback, is ignored. This handler only shows dots and
        // never hides them.
        if (event != null && !mineFragementController.isHelpAndFeedbackHidden()) {
            if (event.msgType == MsgTypeEnum.MSG_FEEDBACK_REPLY.getType()) {
                tvNewFeedback.setVisibility(View.VISIBLE);
            }
            if (event.msgType == MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType()) {
                tvNewEcoFeedBack.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(MineDotMsgEvent event) {
        HttpResult result = event.httpResult;
        // Only successful results with message type 2 are handled; all other events leave the
        // setting dot unchanged.
        if (result != null && event.msgType == 2 && result.isSuccess()) {
            // A null result means there is no new version and takes the hide branch.
            if (result.getResult() != null && StringUtils.isNotEmpty(String.valueOf(result.getResult()))) {
                // The dot is shown only when type 2 is not enabled in the controller, but
                // has_new_version is saved either way.
                if (!mineFragementController.isMsgTypeEnabled(2)) {
                    tvSettingDot.setVisibility(View.VISIBLE);
                }
                FileStoreProxy.putBoolean("has_new_version", true);
            } else {
                tvSettingDot.setVisibility(View.GONE);
            }
        }
    }
}
