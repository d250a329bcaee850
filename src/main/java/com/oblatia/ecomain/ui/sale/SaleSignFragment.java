package com.oblatia.ecomain.ui.sale;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.view.signdialog.OnUcoinDataListener;
import com.oblatia.ecobase.view.signdialog.OnUpdateUcoinListener;
import com.oblatia.ecomain.R;

/**
 * The sign-in channel (好物集): the channel page of the sign channel with the sign-in bar
 * ({@link SignView}: the user, the coins and the sign button) on top of its header. A sign-in
 * flies a coin from the middle of the screen to the coin icon of the title bar and tells the
 * activity the new coin count.
 */
public class SaleSignFragment extends SaleChannelFragment implements OnUcoinDataListener {

    public static final String TAG = SaleSignFragment.class.getSimpleName();

    private int[] screenCenter;
    private int[] sourceLocation;
    private int[] iconLocation;
    private int[] signLocation;
    private OnUpdateUcoinListener ucoinListener;

    public static SaleSignFragment newInstanceForChannel(SaleChannelTypeDo channel) {
        SaleSignFragment fragment = new SaleSignFragment();
        fragment.setChannel(channel);
        return fragment;
    }

    /**
     * The points of the coin animation (x, y in the window): the screen's middle, the source of
     * the coin, the coin icon and the sign entry of the title bar. The arrays may be filled later
     * by the activity.
     */
    public void setAnimationPoints(int[] screenCenter, int[] sourceLocation, int[] iconLocation, int[] signLocation) {
        this.screenCenter = screenCenter;
        this.sourceLocation = sourceLocation;
        this.iconLocation = iconLocation;
        this.signLocation = signLocation;
    }

    /** Hears the coin count after a sign-in, and the login state. */
    public void setUcoinListener(OnUpdateUcoinListener listener) {
        this.ucoinListener = listener;
    }

    @Override
    public void initHeader(View view) {
        super.initHeader(view);
        if (headerLayout == null || getActivity() == null) {
            return;
        }
        signView = new SignView(getActivity()).setSignView(this).setActivity(getActivity());
        signView.setOnUcoinDataListener(this);
        headerLayout.addView(signView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        signView.updateLoginState();
    }

    /**
     * The user logged in (or out): the sign-in bar shows the user again and loads the sign state.
     */
    public void initReactView() {
        if (signView != null) {
            signView.updateLoginState();
        }
        if (ucoinListener != null) {
            ucoinListener.isLogin(EcoController.getInstance().isLogin());
        }
    }

    @Override
    public void updateCoinNumber(String coin) {
        if (ucoinListener == null) {
            return;
        }
        try {
            ucoinListener.updateUcoin(true, Integer.parseInt(coin));
        } catch (NumberFormatException e) {
            ucoinListener.updateUcoin(false, 0);
        }
    }

    @Override
    public void onUcoinSignIn(UCoinSignInModel data) {
        if (signView != null) {
            signView.handleSignInResult(data, true);
        }
        if (data != null && data.h) {
            flyCoin();
            if (ucoinListener != null) {
                ucoinListener.updateUcoin(true, data.c);
            }
        }
    }

    @Override
    public void onCheckData(CheckDataModel checkData) {
        if (checkData != null && ucoinListener != null) {
            ucoinListener.updateUcoin(true, checkData.total_currency);
        }
    }

    @Override
    public void onLogin() {
        if (ucoinListener != null) {
            ucoinListener.isLogin(false);
        }
    }

    /** A coin flies from the middle of the screen to the coin icon (or the sign entry). */
    private void flyCoin() {
        Activity activity = getActivity();
        if (activity == null || screenCenter == null) {
            return;
        }
        int[] target = iconLocation != null && (iconLocation[0] != 0 || iconLocation[1] != 0) ? iconLocation : signLocation;
        if (target == null || (target[0] == 0 && target[1] == 0)) {
            return;
        }
        int[] start = sourceLocation != null && (sourceLocation[0] != 0 || sourceLocation[1] != 0) ? sourceLocation : screenCenter;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView coin = new ImageView(activity);
        coin.setImageResource(R.drawable.ic_ucoin_anim_source);
        decor.addView(coin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TranslateAnimation animation = new TranslateAnimation(start[0], target[0], start[1], target[1]);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(coin);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        coin.startAnimation(animation);
    }
}
