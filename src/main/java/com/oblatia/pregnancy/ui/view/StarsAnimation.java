/*
 * Draws three small stars of one drawable near the bottom of the screen and makes each drift
 * upward for 30 seconds while pulsing in size. The constructor first works out pixel positions
 * from the screen size, because initViews uses them as top-left margins and then starts the
 * animations at once. startAnimations and stopAnimations act on the three views built there, so
 * they rely on the constructor having finished.
 */
package com.oblatia.pregnancy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.yunqi.R;
import com.oblatia.sdk.core.DeviceUtils;

public class StarsAnimation extends RelativeLayout {
    int star1X;
    int star1Y;
    int star2X;
    int star2Y;
    int star3X;
    int star3Y;

    Handler handler = new Handler();

    Context context;

    ImageView starView1;
    ImageView starView2;
    ImageView starView3;

    public StarsAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPositions();
        initViews();
    }

    private void initPositions() {
        // Star1
        star1X = DeviceUtils.dip2px(context, 25);
        // Top margin for star 1 is the screen height minus 50dp. For example, if the screen is
        // 1920 px high and dip2px gives 150 px, the margin is 1770 px. Margins count from this
        // layout's top-left, so the stars start near the screen bottom only when the layout fills
        // the screen.
        star1Y = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 50);
        // Star2
        star2X = DeviceUtils.dip2px(context, 100);
        star2Y = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 70);

        // Star3
        star3X = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 25);
        star3Y = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 100);

    }

    private void initViews() {
        starView1 = new ImageView(context);
        starView1.setBackgroundResource(R.drawable.lucky_bag_yellow_light);
        int star1Size = DeviceUtils.dip2px(context, 14);
        LayoutParams params1 = new LayoutParams(star1Size, star1Size);
        params1.setMargins(star1X, star1Y, 0, 0);
        addView(starView1, params1);

        starView2 = new ImageView(context);
        starView2.setBackgroundResource(R.drawable.lucky_bag_yellow_light);
        int star2Size = DeviceUtils.dip2px(context, 8);
        LayoutParams params2 = new LayoutParams(star2Size, star2Size);
        params2.setMargins(star2X, star2Y, 0, 0);
        addView(starView2, params2);

        starView3 = new ImageView(context);
        starView3.setBackgroundResource(R.drawable.lucky_bag_yellow_light);
        int star3Size = DeviceUtils.dip2px(context, 12);
        LayoutParams params3 = new LayoutParams(star3Size, star3Size);
        params3.setMargins(star3X, star3Y, 0, 0);
        addView(starView3, params3);

        startAnimations();
    }

    public void startAnimations() {
        animateStar(starView1, star1Y);
        animateStar(starView2, star2Y);
        animateStar(starView3, star3Y);
    }

    /**
     * This only clears the running animations. startAnimations builds fresh sets, so calling it
     * afterwards restarts every star from its start position.
     */
    public void stopAnimations() {
        starView1.clearAnimation();
        starView2.clearAnimation();
        starView3.clearAnimation();
    }

    /**
     * Builds a set of a looping 450 ms scale pulse and a 30 s linear upward move, then starts it
     * on the view. The pulse goes from half to full size around the star's centre.
     * AnimationSet(false) lets each child keep its own interpolator, so the move stays linear.
     */
    private void animateStar(ImageView starView, int starY) {
        AnimationSet animationSet = new AnimationSet(false);
        int translateY = DeviceUtils.dip2px(context, 100);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                0, -starY + translateY);
        translateAnimation.setDuration(30000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(450);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        starView.startAnimation(animationSet);

    }
}
