/*
 * Hosts one community child fragment in fl_content and picks CommunityFeedFragment or
 * CommunityPagerFragment through isFeedMode, which reads a mode flag chosen by user identity.
 * switchContent runs at creation and again on login or extend operation -1239. It replaces the
 * child only when the child's type no longer matches the mode; otherwise it posts
 * RefreshCommunityMainEvent so the current child refreshes itself. The IS_POMELO argument is read
 * once and copied into each child created here. Registration with ExtendOperationController in
 * onActivityCreated is paired with unregister in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.CommunityMainHiddenChangedEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeMsgEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityMainEvent;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityNameEvent;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

public class CommunityMainFragment extends PeriodBaseFragment implements ExtendOperationListener {
    /**
     * Argument key also read by CommunityPagerFragment and set by PomeloCommunityHomeActivity; its
     * boolean is forwarded to each child fragment created here.
     */
    public static final String POMELO_ARG_KEY = "IS_POMELO";
    /**
     * Null until the first switchContent, which is how switchContent tells first display apart
     * from a later mode check.
     */
    private Fragment currentFragment;

    private FragmentManager fragmentManager;

    private boolean isPomelo = false;

    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for isFeedMode, the dp conversion and runOnUiThread; the cast assumes the host
        // context is an Activity.
        activity = (Activity) context;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_community_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ExtendOperationController.getInstance().register(this);
        // Must run before switchContent so attachPomeloArg forwards the right isPomelo value.
        readArguments();
        applyStatusBar();
        if (AppPlatformUtils.isPlatformTwoOrEight()) {
            SkinManager.getInstance().setDrawableBackground(getRootView(), R.color.black_f);
        } else {
            getRootView().setBackgroundResource(0);
        }
        titleBarCommon.setCustomTitleBar(-1);
        // Must be set before switchContent, because showFragment commits its replace through it.
        fragmentManager = getChildFragmentManager();
        ViewGroup fl_content = (ViewGroup) getRootView().findViewById(R.id.fl_content);
        if (AppPlatformUtils.isPlatformOne()) {
            // On platform one the content keeps 40dp clear at the bottom; other platforms get no
            // bottom padding.
            fl_content.setPadding(0, 0, 0, DeviceUtils.dip2px(activity, 40.0F));
        } else {
            fl_content.setPadding(0, 0, 0, 0);
        }
        switchContent();
        initTopicDetail();
    }

    private void readArguments() {
        if (getArguments() != null) {
            isPomelo = getArguments().getBoolean(POMELO_ARG_KEY, false);
        }
    }

    private void applyStatusBar() {
        if (AppPlatformUtils.isPlatformOne()) {
            StatusBarController.getInstance().setTranslucentStatus(getActivity(), false);
            StatusBarController.getInstance().setStatusBarColor(activity, SkinManager.getInstance().getColor(R.color.white_an), SkinManager.getInstance().getColor(R.color.black_status_bar));
        }
    }

    private void initTopicDetail() {
        // A failure to open the topic-detail database is printed and creation continues.
        try {
            TopicDetailController.getInstance().openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Becoming visible again reapplies the status bar and clears the home red point; the
        // hidden state is broadcast in both directions.
        if (!hidden) {
            applyStatusBar();
            CommunityOperateDispatcher.getInstance().hideHomeRedPoint();
        }
        EventBus.getDefault().post(new CommunityMainHiddenChangedEvent(hidden));
    }

    /**
     * 根据设置，切换显示不同UI
     */
    private boolean switchContent() {
        // Returns true when a new child replaced fl_content, false when the current child already
        // matched the mode and was asked to refresh with scroll-to-top. Example: in feed mode with
        // CommunityPagerFragment shown, a new CommunityFeedFragment replaces it and true is
        // returned.
        boolean switched = true;
        if (currentFragment == null) {
            Fragment defaultFragment = createDefaultFragment();
            showFragment(defaultFragment);
        } else {
            boolean feedMode = isFeedMode();
            if (feedMode && !(currentFragment instanceof CommunityFeedFragment)) {
                Fragment fragment = attachPomeloArg(new CommunityFeedFragment());
                showFragment(fragment);
            } else if (!feedMode && !(currentFragment instanceof CommunityPagerFragment)) {
                Fragment fragment = attachPomeloArg(new CommunityPagerFragment());
                showFragment(fragment);
            } else {
                // 刷新本来显示的fragment
                switched = false;
                postRefreshEvent(true);
            }
        }
        return switched;
    }

    /**
     * Login can change the user identity and with it the mode. When no switch happened, the
     * message badge is also refreshed, on top of the refresh event switchContent already posted.
     */
    public void onEventMainThread(LoginEvent event) {
        EventBus.getDefault().post(new SwitchCommunityNameEvent());
        if (!switchContent()) {
            EventBus.getDefault().post(new RefreshCommunityHomeMsgEvent());
        }
    }

    public void refresh() {
        // Refreshes without scrolling to the top; the event reaches whichever child handles
        // RefreshCommunityMainEvent.
        postRefreshEvent(false);
    }

    public void postRefreshEvent(boolean isScrollTop) {
        EventBus.getDefault().post(new RefreshCommunityMainEvent(isScrollTop));
    }


    /**
     * 显示Fragment
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Set before the commit, so the next switchContent sees the new type even while the
        // transaction is still pending.
        currentFragment = fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        // Does not throw if the host state was already saved, but then this replace can be lost
        // when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createDefaultFragment() {
        PeriodBaseFragment fragment;
        if (isFeedMode()) {
            fragment = new CommunityFeedFragment();
        } else {
            fragment = new CommunityPagerFragment();
        }
        attachPomeloArg(fragment);
        return fragment;
    }


    private Fragment attachPomeloArg(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        // Existing arguments are kept; only IS_POMELO is added or overwritten.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean(POMELO_ARG_KEY, isPomelo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return true表示是瀑布流类型，反之就是TAB类型
     */
    private boolean isFeedMode() {
        // Identity 1 reads one mode flag and every other identity reads a second one, so the
        // layout can differ by identity.
        if (BeanManager.getInstance().getUserIdentify(activity) == 1) {
            return CommunityExtraGetter.getInstance().isCircleHomeFeedsMode1();
        } else {
            return CommunityExtraGetter.getInstance().isCircleHomeFeedsModeOther();
        }
    }

    @Override
    public void excuteExtendOperation(final int methodId, Object object) {
        // The work is posted to the UI thread because switchContent commits a fragment
        // transaction; only methodIds -1239 and -701 have an effect.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (methodId == -1239) {
                    EventBus.getDefault().post(new SwitchCommunityNameEvent());
                    switchContent();
                }
                if (methodId == -701) {
                    EventBus.getDefault().post(new RefreshCommunityHomeMsgEvent());
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onActivityCreated, so this fragment is no longer among the
        // controller's listeners.
        ExtendOperationController.getInstance().unregister(this);
    }
}
