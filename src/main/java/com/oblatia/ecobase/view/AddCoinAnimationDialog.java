/*
 * Shows a dialog that reports coins earned from a daily sign-in and animates the added amount. The
 * constructor runs initView, which inflates the layout, looks up the views, fills them from the
 * stored counts, starts the animation and wires the buttons. The displayed text and total depend
 * on whether the user is logged in and on how signDays compares with prizeDays. Callers get back
 * the cancel event and the login button tap through the listener they register with setListener.
 */
package com.oblatia.ecobase.view;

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

import com.oblatia.ecobase.R;

public class AddCoinAnimationDialog extends Dialog {
    private Activity activity;
    private int signDays;
    private int prizeDays;
    private int rewardCoins;
    private int totalCoins;
    private RelativeLayout signTextLayout;
    private ImageView closeView;
    private TextView signTextView;
    private TextView signDescView;
    private TextView addCoinNumberView;
    private Button loginButton;
    private TextView lotteryDrawView;
    private boolean loggedIn;
    private View rootView;

    /**
     * All values are fixed here and the views are filled at once, so the dialog cannot be updated
     * with new counts after it is built.
     */
    public AddCoinAnimationDialog(Activity activity, boolean loggedIn, int signDays, int prizeDays, int rewardCoins, int totalCoins) {
        super(activity);
        this.loggedIn = loggedIn;
        this.activity = activity;
        this.signDays = signDays;
        this.prizeDays = prizeDays;
        this.rewardCoins = rewardCoins;
        this.totalCoins = totalCoins;
        initView();
    }

    private void initView() {
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_add_coin_animation);
        // Binding must come before updateViews and bindListeners, which dereference the view
        // fields and would throw on null otherwise.
        bindViews();
        updateViews();
        bindListeners();
        // The colour has a zero alpha byte, so both the root and the window background draw fully
        // transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        // Fires only when the dialog is cancelled, for example by the back key; the close button's
        // dismissDialog does not trigger it, so that path gives the listener no callback.
        this.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (null != listener) {
                    listener.onCancel7();
                }
            }
        });
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        signTextLayout = (RelativeLayout) findViewById(R.id.rlSiginTxt);
        closeView = (ImageView) findViewById(R.id.ivClose);
        signTextView = (TextView) findViewById(R.id.tvSignTxt);
        signDescView = (TextView) findViewById(R.id.tvSignDes);
        addCoinNumberView = (TextView) findViewById(R.id.tvAddCoinNumber);
        loginButton = (Button) findViewById(R.id.login_btn);
        lotteryDrawView = (TextView) findViewById(R.id.tvLotteryDrawTxt);
    }

    private void updateViews() {
        // Logged-in users get no close or login button and see the animated total; logged-out
        // users get both buttons and no animation.
        if (loggedIn) {
            closeView.setVisibility(View.INVISIBLE);
            // A zero prize length or zero reward means there is no streak bonus, so only the plain
            // total is shown.
            if (0 == prizeDays || 0 == rewardCoins) {
                signDescView.setText(activity.getResources().getString(R.string.encourage_to_sign_in));
                signTextLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
                signTextView.setVisibility(View.VISIBLE);
                signTextView.setText(totalCoins + "");
                addCoinNumberView.setText("+" + totalCoins);
            } else {
                // On the prize day the bonus is added to the shown amount, e.g. totalCoins 10 and
                // rewardCoins 20 display "+30".
                if (prizeDays == signDays) {
                    signDescView.setText(activity.getResources().getString(R.string.sign_continue_prize, prizeDays, rewardCoins));
                    signTextLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
                    signTextView.setVisibility(View.VISIBLE);
                    signTextView.setText((totalCoins + rewardCoins) + "");
                    addCoinNumberView.setText("+" + (totalCoins + rewardCoins));
                } else {
                    // Before the prize day the text gets the days remaining, e.g. prizeDays 7 and
                    // signDays 5 pass 2.
                    signDescView.setText(activity.getResources().getString(R.string.sign_coin, prizeDays - signDays, rewardCoins));
                    signTextLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
                    signTextView.setVisibility(View.VISIBLE);
                    signTextView.setText(totalCoins + "");
                    addCoinNumberView.setText("+" + totalCoins);
                }
            }
            loginButton.setVisibility(View.INVISIBLE);

        } else {
            closeView.setVisibility(View.VISIBLE);
            signDescView.setText(activity.getResources().getString(R.string.sign_coin_login));
            signTextLayout.setBackgroundResource(R.drawable.apk_getcoin_word);
            signTextView.setVisibility(View.VISIBLE);
            signTextView.setText(totalCoins + "");
            loginButton.setVisibility(View.VISIBLE);
            addCoinNumberView.setText("+" + totalCoins);
        }
        startScaleAnimation();
    }

    private void startScaleAnimation() {
        if (loggedIn) {
            // Grows from zero to full size around the view's centre over two seconds; the number
            // is made visible only when it ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(2000);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addCoinNumberView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            addCoinNumberView.startAnimation(scaleAnimation);
        }
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Dismisses without cancelling, so onCancel7 is not called.
                dismissDialog();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Only notifies the listener; the dialog stays open unless the listener closes it.
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void dismissDialog() {
        // Exceptions from dismiss, such as a window already detached, are printed instead of
        // thrown.
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private onDialogClickListener listener;

    /**
     * Implementations receive onCancel7 on cancel and onConfirm on the login button.
     */
    public interface onDialogClickListener {
        void onCancel7();

        void onConfirm();
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public AddCoinAnimationDialog setListener(onDialogClickListener l) {
        this.listener = l;
        return this;
    }

    @Override
    public void show() {
        try {
            // A failed show is printed and swallowed, so callers cannot tell whether the dialog
            // appeared.
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
