/*
 * Shows a coin-reward dialog, built completely in the constructor, whose texts depend on login
 * state and sign-in days. Logged-in users see the coin figure with a two-second scale animation on
 * the "+N" number, with the close and login buttons hidden. Logged-out users get both buttons and
 * no animation. Tapping login dismisses the dialog and opens the login flow; when that flow
 * reports success, the host activity is finished and the coin task screen is opened. show and
 * dismissSafely catch exceptions so a failing window call does not propagate to the caller.
 */
package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.model.BaseLoginListener;

public class AddCoinAnimationDialog extends Dialog {

    private boolean loggedIn;
    private int lastSignDay;
    private int signDay;
    private int rewardCoins;
    private int totalCoins;
    Activity activity;

    private View rootView;
    private RelativeLayout signLayout;
    private ImageView closeButton;
    private TextView signText;
    private TextView signDescText;
    private Button loginButton;
    private TextView lotteryDrawText;
    TextView addCoinNumberText;

    /**
     * Receives onCancel when the dialog is canceled; set through setOnDialogClickListener.
     */
    onDialogClickListener listener;

    public AddCoinAnimationDialog(Activity context, boolean loggedIn, int lastSignDay, int signDay, int rewardCoins, int totalCoins) {
        super(context);
        this.loggedIn = loggedIn;
        this.activity = context;
        this.lastSignDay = lastSignDay;
        this.signDay = signDay;
        this.rewardCoins = rewardCoins;
        this.totalCoins = totalCoins;
        // Views are built and filled here, so every field above must already be assigned before
        // this call.
        setupViews();

    }

    private void setupViews() {
        // requestWindowFeature has to run before setContentView, and findViews has to follow
        // setContentView because the views exist only once the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_add_coin_animation);
        findViews();
        updateContent();
        bindClickListeners();
        // 0x00FF00 has a zero alpha byte, so the root view and window backgrounds are fully
        // transparent and only the layout's own drawables show.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs when the dialog is canceled, for example with the back key, not when
                // dismiss is called directly.
                if (listener != null)
                    listener.onCancel();
            }
        });

        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00));
    }

    private void findViews() {
        rootView = findViewById(R.id.rootView);
        signLayout = (RelativeLayout) findViewById(R.id.rlSiginTxt);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        signText = (TextView) findViewById(R.id.tvSignTxt);
        signDescText = (TextView) findViewById(R.id.tvSignDes);
        addCoinNumberText = (TextView) findViewById(R.id.tvAddCoinNumber);
        loginButton = (Button) findViewById(R.id.login_btn);
        lotteryDrawText = (TextView) findViewById(R.id.tvLotteryDrawTxt);
    }

    private void updateContent() {

        if (loggedIn) {
            closeButton.setVisibility(View.INVISIBLE);
            // A zero day or zero reward means nothing new is credited, so only the existing total
            // is shown.
            if (signDay == 0 || rewardCoins == 0) {
                signDescText.setText(activity.getResources().getString(R.string.encourage_to_sign_in));
                signLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
                signText.setVisibility(View.VISIBLE);
                signText.setText(String.valueOf(totalCoins));
                addCoinNumberText.setText("+" + totalCoins);
            } else {
                // Equal days add the reward to the figures: totalCoins 100 and rewardCoins 10 show
                // "110" and "+110".
                if (signDay == lastSignDay) { //连续签到
                    signDescText.setText(activity.getResources().getString(R.string.sign_continue_prize, signDay, rewardCoins));
                    signLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
                    signText.setVisibility(View.VISIBLE);
                    signText.setText(String.valueOf(totalCoins + rewardCoins));
                    addCoinNumberText.setText("+" + (totalCoins + rewardCoins));
                } else {
                    // Otherwise the message gets the day gap: signDay 5 and lastSignDay 3 pass 2
                    // together with the reward, while the figures stay at totalCoins.
                    signDescText.setText(activity.getResources().getString(R.string.sign_coin, signDay - lastSignDay, rewardCoins));
                    signLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
                    signText.setVisibility(View.VISIBLE);
                    signText.setText(String.valueOf(totalCoins));
                    addCoinNumberText.setText("+" + totalCoins);
                }
            }
            loginButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            signDescText.setText(activity.getResources().getString(R.string.sign_coin_login));
            signLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
            signText.setVisibility(View.VISIBLE);
            signText.setText(String.valueOf(totalCoins));
            loginButton.setVisibility(View.VISIBLE);
            addCoinNumberText.setText("+" + totalCoins);
        }
        // Runs for both branches, but the animation itself only plays when logged in.
        playAddCoinAnimation();
    }

    private void playAddCoinAnimation() {
        if (loggedIn) {
            // Grows the number from zero to full size around its own center over 2000 ms, and
            // makes it visible only in onAnimationEnd.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(2000);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addCoinNumberText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            addCoinNumberText.startAnimation(scaleAnimation);
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is closed before the login screen opens.
                dismissSafely();
                EcoController.getInstance(activity.getApplicationContext())
                        .openLogin(activity, new BaseLoginListener() {
                            @Override
                            public void b() {
                            }

                            @Override
                            public void a() {
                            }

                            @Override
                            public void a(Activity activity, String mResult) {
                                // In the two-argument a callback, the dialog's own activity is
                                // finished and used to open the coin task, not the activity passed
                                // to the callback.
                                AddCoinAnimationDialog.this.activity.finish();
                                EcoController.getInstance(AddCoinAnimationDialog.this.activity.getApplicationContext()).
                                        openCoinTask(AddCoinAnimationDialog.this.activity);
                            }

                            @Override
                            public void b(Activity activity) {

                            }

                            @Override
                            public void a(Activity activity) {
                            }
                        });

            }
        });

    }

    /**
     * Any exception from dismiss is printed and swallowed, so callers continue normally.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AddCoinAnimationDialog setOnDialogClickListener(onDialogClickListener listener) {
        this.listener = listener;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    public interface onDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void show() {
        // Exceptions from showing the window are printed and swallowed, leaving the dialog
        // unshown.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
