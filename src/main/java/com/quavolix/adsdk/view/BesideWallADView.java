/*
 * A right-edge ad widget with two images: a guide tab that slides in and wobbles, and a content
 * panel that slides in when the tab is tapped. The bitmap form of show rebuilds both child views
 * and starts the guide animation. The URL form downloads both images and calls the bitmap form
 * once both have arrived. hideAll and reset let the host hide everything and later bring the guide
 * back, but only once bAcceptScroll is set, one second after the guide first slides in.
 * bShowingGuide stops the guide from sliding in twice, and both flags keep a hide animation from
 * running when nothing is shown.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BesideWallADView extends RelativeLayout {
    private Context mContext;
    private ImageView guideView;
    private ImageView contentView;
    private Bitmap mGuideImage;
    private Bitmap mContentBgImage;
    /**
     * Time of the last hideAll that got past its check, read by reset; starts at 0.
     */
    private long mTime;

    /**
     * Filled by the URL form of show, one bitmap per load callback; the second bitmap to arrive
     * triggers the bitmap form.
     */
    Bitmap mGuideDownloadImage;
    Bitmap mContentBgDownloadImage;

    /**
     * Starts true and is set false after the first slide-in ends, and clear does not restore it,
     * so the wobble runs once per view instance.
     */
    boolean isShowAnimation = true;

    OnBesideWallClickListener mListener;

    /**
     * True from the start of the guide's slide-in until its slide-out starts.
     */
    boolean bShowingGuide;
    /**
     * True from the start of the content panel's slide-in until its slide-out starts.
     */
    boolean bShowingContent;

    /**
     * Set true 1000 ms after the guide's slide-in begins and never set back, even by clear; until
     * then hideAll and reset do nothing.
     */
    boolean bAcceptScroll = false;


    public BesideWallADView(Context context) {
        super(context);
        this.mContext = context;
    }

    public BesideWallADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BesideWallADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Only delegates to RelativeLayout; child sizes come from the LayoutParams built in show.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void show(Bitmap guideBitmap, Bitmap contentBgBitmap, final String content, final OnBesideWallClickListener listener) {
        // Both bitmaps are needed to size the views, so a missing one makes the call do nothing
        // and leaves any current views in place.
        if (guideBitmap == null || contentBgBitmap == null) {
            return;
        }
        this.mGuideImage = guideBitmap;
        this.mContentBgImage = contentBgBitmap;
        this.mListener = listener;
        // clear runs before removeAllViews, so the old children's animations are cleared while
        // they are still referenced.
        clear();
        removeAllViews();

        guideView = new ImageView(mContext);
        int guideWidth = DeviceUtils.dip2px(mContext, 64);
        // Height keeps the bitmap's aspect ratio at a 64 dp width, so a 120 by 300 px bitmap gives
        // 64 dp × 300 / 120 = 160 dp.
        int guideHeight = guideWidth * mGuideImage.getHeight() / mGuideImage.getWidth();
        LayoutParams guideViewParams = new LayoutParams(guideWidth, guideHeight);
        guideViewParams.addRule(ALIGN_PARENT_RIGHT, 1);
        guideViewParams.addRule(CENTER_VERTICAL, 1);
        // A negative 41 dp margin pushes the tab past the right edge, which leaves 23 of its 64 dp
        // on screen.
        guideViewParams.rightMargin = -DeviceUtils.dip2px(mContext, 41);
        guideView.setImageBitmap(mGuideImage);
        guideView.setVisibility(View.VISIBLE);
        addView(guideView, guideViewParams);

        contentView = new ImageView(mContext);
        // The panel is laid out now but stays invisible until a guide tap runs showContent.
        contentView.setVisibility(View.INVISIBLE);
        int contentWidth = DeviceUtils.dip2px(mContext, 58);
        int contentHeight = contentWidth * mContentBgImage.getHeight() / mContentBgImage.getWidth();
        LayoutParams contentViewParams = new LayoutParams(contentWidth, contentHeight);
        contentViewParams.addRule(ALIGN_PARENT_RIGHT, 1);
        contentViewParams.addRule(CENTER_VERTICAL, 1);
        contentView.setImageBitmap(mContentBgImage);
        addView(contentView, contentViewParams);
        guideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guide tap slides the tab out and the content panel in before notifying the
                // listener.
                hideGuideAnimation();
                showContent();
                if (mListener != null) {
                    mListener.onGuideViewClick();
                }
            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onContentViewClick();
                }
            }
        });
        this.requestLayout();
        showGuideAnimation();

    }

    public void show(String guideBitmap, String contentBgBitmap, final String content, final OnBesideWallClickListener listener) {
        // Both fields are cleared first, so a bitmap left from an earlier call cannot pair with a
        // single new download.
        mGuideDownloadImage = null;
        mContentBgDownloadImage = null;
        ImageLoadParams params = new ImageLoadParams();
        // Each image is requested at screen width in both dimensions.
        params.imageWidth = DeviceUtils.getScreenWidth(mContext);
        params.imageHeight = DeviceUtils.getScreenWidth(mContext);
        ImageLoader.getInstance().loadImage(mContext.getApplicationContext(), guideBitmap, params, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url,
                                  Object... params) {
                mGuideDownloadImage = bitmap;
                // Whichever load finishes second finds both bitmaps set and shows the view;
                // because onFail does nothing, a failed load means the view is never shown.
                if (mGuideDownloadImage != null && mContentBgDownloadImage != null) {
                    show(mGuideDownloadImage, mContentBgDownloadImage, content, listener);
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onFail(String url, Object... params) {
            }

            @Override
            public void onExtend(Object... params) {
            }
        });
        ImageLoadParams params2 = new ImageLoadParams();
        params2.imageWidth = DeviceUtils.getScreenWidth(mContext);
        params2.imageHeight = DeviceUtils.getScreenWidth(mContext);
        ImageLoader.getInstance().loadImage(mContext.getApplicationContext(), contentBgBitmap, params2, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url,
                                  Object... params) {
                mContentBgDownloadImage = bitmap;
                if (mGuideDownloadImage != null && mContentBgDownloadImage != null) {
                    show(mGuideDownloadImage, mContentBgDownloadImage, content, listener);
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }


            @Override
            public void onFail(String url, Object... params) {
            }

            @Override
            public void onExtend(Object... params) {
            }
        });
    }

    public void showGuideAnimation() {
        // The flag prevents a second slide-in while the guide is already shown or still sliding
        // in.
        if (!bShowingGuide) {
            bShowingGuide = true;
            guideView.setVisibility(View.VISIBLE);
            guideView.clearAnimation();

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator objectAnimatorX = new ObjectAnimator();
            // Translation starts one bitmap width to the right, measured in bitmap pixels rather
            // than the view's scaled width, and ends at the laid-out spot while alpha fades in.
            objectAnimatorX = ObjectAnimator.ofFloat(guideView, "translationX", mGuideImage.getWidth(), 0f);
            objectAnimatorX.setDuration(200);
            ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
            objectAnimatorAlpha = ObjectAnimator.ofFloat(guideView, "alpha", 0f, 1f);
            objectAnimatorAlpha.setDuration(240);
            set.playTogether(objectAnimatorX, objectAnimatorAlpha);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The wobble follows only the first slide-in to finish.
                    if (isShowAnimation) {
                        isShowAnimation = false;
                        rotatoGuideAnimation();
                    }
                }
            });
            set.start();

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bAcceptScroll = true;
                }
            }, 1000);
        }


    }

    /**
     * 旋转动画
     */
    final void rotatoGuideAnimation() {
        // Five rotations play back to back over 240+280+280+320+120 = 1240 ms, swinging between
        // about -4 and -22 degrees and leaving the tab tilted at -11.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorY1 = new ObjectAnimator();
        objectAnimatorY1 = ObjectAnimator.ofFloat(guideView, "rotation", -4, -18.2f);
        objectAnimatorY1.setDuration(240);

        ObjectAnimator objectAnimatorY2 = new ObjectAnimator();
        objectAnimatorY2 = ObjectAnimator.ofFloat(guideView, "rotation", -18.2f, -4.5f);
        objectAnimatorY2.setDuration(280);

        ObjectAnimator objectAnimatorY3 = new ObjectAnimator();
        objectAnimatorY3 = ObjectAnimator.ofFloat(guideView, "rotation", -4.5f, -22f);
        objectAnimatorY3.setDuration(280);

        ObjectAnimator objectAnimatorY4 = new ObjectAnimator();
        objectAnimatorY4 = ObjectAnimator.ofFloat(guideView, "rotation", -22f, -5.2f);
        objectAnimatorY4.setDuration(320);

        ObjectAnimator objectAnimatorY5 = new ObjectAnimator();
        objectAnimatorY5 = ObjectAnimator.ofFloat(guideView, "rotation", -5.2f, -11f);
        objectAnimatorY5.setDuration(120);

        set.playSequentially(objectAnimatorY1, objectAnimatorY2, objectAnimatorY3, objectAnimatorY4, objectAnimatorY5);
        set.start();
    }

    final void hideGuideAnimation() {
        // Runs only while the guide is shown. The flag is cleared as the slide-out starts, so
        // showGuideAnimation can restart the guide right away.
        if (bShowingGuide) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator objectAnimatorX = new ObjectAnimator();
            objectAnimatorX = ObjectAnimator.ofFloat(guideView, "translationX", 0f, mGuideImage.getWidth());
            objectAnimatorX.setDuration(200);
            ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
            objectAnimatorAlpha = ObjectAnimator.ofFloat(guideView, "alpha", 1f, 0f);
            objectAnimatorAlpha.setDuration(240);
            set.playTogether(objectAnimatorX, objectAnimatorAlpha);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bShowingGuide = false;
                }
            });
            set.start();
        }
    }

    final void showContent() {
        // No flag is checked here, so each call replays the panel's slide-in from one bitmap width
        // to the right.
        contentView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorX = new ObjectAnimator();
        objectAnimatorX = ObjectAnimator.ofFloat(contentView, "translationX", mContentBgImage.getWidth(), 0f);
        objectAnimatorX.setDuration(240);
        ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
        objectAnimatorAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        objectAnimatorAlpha.setDuration(240);
        set.playTogether(objectAnimatorX, objectAnimatorAlpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bShowingContent = true;
            }
        });
        set.start();
    }

    public void hideContent() {
        // Slides the panel out only while it is showing, and the flag is cleared as the slide-out
        // starts.
        if (bShowingContent) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator objectAnimatorX = new ObjectAnimator();
            objectAnimatorX = ObjectAnimator.ofFloat(contentView, "translationX", 0f, mContentBgImage.getWidth());
            objectAnimatorX.setDuration(240);
            ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
            objectAnimatorAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
            objectAnimatorAlpha.setDuration(240);
            set.playTogether(objectAnimatorX, objectAnimatorAlpha);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bShowingContent = false;
                }
            });
            set.start();
        }
    }

    public void hideAll() {
        try {
            // Does nothing until bAcceptScroll is set, and records the time so reset can tell how
            // recently everything was hidden.
            if (bAcceptScroll) {
                mTime = System.currentTimeMillis();
                hideGuideAnimation();
                hideContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        try {
            if (bAcceptScroll) {
                long currentTime = System.currentTimeMillis();
                // For example, hideAll at 1000 ms and reset at 1300 ms gives 300, which is not
                // over 500, so the guide returns 500 ms later; a reset at 1600 ms shows it at
                // once. Only the guide comes back, never the content panel.
                if (currentTime - mTime > 500)
                    showGuideAnimation();
                else
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGuideAnimation();
                        }
                    }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears bShowingContent and bShowingGuide, so after a second show() the new guide's
     * animation runs.
     */
    private void clear() {
        bShowingContent = false;
        bShowingGuide = false;
        if (contentView != null) {
            contentView.clearAnimation();
            // Nulling the views lets show build new ones, and removeAllViews then detaches the old
            // ones.
            contentView = null;
        }
        if (guideView != null) {
            guideView.clearAnimation();
            guideView = null;
        }
    }

    /**
     * Callbacks for a tap on the guide tab, fired after the tab has begun swapping to the panel,
     * and for a tap on the content panel.
     */
    public interface OnBesideWallClickListener {
        void onGuideViewClick();

        void onContentViewClick();
    }
}
