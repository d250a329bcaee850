/*
 * Sale channel screen that places an extra header above the inherited content. The header shows
 * the user's avatar, nickname, value text, three tappable cards and a bag area.
 * updateGoodPregnancy sets the header from the injected controllers when it is first built and
 * again when events arrive. One shared click listener decides, from login state and bag
 * availability, whether a tap prompts login, shows a toast or plays a press animation that opens
 * the bag window. Banner display is gated by a stored preference.
 */
package com.oblatia.pregnancy.ui.eco;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.LuckyValueUpdateEvent;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.ui.sale.SaleChannelFragment;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.SaleGoodPregnancyController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 好孕特卖
 */
public class SaleGoodPregnancyFragment extends SaleChannelFragment {

    /**
     * Filled in onAttach through PregnancyApp.inject. The adapter assigns these fields directly,
     * so they must not become private, and they are null before onAttach.
     */
    @Inject
    UserAvatarController userAvatarController;
    @Inject
    HomeFragmentController homeFragmentController;
    @Inject
    SaleGoodPregnancyController saleGoodPregnancyController;

    /**
     * All header views are assigned in initReactView and stay null until the header has been
     * inflated; updateGoodPregnancy dereferences them without checks.
     */
    private LoaderImageView avatarView;
    private TextView nicknameView;
    private TextView luckyValueView;
    private TextView addValueAnimView;
    private ImageView card1View;
    private ImageView card2View;
    private ImageView card3View;
    private ImageView bottomWaveView;
    private LinearLayout luckyBagsLayout;
    private View headerView;
    private View borderView;
    /**
     * Only the LuckyValueUpdateEvent handler sets this flag and nothing here clears it. Every
     * later refresh therefore takes the fade-out path while a bag is available.
     */
    private boolean luckyValueUpdated;

    /**
     * Creates the fragment with the given bundle as its arguments.
     */
    public static SaleGoodPregnancyFragment parseArguments(Bundle params) {
        SaleGoodPregnancyFragment fragment = new SaleGoodPregnancyFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Creates the fragment bound to a channel through the superclass's setChannel.
     */
    public static SaleGoodPregnancyFragment newInstanceForChannel(SaleChannelTypeDo channelType) {
        SaleGoodPregnancyFragment fragment = new SaleGoodPregnancyFragment();
        fragment.setChannel(channelType);
        return fragment;
    }

    /**
     * 是否显示Banner，默认显示。
     */
    @Override
    public void showBanner(List<SaleBannerDo> banners, String openSource, boolean isDailyDeals) {
        // A missing "banner_switch" key counts as true, so banners show unless the preference was
        // explicitly stored as false; in that case the inherited bannerLayout is hidden instead.
        if (SharedPreferencesUtil.getBoolean(getActivity().getApplicationContext(), "banner_switch", true)) {
            super.showBanner(banners, openSource, isDailyDeals);
        } else {
            ViewUtil.hideView(bannerLayout);
        }
    }

    @Override
    public void onTopLayoutAttached(LinearLayout topLayout) {
        // The header goes in at index 0 only when topLayout is empty. If the layout already holds
        // any view, including a header from an earlier call, nothing is added, which prevents
        // duplicate headers.
        if (topLayout.getChildCount() == 0)
            topLayout.addView(initReactView(), 0);
        super.onTopLayoutAttached(topLayout);
    }

    @Override
    public void onHeaderVisibilityChanged(boolean isShow) {
        // The host must be a SaleGoodPregnancyActivity; any other activity makes this cast throw.
        super.onHeaderVisibilityChanged(isShow);
        ((SaleGoodPregnancyActivity) getActivity()).resetStatusAndTitle(isShow);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection runs right after the superclass attach, so the controllers exist before
        // onCreate and before the header is built.
        PregnancyApp.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An analytics event with a single source attribute is logged each time the fragment is
        // created.
        Map<String, String> folder = new HashMap<>();
        folder.put("来源", "接好孕");
        AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "zxtm", folder);
    }

    private View initReactView() {
        // Inflating with a null parent means the root's XML layout params are not applied here;
        // the view gets its params when topLayout adds it.
        ViewGroup headerView = (ViewGroup) ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.lucky_pick_header, null);
        avatarView = (LoaderImageView) headerView.findViewById(R.id.avatar);
        nicknameView = (TextView) headerView.findViewById(R.id.nickname);
        luckyValueView = (TextView) headerView.findViewById(R.id.lucky_value);
        addValueAnimView = (TextView) headerView.findViewById(R.id.add_value_anim);
        card1View = (ImageView) headerView.findViewById(R.id.card1);
        card2View = (ImageView) headerView.findViewById(R.id.card2);
        card3View = (ImageView) headerView.findViewById(R.id.card3);
        bottomWaveView = (ImageView) headerView.findViewById(R.id.bottom_wave);
        luckyBagsLayout = (LinearLayout) headerView.findViewById(R.id.lucky_bags);
        borderView = headerView.findViewById(R.id.border);
        // The local variable shadows the field, so the explicit this is needed to store the header
        // for the animation callbacks.
        this.headerView = headerView;
        // The header is filled before it is returned, so it shows current state the first time it
        // is attached.
        updateGoodPregnancy();
        return headerView;
    }

    private void createReactManager() {
        userAvatarController.loadAvatar(getActivity(), avatarView);
    }

    /**
     * Refreshes the whole header; it is called once when the header is built and again from the
     * event handlers.
     */
    private void updateGoodPregnancy() {
        createReactManager();
        // Nickname and value text are written only when logged in; otherwise the layout's default
        // text stays. An empty nickname is replaced by a placeholder, and a sale type of 12 would
        // read "12 好孕值".
        if (homeFragmentController.isLogined3()) {
            String nickname = homeFragmentController.getNickName2();
            nicknameView.setText(StringUtils.isEmpty(nickname) ? "还没设置昵称哦" : nickname);
            luckyValueView.setText(saleGoodPregnancyController.getSaleGoodType() + " 好孕值");
        }
        luckyValueView.setOnClickListener(cardClickListener);
        // When isLuckyBagAvailable is true the bag area is removed and the header turns red_b,
        // either after a fade or at once.
        if (homeFragmentController.isLuckyBagAvailable()) {
            if (luckyValueUpdated) {
                // 好孕值刚更新，渐隐福袋
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0f);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        luckyBagsLayout.setVisibility(View.GONE);
                        bottomWaveView.setVisibility(View.GONE);
                        headerView.setBackgroundResource(R.color.red_b);
                        addValueAnimView.setVisibility(View.GONE);
                        borderView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                alphaAnimation.setDuration(1000);
                // The fade starts 225 ms after this call and lasts 1000 ms, so the bags are gone
                // about 1.2 s after the refresh.
                luckyBagsLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        luckyBagsLayout.startAnimation(alphaAnimation);
                    }
                }, 225);
            } else {
                // This path reaches the same final state with no animation, but leaves
                // addValueAnimView untouched.
                luckyBagsLayout.setVisibility(View.GONE);
                bottomWaveView.setVisibility(View.GONE);
                borderView.setVisibility(View.VISIBLE);
                headerView.setBackgroundResource(R.color.red_b);
            }
        } else {
            // 福袋可用，显示福袋界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            }, 250);
            // Card listeners are attached only on this branch; the value text gets the listener on
            // every refresh.
            card1View.setOnClickListener(cardClickListener);
            card2View.setOnClickListener(cardClickListener);
            card3View.setOnClickListener(cardClickListener);
        }
    }

    /**
     * Fades the three cards in one after another. Counted from loadMore, card1 starts at 100 ms,
     * card2 at 250 ms and card3 at 400 ms, each lasting 1000 ms. Adding the 250 ms delay before
     * loadMore, card3 is fully shown about 1650 ms after the refresh.
     */
    private void loadMore() {
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(card1View, "alpha", 0f, 1f);
        animator1.setDuration(1000);
        card1View.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Alpha is zeroed before the view becomes visible, so it does not flash at full
                // opacity before the animator's first frame.
                card1View.setAlpha(0f);
                card1View.setVisibility(View.VISIBLE);
                animator1.start();
            }
        }, 100);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(card2View, "alpha", 0f, 1f);
        animator2.setDuration(1000);
        card2View.postDelayed(new Runnable() {

            @Override
            public void run() {
                card2View.setAlpha(0f);
                card2View.setVisibility(View.VISIBLE);
                animator2.start();
            }
        }, 250);
        final ObjectAnimator animator4 = ObjectAnimator.ofFloat(card3View, "alpha", 0f, 1f);
        animator4.setDuration(1000);
        card3View.postDelayed(new Runnable() {

            @Override
            public void run() {
                card3View.setAlpha(0f);
                card3View.setVisibility(View.VISIBLE);
                animator4.start();
            }
        }, 400);
    }

    /**
     * Only shows a toast; nothing is scrolled.
     */
    private void scrollToTop() {
        ToastUtils.showToast(PregnancyApp.getContext(), "您今天已接过好运咯～明天再来好运连连～");
    }

    /**
     * Shows a toast and then opens LoginActivity with the application context.
     */
    private void resetScrollPosition() {
        ToastUtils.showToast(PregnancyApp.getContext(), "您需要登录后才可领取哦～");
        LoginActivity.enterActivity(PregnancyApp.getContext());
    }

    public void onEventMainThread(LuckyValueUpdateEvent event) {
        // The flag must be set before the refresh so that updateGoodPregnancy takes the fade-out
        // branch.
        luckyValueUpdated = true;
        updateGoodPregnancy();
    }

    public void onEventMainThread(HomeFragmentEvent event) {
        // Event types 9 and 2 both refresh the header; type 2 also shows the toast after the
        // refresh.
        if (event.type == 9 || event.type == 2)
            updateGoodPregnancy();
        if (event.type == 2)
            scrollToTop();
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // 登录后身份模式为 3 时，退出当前界面
        if (homeFragmentController.getRoleMode3() == 3)
            getActivity().finish();
    }

    /**
     * One listener serves the three cards and the value text. Login state and bag availability are
     * read at click time, so each tap reflects the current controller state.
     */
    private final View.OnClickListener cardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final boolean isLogin = homeFragmentController.isLogined3();
            final boolean isShow = homeFragmentController.isLuckyBagAvailable();
            // Shrinks the tapped view to 70% around its centre over 150 ms. The bag window opens
            // only when this animation ends.
            Animation animation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(150);
            final int viewId = v.getId();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    // card1, card2 and card3 map to bag indexes 0, 1 and 2; any other id opens
                    // nothing.
                    switch (viewId) {
                        case R.id.card1:
                            homeFragmentController.showLuckyBagWindow(getActivity(), 0,
                                    avatarView, luckyValueView, addValueAnimView);
                            break;
                        case R.id.card2:
                            homeFragmentController.showLuckyBagWindow(getActivity(), 1,
                                    avatarView, luckyValueView, addValueAnimView);
                            break;
                        case R.id.card3:
                            homeFragmentController.showLuckyBagWindow(getActivity(), 2,
                                    avatarView, luckyValueView, addValueAnimView);
                            break;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });

            // The map is only built for the value text; card taps log their event without
            // attributes.
            Map<String, String> map = null;
            switch (viewId) {
                case R.id.card1:
                    // The card event is logged before the login check, so taps by logged-out users
                    // are counted too.
                    AnalysisClickAgent.onEvent(getContext(), "jhy-xzfd");
                    // A logged-out tap leads to the login prompt, and the break skips both the
                    // toast and the animation.
                    if (!isLogin) {
                        resetScrollPosition();
                        break;
                    }
                    // When logged in, an available bag gives the toast, and otherwise the press
                    // animation runs and then opens the window.
                    if (isShow)
                        scrollToTop();
                    else
                        card1View.startAnimation(animation);
                    break;
                case R.id.card2:
                    AnalysisClickAgent.onEvent(getContext(), "jhy-xzfd");
                    if (!isLogin) {
                        resetScrollPosition();
                        break;
                    }
                    if (isShow)
                        scrollToTop();
                    else
                        card2View.startAnimation(animation);
                    break;
                case R.id.card3:
                    AnalysisClickAgent.onEvent(getContext(), "jhy-xzfd");
                    if (!isLogin) {
                        resetScrollPosition();
                        break;
                    }
                    if (isShow)
                        scrollToTop();
                    else
                        card3View.startAnimation(animation);
                    break;
                // The value text logs its event with a login-state attribute. When logged out it
                // records "未登录" and opens login with the view's own context instead of the
                // application context.
                case R.id.lucky_value:
                    map = new HashMap<>();
                    if (isLogin) {
                        map.put("传参", "已登录");
                        if (isShow)
                            scrollToTop();
                        else
                            ToastUtils.showToast(PregnancyApp.getContext(), "请选择一个福袋，增加好运值哦～");
                    } else {
                        map.put("传参", "未登录");
                        LoginActivity.enterActivity(v.getContext());
                    }
                    AnalysisClickAgent.onEvent(getContext(), "zxtm-hyz", map);
                    break;
            }
        }
    };
}
