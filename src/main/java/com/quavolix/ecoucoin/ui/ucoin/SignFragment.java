/*
 * Drives the daily sign-in panel: a logged-out or logged-in header with avatar, name and coin
 * total, a sign button, and a row of streak steps drawn into mLlContainer. After the activity is
 * created it measures the step backgrounds, binds views and, when logged in, asks
 * UCoinSignController for check data; the CheckDataEvent reply sets mSignIn and redraws the steps
 * without animation. Tapping the sign button while logged in and not yet signed calls signIn(),
 * and the UCoinSignEvent reply updates the coins, shows AddCoinAnimationDialog and redraws the
 * steps with a 500 ms highlight of the new day. lastAnimDay, mSignIn and isToday are shared by
 * these event handlers, and both Timers are cancelled in onDestroy.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.quavolix.ecoucoin.event.FreshViewEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.UcoinFreshEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.UCoinSignInModel;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.UCoinSignEvent;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.view.AddCoinAnimationDialog;
import com.quavolix.eco.view.SignAnimationView;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 签到页面
 */
public class SignFragment extends EcoBaseFragment {

    // 已绘制到的连续签到天数
    private int lastAnimDay = -1;
    /**
     * rlz is the container shown when logged out and rlf the one shown when logged in; every place
     * that changes them sets one VISIBLE and the other GONE.
     */
    RelativeLayout rlz;
    LinearLayout rlf;
    /**
     * Holds the streak row: child 0 is the first-day item and child i is the SignAnimationView for
     * step i, an index layout that getTabIcon relies on.
     */
    LinearLayout mLlContainer;


    /**
     * dayTimer runs the 2 s auto-dismiss of the sign dialog and animTimer the 500 ms highlight;
     * both are reused for later tasks and cancelled in onDestroy.
     */
    private Timer dayTimer;
    private Timer animTimer;
    private LinearLayout llytUserHeader;
    private RoundedImageView ivUserNotLogin;
    RoundedImageView ivAnonymous;
    TextView tvAccountNologin;
    RelativeLayout rlzs;
    TextView tvUsername;
    /**
     * Application context taken in onActivityCreated, used for the screen width, the preferences
     * and the network check.
     */
    Context Contextext;
    TextView tvCustomCoins;
    TextView tvCustomCoinUnit;
    RelativeLayout rltStateSign;
    TextView tvClickGoSign;
    private ImageView ivSanJiao;
    private TextView tvUnit;
    TextView tvLate;
    /**
     * True once today's sign-in is done, from CheckDataModel.getToday_check or
     * UCoinSignInModel.getResult; while true the sign button opens the coin page instead of
     * signing.
     */
    boolean mSignIn;
    /**
     * Pixel widths of the screen and of the pressed and normal step backgrounds, read once in
     * onActivityCreated and used by drawSignProgress to space the steps.
     */
    private int mScreenWidth;
    private int mRedBgWidth;
    private int mNoRedBgWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with a null parent through the activity's inflater rather than the supplied
        // one, so the root gets no layout params from the container.
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.sign_fragment, null);
        return rootView;
    }

    private void onLoadFailed() {
        // Logged in, the check-data request is sent and its CheckDataEvent reply picks the header;
        // logged out, the logged-out header is shown at once with no request.
        if (UCoinConfigController.getInstance().isLogin2()) {
            UCoinSignController.getInstance().checkSignData(getActivity());
        } else {
            rlz.setVisibility(View.VISIBLE);
            rlf.setVisibility(View.GONE);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Contextext = getActivity().getApplicationContext();
        mScreenWidth = DeviceUtils.getScreenWidth(Contextext);
        // The drawables are decoded only to read their widths; these must be set before init and
        // onLoadFailed, since drawSignProgress divides the free screen width using them.
        mRedBgWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.apk_check_pressedbg).getWidth();
        mNoRedBgWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.apk_check_normal).getWidth();
        init(getView());
        // Runs after init, because the logged-out branch touches rlz and rlf, which init binds.
        onLoadFailed();
    }

    @Override
    public void onDestroy() {
        // Timer.cancel drops pending tasks so neither the dialog dismissal nor the highlight runs
        // after destruction; nulling the fields means a later schedule builds a new Timer instead
        // of using a cancelled one, which throws IllegalStateException.
        if (dayTimer != null) {
            dayTimer.cancel();
            dayTimer = null;
        }
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        super.onDestroy();
    }

    private void init(View view) {

        llytUserHeader = (LinearLayout) view.findViewById(R.id.ll_user_header);
        rlz = (RelativeLayout) view
                .findViewById(R.id.rl_user_no_login_container);
        ivUserNotLogin = (RoundedImageView) view.findViewById(R.id.iv_user_nologin);
        tvAccountNologin = (TextView) view.findViewById(R.id.tv_nologin);
        rlf = (LinearLayout) view.findViewById(R.id.ll_user_login_container);
        rlzs = (RelativeLayout) view.findViewById(R.id.rl_user_login);
        ivAnonymous = (RoundedImageView) view.findViewById(R.id.iv_user_login);
        tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
        tvCustomCoins = (TextView) view.findViewById(R.id.tv_coin);
        tvCustomCoinUnit = (TextView) view.findViewById(R.id.tv_coin_unit);
        rltStateSign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        tvClickGoSign = (TextView) view.findViewById(R.id.tv_sign);
        mLlContainer = (LinearLayout) view
                .findViewById(R.id.ll_sign_yellow);
        // A tap anywhere on the panel goes to the coin page or the login prompt, without signing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPromptBlocking();
            }
        });
        // 点击签到
        rltStateSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Signing happens only when logged in and mSignIn is false; in every other case
                // the tap acts like a panel tap.
                if (UCoinConfigController.getInstance().isLogin2()) {
                    if (!mSignIn) {
                        checkPresentPrompt();
                    } else {
                        isPromptBlocking();
                    }
                } else {
                    isPromptBlocking();
                }

            }
        });

    }


    /**
     * Set by a successful LoginEvent and cleared at the end of the CheckDataEvent handler, so the
     * check that follows a login can sign in automatically when today is not yet signed.
     */
    boolean isToday;


    public void onEventMainThread(LoginEvent event) {

        // A failed login changes nothing; on success the new user's check data is requested, and
        // its reply may trigger the automatic sign-in.
        if (event.success) {
            isToday = true;
            UCoinSignController.getInstance().checkSignData(getActivity());
        }
    }

    /**
     * Sign-in reply: a non-null model updates, stores and broadcasts the coin total, shows the
     * coin dialog and sets the bonus line.
     */
    public void onEventMainThread(UCoinSignEvent event) {
        if (event.signInModel != null) {
            mSignIn = event.signInModel.getResult();
            UCoinSignInModel signInDetail = event.signInModel;
            tvCustomCoins.setText(signInDetail.getTotal_currency() + "");
            // The total is stored under the user id followed by "coin", e.g. user 42 gives key
            // "42coin", and UcoinFreshEvent carries false here, while updateSignUi posts true.
            SharedPreferencesUtil.saveInt(BeanManager.getInstance()
                    .getUserId(Contextext)
                    + "coin", signInDetail.getTotal_currency(), Contextext);
            EventBus.getDefault().post(new UcoinFreshEvent(false, signInDetail.getTotal_currency()));
            // Resetting to -1 lets drawSignProgress redraw even when the streak is not longer than
            // the last one drawn.
            lastAnimDay = -1;
            // The earn_coin list becomes the per-step coin labels; the dialog's callbacks and its
            // 2 s timer redraw the steps with animation.
            showSignDialog(true, true,
                    signInDetail.getContinuous(),
                    signInDetail.getContinuous_check(),
                    signInDetail.getExtra_coin(),
                    signInDetail.getNormal_check_coin(),
                    signInDetail.getEarn_coin());
            // The bonus line is shown only when both the streak target and the extra coin are
            // non-zero; otherwise it is hidden.
            if (signInDetail.getContinuous_check() != 0
                    && signInDetail.getExtra_coin() != 0) {
                tvClickGoSign.setVisibility(View.VISIBLE);
                rltStateSign
                        .setBackgroundResource(R.drawable.apk_check_redbg_up);
                tvClickGoSign
                        .setTextColor(getResources().getColor(R.color.red_b));
                tvClickGoSign.setText(getActivity().getResources().getString(R.string.sign_in_for_coin, signInDetail.getReal_continuous()));
            } else {
                tvClickGoSign.setVisibility(View.GONE);

            }
            FileStoreProxy.saveBoolean("userchanged", false);

            if (!StringUtils.isEmpty(signInDetail.getMessage())) {
                ToastUtils.showToast(getActivity(), signInDetail.getMessage());
            }
        } else {
            // A null model toasts only when offline; a failure while online shows nothing.
            if (!NetWorkStatusUtils.isConnected(Contextext)) {
                ToastUtils.showToast(getActivity(),
                        getResources().getString(R.string.not_network));
            }
        }
        // The layout request and FreshViewEvent are posted whether or not a model arrived.
        getView().requestLayout();
        // 同步签到
        EventBus.getDefault().post(new FreshViewEvent());


    }

    /**
     * Logged in, opens MyUCoinActivity with argument 0; logged out, shows the login tip and starts
     * the login flow.
     */
    private void isPromptBlocking() {

        if (UCoinConfigController.getInstance().isLogin2()) {
            MyUCoinActivity.enterActivity(getActivity(), 0);
        } else {
            ToastUtils.showToastById(getActivity(), R.string.no_login_tips);
            UCoinConfigController.getInstance().jumpToLogin(getActivity());
        }
    }

    private void checkPresentPrompt() {

        // The result is not returned here; it arrives later as the UCoinSignEvent handled above.
        UCoinSignController.getInstance().signIn();
    }

    /**
     * m is the current streak, n the streak target and allLate the coin label per step; isTarget
     * and both coin counts are only forwarded to the dialog.
     */
    private void showSignDialog(boolean isTarget, boolean isAutoDismiss,
                                final int m, final int n, int extendCoin, int normalCoin,
                                final List<Integer> allLate) {
        try {
            final AddCoinAnimationDialog dialog = new AddCoinAnimationDialog(
                    getActivity(), isTarget, m, n, extendCoin, normalCoin);
            // Both callbacks redraw with animation; onConfirm also dismisses the dialog and
            // finishes the host activity, while onCancel7 leaves both open.
            dialog.setListener(new AddCoinAnimationDialog.onDialogClickListener() {

                @Override
                public void onConfirm() {
                    drawSignProgress(1, m, n, allLate);
                    dialog.dismiss();
                    getActivity().finish();

                }

                @Override
                public void onCancel7() {
                    drawSignProgress(1, m, n, allLate);
                }
            });
            dialog.show();
            // With auto-dismiss the dialog closes 2000 ms after show; since drawSignProgress skips
            // a repeat of the same streak, whichever of onConfirm, onCancel7 or this timer runs
            // first does the drawing.
            if (isAutoDismiss) {
                if (dayTimer == null) {
                    dayTimer = new Timer();
                }
                dayTimer.schedule(new TimerTask() {
                    public void run() {
                        // The timer thread must hop to the UI thread to touch views; a detached
                        // fragment makes getActivity null and the task does nothing.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        drawSignProgress(1, m, n,
                                                allLate);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Check-data reply: switches the header by login state, sets the nickname with a fallback text
     * when it is empty, and redraws the steps from the model without animation.
     */
    public void onEventMainThread(CheckDataEvent event) {
        if (UCoinConfigController.getInstance().isLogin2()) {
            rlz.setVisibility(View.GONE);
            rlf.setVisibility(View.VISIBLE);
            UCoinConfigController.getInstance().showHeadPhoto(getActivity(), ivAnonymous, R.drawable.apk_mine_photo);

        } else {
            rlz.setVisibility(View.VISIBLE);
            rlf.setVisibility(View.GONE);
        }
        String userNickCallName = UCoinConfigController.getInstance().getUserName2();
        tvUsername.setText(StringUtils
                .isEmpty(userNickCallName) ? "还没设置昵称哦~"
                : userNickCallName);

        if (event != null && event.checkDataModel != null) {
            // mSignIn follows today's check flag before updateSignUi picks the button's look from
            // the same flag.
            mSignIn = event.checkDataModel.getToday_check();
            updateSignUi(event.checkDataModel);
        }
        getView().requestLayout();
        // 同步签到
        EventBus.getDefault().post(new FreshViewEvent());

        // isToday is cleared here, so only the first check after a login can send a sign-in.
        if (!mSignIn && isToday)
            checkPresentPrompt();
        isToday = false;
    }

    /**
     * Called only from the CheckDataEvent handler, and only with a non-null model.
     */
    private void updateSignUi(CheckDataModel mSignCheckDetail) {
        if (mSignCheckDetail != null) {
            int total_currency = mSignCheckDetail.getTotal_currency();
            // The coin count only rises here: the shown text is parsed and replaced, stored and
            // broadcast only when the server total is larger, e.g. shown 120 and total 150
            // updates, total 100 keeps 120.
            if (Integer.parseInt(tvCustomCoins.getText().toString()) < total_currency) {
                tvCustomCoins.setText(total_currency + "");
                EventBus.getDefault().post(new UcoinFreshEvent(true, total_currency));
                SharedPreferencesUtil.saveInt(BeanManager.getInstance()
                        .getUserId(Contextext)
                        + "coin", total_currency, Contextext);
            }
            // Already signed, the button shows the streak text in red on the raised background;
            // not signed, it shows the coins the next sign-in earns on the plain background.
            if (mSignCheckDetail.getToday_check()) {
                tvClickGoSign.setText(getActivity().getResources().getString(R.string.sign_in_for_coin, mSignCheckDetail.getReal_continuous()));
                tvClickGoSign
                        .setTextColor(getResources().getColor(R.color.red_b));
                rltStateSign
                        .setBackgroundResource(R.drawable.apk_check_redbg_up);
            } else {
                int nextDaySign = mSignCheckDetail.getNormal_check_coin();
                // The next reward adds the extra coin when this sign-in completes the target
                // streak, e.g. continuous 6, continuous_check 7, normal 5, extra 10 gives " 签到+
                // 15"; at continuous 4 it is " 签到+ 5".
                if (mSignCheckDetail.getContinuous() + 1 == mSignCheckDetail.getContinuous_check()) {
                    nextDaySign = mSignCheckDetail.getNormal_check_coin()
                            + mSignCheckDetail.getExtra_coin();
                }
                tvClickGoSign.setText(" 签到+ " + nextDaySign);
                tvClickGoSign.setTextColor(getResources().getColor(
                        R.color.white_a));
                rltStateSign.setBackgroundResource(R.drawable.apk_check_redbg);
            }
            // mIsAnim 0 draws the streak as stored, with no decrement and no delayed highlight.
            drawSignProgress(0, mSignCheckDetail.getContinuous(),
                    mSignCheckDetail.getContinuous_check(),
                    mSignCheckDetail.getEarn_coin());
        } else {
            // Without a model the button offers +1 and drawSignProgress gets a zero streak and
            // zero target, so when it draws, only the first item appears, labelled from the list's
            // first entry.
            tvClickGoSign.setText(" 签到+1 ");
            tvClickGoSign.setTextColor(getResources().getColor(R.color.white_a));
            rltStateSign.setBackgroundResource(R.drawable.apk_check_redbg);

            // 赚取积分
            List<Integer> list = new ArrayList<>();
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            drawSignProgress(0, 0, 0, list);
        }
    }

    /**
     * Rebuilds mLlContainer: the first-day item, then one SignAnimationView per further step up to
     * continuous_check. It runs only when continuous exceeds lastAnimDay, so repeat calls with the
     * same streak do nothing. With mIsAnim 1 the streak is drawn one day short and getTabIcon
     * fills the newest day 500 ms later. Exceptions are printed, not thrown.
     */
    @SuppressLint("ResourceAsColor")
    private void drawSignProgress(int mIsAnim, int continuous,
                                  int continuous_check, List<Integer> list) {
        try {
            // Gap per line: the screen width minus a 30-dip margin and continuous_check normal
            // backgrounds, shared over continuous_check - 1 gaps; e.g. 1080 px, 90 px margin, 7
            // steps of 100 px gives (1080 - 90 - 700) / 6 = 48. With continuous_check 1 the
            // division by zero throws, is caught below, and nothing is drawn.
            int paddingWidth = (mScreenWidth - DeviceUtils.dip2px(Contextext, 30) - continuous_check
                    * mNoRedBgWidth) / (continuous_check - 1);
            if (lastAnimDay < continuous) {

                // Recorded before the decrement, so lastAnimDay holds the real streak and decides
                // below whether to animate.
                lastAnimDay = continuous;
                if (mIsAnim == 1) {
                    // In an animated draw, streak 3 is drawn as 2 so getTabIcon(3) can fill the
                    // third step; a streak of 1 stays 1 and is not animated.
                    if (continuous > 1) {
                        continuous = continuous - 1;
                    }
                }

                mLlContainer.removeAllViews();
                View animview = View.inflate(getActivity(),
                        R.layout.layout_sign_animation_item, null);
                ivSanJiao = (ImageView) animview.findViewById(R.id.ivSanJiao);
                tvUnit = (TextView) animview.findViewById(R.id.tvCoin);
                if ((list != null) && (list.size() > 0)) {
                    tvUnit.setText("+" + String.valueOf(list.get(0)));
                }
                tvLate = (TextView) animview.findViewById(R.id.tvCoinDay);
                // The first item looks unfilled only for a zero streak; its marker and day label
                // appear only when the streak is exactly 1.
                if (continuous == 0) {
                    tvUnit.setBackgroundResource(R.drawable.apk_check_normal);
                    ivSanJiao
                            .setBackgroundResource(R.drawable.apk_check_normalmark);
                    tvLate.setTextColor(getResources().getColor(R.color.black_b));
                    tvUnit.setTextColor(getResources().getColor(R.color.black_b));
                } else {
                    tvUnit.setBackgroundResource(R.drawable.apk_check_pressed);
                    ivSanJiao
                            .setBackgroundResource(R.drawable.apk_check_pressedmark);
                }
                if (continuous == 1) {
                    ivSanJiao.setVisibility(View.VISIBLE);
                    tvLate.setVisibility(View.VISIBLE);
                } else {
                    ivSanJiao.setVisibility(View.GONE);
                    tvLate.setVisibility(View.GONE);
                }
                mLlContainer.addView(animview);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 1; i < continuous_check; i++) {
                    SignAnimationView line = new SignAnimationView(getActivity());
                    line.setLineWidth(paddingWidth);
                    // Step labels come from list index i, defaulting to +1 when the list is null
                    // or too short.
                    if ((list != null) && (list.size() > i)) {
                        line.setScoreTitle("+" + String.valueOf(list.get(i)));
                    } else {
                        line.setScoreTitle("+" + "1");
                    }

                    if (continuous - 1 >= i) {
                        line.setTypeDraw(1);
                        if ((continuous - 1) == i) {
                            line.setIsDrawDay(true);
                            line.setDayTitle(continuous);
                        } else {
                            line.setIsDrawDay(false);
                        }
                    } else {
                        line.setTypeDraw(0);
                        if (i == (continuous_check - 1)) {
                            line.setIsDrawDay(true);
                            line.setDayTitle(continuous_check);
                        }
                    }
                    mLlContainer.addView(line, params);

                }
                int allDistance = mRedBgWidth + mNoRedBgWidth;

                // Only an animated draw whose real streak is above 1 schedules the highlight, for
                // day continuous + 1, which equals the real streak.
                if (mIsAnim == 1) {
                    if (lastAnimDay > 1) {
                        int newDay = continuous + 1;
                        if (newDay > 1) {
                            getTabIcon(newDay);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 500 ms on the UI thread, moves the marker from the previous step to child day - 1,
     * which gets draw type 2, the day title and full progress. For day 2 the previous step is the
     * first item, so its marker and day label are hidden; otherwise child day - 2 becomes a plain
     * filled line. E.g. day 3 turns child 1 to type 1 without a day and child 2 to type 2 with day
     * 3. A failed cast or missing child is only printed.
     */
    public void getTabIcon(final int day) {
        if (animTimer == null) {
            animTimer = new Timer();
        }
        animTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skipped if the fragment is detached within 500 ms.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ((day - 2) == 0) {
                                ivSanJiao.setVisibility(View.GONE);
                                tvLate.setVisibility(View.GONE);
                            } else {
                                SignAnimationView view = (SignAnimationView) mLlContainer
                                        .getChildAt(day - 2);
                                view.setTypeDraw(1);
                                view.setIsDrawDay(false);
                            }
                            SignAnimationView view1 = (SignAnimationView) mLlContainer
                                    .getChildAt(day - 1);
                            view1.setTypeDraw(2);
                            view1.setDayTitle(day);
                            view1.setProgress(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 500);

    }


}
