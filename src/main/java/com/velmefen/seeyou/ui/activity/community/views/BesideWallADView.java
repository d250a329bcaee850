/*
 * Shows a fixed-size panel with two children: a 64dp icon image and a narrow
 * BesideWallADContentView strip beside it. loadImages fetches both bitmaps and calls show only
 * once both have arrived. show rebuilds the children and plays a shake on the icon. Clicking the
 * icon runs expand, which slides the strip left and fades it in while the icon slides right and
 * fades out. Five seconds after that animation ends, a Timer triggers collapse on the UI thread to
 * reverse it. showingContent and timer are shared between expand, collapse and reset, and the
 * clickListener receives the two click callbacks.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Timer;
import java.util.TimerTask;

public class BesideWallADView extends RelativeLayout {
    private ImageView iconView;
    private BesideWallADContentView contentView;
    /**
     * At most one pending auto-collapse is meant to exist; expand, collapse and reset cancel the
     * previous one before going on.
     */
    Timer timer;
    Context context;
    /**
     * Becomes true when the expand animation starts and false when collapse starts or reset runs;
     * collapse does nothing while it is false.
     */
    boolean showingContent;
    private Bitmap iconBitmap;
    private Bitmap contentBitmap;
    private String text;
    OnBesideWallClickListener clickListener;
    /**
     * Written by the two image-loader callbacks. Whichever request finishes second sees both
     * fields set and calls show.
     */
    Bitmap loadedIconBitmap;
    Bitmap loadedContentBitmap;

    public BesideWallADView(Context context) {
        super(context);
        this.context = context;
    }

    public BesideWallADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BesideWallADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever specs the parent passes, the measured dimension is set from fixed 96dp and
        // 250dp values, after super.onMeasure has measured the children.
        int widthMode = MeasureSpec.makeMeasureSpec(DeviceUtils.dip2px(context, 96), MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.makeMeasureSpec(DeviceUtils.dip2px(context, 250), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMode, heightMode);
    }

    public void show(Bitmap iconBitmap, Bitmap contentBitmap, String text, OnBesideWallClickListener listener) {
        // The call is ignored when either bitmap is missing or StringUtils.isNull reports the
        // text, leaving any earlier children in place.
        if (iconBitmap == null || contentBitmap == null || StringUtils.isNull(text)) {
            return;
        }
        this.iconBitmap = iconBitmap;
        this.contentBitmap = contentBitmap;
        this.text = text;
        this.clickListener = listener;
        // reset cancels the pending collapse timer and drops the old child references before
        // removeAllViews. Repeated show calls therefore replace the children instead of adding to
        // them.
        reset();
        removeAllViews();
        iconView = new ImageView(context);
        // The icon is 64dp square, placed 25dp from the left and 50dp from the top.
        RelativeLayout.LayoutParams iconParams = new LayoutParams(DeviceUtils.dip2px(context, 64), DeviceUtils.dip2px(context, 64));
        iconParams.leftMargin = DeviceUtils.dip2px(context, 25);
        iconParams.topMargin = DeviceUtils.dip2px(context, 50);
        iconView.setImageBitmap(iconBitmap);
        this.addView(iconView, iconParams);

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand animation starts before the listener is told, and each click starts a
                // new expand.
                expand();
                if (clickListener != null) {
                    clickListener.onAdClick();
                }
            }
        });

        contentView = new BesideWallADContentView(context, this.contentBitmap, this.text);
        // The strip is 48dp wide, full height, with a 48dp left margin. expand's -48dp translation
        // moves it to x = 0.
        RelativeLayout.LayoutParams contentParams = new LayoutParams(DeviceUtils.dip2px(context, 48), LayoutParams.MATCH_PARENT);
        contentParams.leftMargin = DeviceUtils.dip2px(context, 48);
        this.addView(contentView, contentParams);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onContentClick();
                }
            }
        });

        this.requestLayout();

        // The shake starts as soon as the new children are added, without waiting for a layout
        // pass.
        startShakeAnimation();
    }

    public void loadImages(String iconUrl, String contentUrl, final String text, final OnBesideWallClickListener listener) {
        // Both fields are cleared so a bitmap left from an earlier call cannot pair with one from
        // this call.
        loadedIconBitmap = null;
        loadedContentBitmap = null;
        // The icon is requested at 64x64dp, matching its layout size.
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), iconUrl, DeviceUtils.dip2px(context, 64), DeviceUtils.dip2px(context, 64), new ImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... args) {
                loadedIconBitmap = bitmap;
                if (loadedIconBitmap != null && loadedContentBitmap != null) {
                    show(loadedIconBitmap, loadedContentBitmap, text, listener);
                }
            }

            @Override
            public void onFail(String url, Object... args) {

            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onExtend(Object... args) {

            }
        });

        // The content image is requested at 80x250dp, the height of the whole panel.
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), contentUrl, DeviceUtils.dip2px(context, 80), DeviceUtils.dip2px(context, 250), new ImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... args) {
                loadedContentBitmap = bitmap;
                if (loadedIconBitmap != null && loadedContentBitmap != null) {
                    show(loadedIconBitmap, loadedContentBitmap, text, listener);
                }
            }

            @Override
            public void onFail(String url, Object... args) {

            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onExtend(Object... args) {

            }
        });
    }

    private void startShakeAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = new ObjectAnimator();
        // The first step starts at -4 degrees rather than the icon's current rotation.
        animator1 = ObjectAnimator.ofFloat(iconView, "rotation", -4, -18.2f);
        animator1.setDuration(240);

        ObjectAnimator animator2 = new ObjectAnimator();
        animator2 = ObjectAnimator.ofFloat(iconView, "rotation", -18.2f, -4.5f);
        animator2.setDuration(280);

        ObjectAnimator animator3 = new ObjectAnimator();
        animator3 = ObjectAnimator.ofFloat(iconView, "rotation", -4.5f, -22f);
        animator3.setDuration(280);


        ObjectAnimator animator4 = new ObjectAnimator();
        animator4 = ObjectAnimator.ofFloat(iconView, "rotation", -22f, -5.2f);
        animator4.setDuration(320);

        ObjectAnimator animator5 = new ObjectAnimator();
        animator5 = ObjectAnimator.ofFloat(iconView, "rotation", -5.2f, -11f);
        animator5.setDuration(120);


        // The steps run one after another for 240 + 280 + 280 + 320 + 120 = 1240 ms, leaving the
        // icon tilted at -11 degrees.
        animatorSet.playSequentially(animator1, animator2, animator3, animator4, animator5);
        animatorSet.start();
    }

    final void expand() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = new ObjectAnimator();
        // The strip moves from its margin position at 48dp to the left edge. Meanwhile the icon
        // moves 23dp right and fades out. All four animations start together and the longest lasts
        // 240 ms.
        animator1 = ObjectAnimator.ofFloat(contentView, "translationX", 0, -DeviceUtils.dip2px(context, 48));
        animator1.setDuration(240);

        ObjectAnimator animator2 = new ObjectAnimator();
        animator2 = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
        animator2.setDuration(240);

        ObjectAnimator animator3 = new ObjectAnimator();
        animator3 = ObjectAnimator.ofFloat(iconView, "translationX", 0, DeviceUtils.dip2px(context, 23));
        animator3.setDuration(200);

        ObjectAnimator animator4 = new ObjectAnimator();
        animator4 = ObjectAnimator.ofFloat(iconView, "alpha", 1, 0);
        animator4.setDuration(240);

        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showingContent = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The timer is only armed once the expand animation has finished. Any earlier
                // timer is cancelled so two collapses cannot be queued.
                if (timer != null) timer.cancel();
                final Timer collapseTimer = new Timer();
                timer = collapseTimer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task fires once on the Timer's own thread, and cancelling here ends
                        // that thread.
                        collapseTimer.cancel();
                        // collapse touches views and must run on the UI thread. That is reached
                        // through the Activity, so without one no auto-collapse happens.
                        if (!(context instanceof Activity)) return;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                collapse();
                            }
                        });

                    }
                }, 5000);
            }
        });
        animatorSet.start();
    }

    public void collapse() {
        if (!getIsShowingContent()) return;
        // Cancels the auto-collapse so it does not fire after a collapse has already run.
        if (timer != null) timer.cancel();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = new ObjectAnimator();
        // Each animation runs from the values expand ends at back to the starting position.
        animator1 = ObjectAnimator.ofFloat(contentView, "translationX", -DeviceUtils.dip2px(context, 48), 0);
        animator1.setDuration(240);

        ObjectAnimator animator2 = new ObjectAnimator();
        animator2 = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0);
        animator2.setDuration(240);

        ObjectAnimator animator3 = new ObjectAnimator();
        animator3 = ObjectAnimator.ofFloat(iconView, "translationX", DeviceUtils.dip2px(context, 23), 0);
        animator3.setDuration(200);

        ObjectAnimator animator4 = new ObjectAnimator();
        animator4 = ObjectAnimator.ofFloat(iconView, "alpha", 0, 1);
        animator4.setDuration(240);

        animatorSet.playTogether(animator1, animator2, animator3, animator4);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is cleared at the start, so a second collapse call during this
                // animation returns early.
                showingContent = false;
            }
        });
        animatorSet.start();
    }

    private void reset() {
        showingContent = false;
        if (timer != null) timer.cancel();
        if (contentView != null) {
            // The references are dropped so later expand and collapse calls target the children
            // built by show.
            contentView.clearAnimation();
            contentView = null;
        }
        if (iconView != null) {
            iconView.clearAnimation();
            iconView = null;
        }
    }

    private boolean getIsShowingContent() {
        return showingContent;
    }

    /**
     * onAdClick fires on an icon click, after expand has started; onContentClick fires on a click
     * on the text strip.
     */
    public interface OnBesideWallClickListener {
        public void onAdClick();

        public void onContentClick();
    }
}
