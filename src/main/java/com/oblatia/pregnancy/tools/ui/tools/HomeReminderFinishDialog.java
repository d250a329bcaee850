/*
 * Shows a title-less, undimmed dialog with a clear background as soon as it is constructed,
 * animates a bobbing hand and two fading stars for three seconds, then dismisses itself and calls
 * the optional AfterShowAction. Creating an instance is enough to show it.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.pregnancy.tools.R;

public class HomeReminderFinishDialog extends Dialog {

    public AfterShowAction afterShowAction;

    public HomeReminderFinishDialog(Context context, AfterShowAction action) {
        super(context);
        this.afterShowAction = action;
        initView();
    }

    private void initView() {
        // Android requires feature requests before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_reminder_finish_dialog);
        startAnimations();
    }

    private void startAnimations() {
        Window window = getWindow();
        // The window flags change before show so the first frame is drawn without dimming and with
        // a clear background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        show();
        final View ivHand = findViewById(R.id.ivHand);
        // Each animator takes one second per direction with REVERSE and INFINITE, so the hand
        // moves 0 to 20 pixels down and back every two seconds; the stars use opposite alpha
        // ranges, so one brightens while the other dims.
        final ObjectAnimator handAnimator = ObjectAnimator.ofFloat(ivHand, "translationY", new float[]{0,
                20}).setDuration(1000);
        handAnimator.setRepeatMode(ValueAnimator.REVERSE);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.start();
        final ObjectAnimator yellowStarAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ivStarYellow), "alpha", new float[]{0.6f,
                1.0f}).setDuration(1000);
        yellowStarAnimator.setRepeatMode(ValueAnimator.REVERSE);
        yellowStarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yellowStarAnimator.start();
        final ObjectAnimator blueStarAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ivStarBlue), "alpha", new float[]{1.0f,
                0.6f}).setDuration(1000);
        blueStarAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blueStarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blueStarAnimator.start();
        // 3秒后关闭弹框、停止动画并回调
        ivHand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animators would otherwise repeat forever, so this runnable cancels all three
                // when the dialog closes.
                dismiss();
                handAnimator.cancel();
                yellowStarAnimator.cancel();
                blueStarAnimator.cancel();
                if (afterShowAction != null) {
                    afterShowAction.onAfterShow();
                }
            }
        }, 3000);
    }


    public interface AfterShowAction {
        void onAfterShow();
    }
}
