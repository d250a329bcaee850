/*
 * Shows a side-docked promotional view that switches between a small tab image and a large guide
 * image, both loaded asynchronously. show() resets the state and loads the large image, and once
 * it arrives it shows the small tab, loading the tab image first if needed. Tapping the tab
 * expands to the large image, which slides in, stays for autoHideGuideTime seconds, then slides
 * out and returns to the tab. hideAll slides the view out and marks it hidden, and reset() brings
 * the tab back. Both states share mContainer, mHandler and bShowingGuide, and clicks go to
 * OnBesideWallClickListener.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Timer;

public class DoubleGuideBesideCrView extends RelativeLayout {

    /**
     * onGuideViewClick fires when the large image is tapped, onClose when the close button is
     * tapped in either state, and onBesideExpand after a tap on the tab has switched to the large
     * image.
     */
    public interface OnBesideWallClickListener {
        public void onGuideViewClick();

        public void onClose();

        public void onBesideExpand();
    }

    private Context mContext;
    private OnBesideWallClickListener mListener;

    /**
     * Seconds the large image stays before it collapses; set by show() and never below 10 when the
     * caller passes zero or less.
     */
    private int autoHideGuideTime;
    /**
     * Created lazily in show(); beginHideTimer posts to it, so show() must have run before the
     * large image can appear.
     */
    private Handler mHandler;

    private Bitmap mGuideImage;
    private Bitmap mSmallGuideImage;
    private String mSmallGuideImageUrl;
    /**
     * Set when any slide-in starts and cleared only at the end of a hideAll slide-out; reset()
     * acts only while it is false.
     */
    private boolean bShowingGuide;
    /**
     * View.inflate with this view as root returns this view, so the animations move and fade the
     * whole component.
     */
    private View mContainer;
    private Timer hideGuideTimer;

    private long mTime;//上次隐藏的时间

    private ImageView mIvClose;

    /**
     * Set only by setData; show() passes its model straight to showSmallGuide, so the collapse,
     * reset and large-image close-button checks read this field.
     */
    private CRModel mCRModel;

    public DoubleGuideBesideCrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public DoubleGuideBesideCrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DoubleGuideBesideCrView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(CRModel model) {
        mCRModel = model;
    }

    /**
     * If the large image is missing, the view is left empty and nothing else happens.
     */
    private void showGuide() {
        clear();
        removeAllViews();
        if (mGuideImage == null) {
            return;
        }
        mContainer = inflate(getContext(), R.layout.ad_layout_beside_wall, this);
        ImageView ivGuide = (ImageView) mContainer.findViewById(R.id.iv_bg);
        mIvClose = (ImageView) mContainer.findViewById(R.id.iv_close);

        // The size comes from the bitmap and 5 dp is added each way; the negative right margin of
        // a quarter of the width pushes that part past the parent's right edge, e.g. width 400
        // gives a margin of -100.
        int besideBgHeight = ViewUtil.getBesideHeight(mContext, mGuideImage);
        int besideBgWidth = ViewUtil.getBesideWidth(mContext, mGuideImage);
        // Existing RelativeLayout params are changed in place so the parent's layout rules are
        // kept; otherwise new params with no rules are set.
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            LogUtils.d(DoubleGuideBesideCrView.class.getSimpleName(), "..........RelativeLayout...1....");
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.width = besideBgWidth + AdSytemUtil.dp2pix(5);
            lp.height = besideBgHeight + AdSytemUtil.dp2pix(5);
            lp.rightMargin = -(besideBgWidth / 4);
            setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    besideBgWidth + AdSytemUtil.dp2pix(5), besideBgHeight
                    + AdSytemUtil.dp2pix(5));
            lp.rightMargin = -(besideBgWidth / 4);
            setLayoutParams(lp);
        }
        ivGuide.setImageBitmap(mGuideImage);
        ivGuide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGuideViewClick();
                }
            }

        });


        if (mIvClose != null) {
            mIvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }

            });
        }
        requestLayout();
        // false means the auto-hide timer starts once the slide-in ends.
        showGuideAnimation(false);
        checkClose(mCRModel);
    }

    /**
     * A tap on the tab expands it and a tap on the close button calls onClose; a parent with a
     * non-zero Integer tag hides the tab as soon as it appears.
     */
    private void showSmallGuide(final CRModel crModel) {
        // If the tab bitmap is not loaded, it is fetched and this method runs again on success; a
        // null or empty URL, a failed load or a null bitmap leaves the view as it is.
        if (mSmallGuideImage == null) {
            if (StringUtils.isNull(mSmallGuideImageUrl)) {
                return;
            }
            ImageLoader.getInstance().loadImage(mContext, mSmallGuideImageUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                    mSmallGuideImage = bitmap;
                    if (mSmallGuideImage != null) {
                        showSmallGuide(crModel);
                    }
                }

                @Override
                public void onFail(String s, Object... objects) {

                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
            return;
        }
        clear();
        removeAllViews();
        mContainer = inflate(getContext(), R.layout.ad_layout_beside_wall, this);
        ImageView ivGuide = (ImageView) mContainer.findViewById(R.id.iv_bg);

        mIvClose = (ImageView) mContainer.findViewById(R.id.iv_close);

        int besideBgHeight = ViewUtil.getBesideHeight(mContext, mSmallGuideImage);
        int besideBgWidth = ViewUtil.getBesideWidth(mContext, mSmallGuideImage);
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            LogUtils.d(DoubleGuideBesideCrView.class.getSimpleName(), "..........RelativeLayout...2....");
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.width = besideBgWidth
                    + AdSytemUtil.dp2pix(5);
            lp.height = besideBgHeight
                    + AdSytemUtil.dp2pix(5);
            // The tab hides half its width past the right edge, e.g. width 120 gives a margin of
            // -60.
            lp.rightMargin = -(besideBgWidth / 2);
            setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    besideBgWidth + AdSytemUtil.dp2pix(5),
                    besideBgHeight + AdSytemUtil.dp2pix(5));
            lp.rightMargin = -(besideBgWidth / 2);
            setLayoutParams(lp);
        }
        ivGuide.setImageBitmap(mSmallGuideImage);
        ivGuide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 展开墙
                showGuide();
                if (mListener != null) {
                    mListener.onBesideExpand();
                }
            }

        });
        if (mIvClose != null) {
            mIvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }

            });
        }
        requestLayout();
        // true means no auto-hide timer for the tab, so it stays until it is tapped or hidden.
        showGuideAnimation(true);

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            Object tag = ((ViewGroup) parent).getTag();
            // 父布局的tag不为0时立即隐藏
            if (tag instanceof Integer) {
                int tabType = (Integer) tag;
                // For example, a tag of 2 triggers hideAll right after the slide-in starts;
                // hideAll slides by the large image's width.
                if (tabType != 0) {
                    hideAll();
                }
            }
        }
        checkClose(crModel);
    }

    private void checkClose(CRModel model) {
        if (mIvClose != null && model != null) {
            if (model.has_shut_action == 1) {
                mIvClose.setVisibility(VISIBLE);
            } else {
                mIvClose.setVisibility(GONE);
            }
        }
    }


    public void show(final CRModel crModel, String mainImgUrl,
                     String smallImgUrl, int autoHideGuideTime,
                     OnBesideWallClickListener listener) {
        // Cancels the pending timers and drops the bitmaps from any earlier call, so each show()
        // starts from an empty view.
        clear();
        removeAllViews();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        mGuideImage = null;
        mSmallGuideImage = null;
        mListener = listener;
        this.autoHideGuideTime = autoHideGuideTime;
        // For example, 0 becomes 10, which gives a 10000 ms stay.
        if (this.autoHideGuideTime <= 0) {
            this.autoHideGuideTime = 10;
        }
        mSmallGuideImageUrl = smallImgUrl;

        // The tab appears only after the large image loads, so a failed main image load leaves the
        // view empty.
        ImageLoader.getInstance().loadImage(mContext, mainImgUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                mGuideImage = bitmap;
                if (mGuideImage != null) {
                    showSmallGuide(crModel);
                }
            }

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
    }


    /**
     * Both animators run together; only the large-image state (false) starts the auto-hide timer
     * when they end.
     */
    private void showGuideAnimation(final boolean isShowSmallGuide) {
        bShowingGuide = true;
        mContainer.setVisibility(View.VISIBLE);
        mContainer.clearAnimation();

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animation = new ObjectAnimator();
        // Slides in from the large image's width (the small one's while the large is not loaded)
        // to 0 over 200 ms while fading in over 240 ms.
        animation = ObjectAnimator.ofFloat(mContainer, "translationX",
                (mGuideImage != null ? mGuideImage : mSmallGuideImage).getWidth(), 0.0f);
        animation.setDuration(200);
        new ObjectAnimator();
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(mContainer, "alpha", 0f, 1f);
        animation2.setDuration(240);
        animatorSet.playTogether(animation, animation2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowSmallGuide) {
                    beginHideTimer();
                }
            }

        });
        animatorSet.start();
    }

    private void beginHideTimer() {
        // The delay is autoHideGuideTime seconds in milliseconds, e.g. 10 gives 10000 ms, and the
        // large image then collapses back to the tab.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideGuideAnimation(false, false);
            }
        }, autoHideGuideTime * 1000);
    }

    private void hideGuideAnimation(final boolean isHideSmallGuide, final boolean isHideAll) {
        // Returns early if nothing is showing or if the bitmap that sets the slide distance is
        // missing.
        if (!bShowingGuide || mContainer == null) {
            return;
        }
        if ((isHideSmallGuide && mSmallGuideImage == null)
                || (!isHideSmallGuide && mGuideImage == null)) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animation = new ObjectAnimator();
        animation = ObjectAnimator.ofFloat(mContainer, "translationX", 0.0f,
                isHideSmallGuide ? mSmallGuideImage.getWidth() : mGuideImage.getWidth());
        animation.setDuration(200);

        new ObjectAnimator();
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(mContainer, "alpha", 1.0f, 0f);
        animation2.setDuration(240);

        animatorSet.playTogether(animation, animation2);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Without hideAll, the view swaps to the other state; with hideAll it stays slid
                // out and see-through, marked as hidden until the next slide-in resets the
                // translation and alpha.
                if (!isHideAll) {
                    if (isHideSmallGuide) {
                        showGuide();
                    } else {
                        showSmallGuide(mCRModel);
                    }
                } else {
                    bShowingGuide = false;
                }
            }
        });
        animatorSet.start();

    }

    public void hideAll() {
        try {
            // The time is recorded before the slide-out so that reset() can tell whether it comes
            // within 500 ms.
            mTime = System.currentTimeMillis();
            hideGuideAnimation(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reset() {
        try {
            // Works only while hidden; within 500 ms of hideAll it waits 500 ms, e.g. a reset 300
            // ms after hiding shows the tab 500 ms later. A new Handler is used, so show() does
            // not cancel this delay.
            if (!bShowingGuide) {
                //刚隐藏不久时延迟显示
                if (System.currentTimeMillis() - mTime <= 500) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSmallGuide(mCRModel);
                        }
                    }, 500);
                } else {
                    showSmallGuide(mCRModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before every rebuild so that the old container's view animation stops and its reference
     * is dropped before the views are removed.
     */
    private void clear() {
        if (mContainer != null) {
            mContainer.clearAnimation();
            mContainer = null;
        }
    }

}
