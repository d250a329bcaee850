/*
 * Runs a repeating "like" bubble animation on a live-stream ad item, and starts or stops it as the
 * item's visibility changes. A static BubblingHandler drives the loop: it calls startAnimation on
 * the BubbleView and then reposts itself after offsetPraiseCount milliseconds. sendMessage arms
 * the loop, and removeMeesage breaks it by dropping the pending message and clearing the handler's
 * view reference. initData sizes the animation and sets its pace from the live parameters. The
 * lifecycle, paging, scrolling, window and EventBus callbacks all lead to one of those two
 * methods, and once closeAd is set, sendMessage refuses to start.
 */
package com.quavolix.crsdk.view.live;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.LiveInfo;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.crsdk.video.event.VideoPageSelectedOverEvent;
import com.quavolix.crsdk.view.base.AdBaseItemView;
import com.quavolix.crsdk.view.base.AdItemReleaseView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

public abstract class AdLiveItemView extends AdItemReleaseView implements BubbleView.CallBack {


    private static final int HANDLE_BUBBLING_MSG = 0x002;//点赞
    /**
     * Only sendMessage posts this code, to start the loop; handleMessage treats it like any other
     * message and carries on with HANDLE_BUBBLING_MSG.
     */
    private static final int HANDLE_TIME_COUNT = 0x003;

    /**
     * Held softly, so every use checks get() for null first, and checkData rebuilds the handler
     * when the reference has been cleared.
     */
    private SoftReference<BubblingHandler> mSoftBubblingHandler;
    public LoaderImageView ivLive;
    public TextView tvWatch;
    private int animHight;//气泡动画的滚动距离
    public BubbleView bvLive;
    public TextView tvLike;

    /**
     * Used as the delay in milliseconds between bubbles. It starts at 200 and is replaced only
     * when live_params.rate lies between 0.1 and 0.5, so a reused view keeps the last accepted
     * value.
     */
    private int offsetPraiseCount = 200;//点赞偏移数值

    /**
     * Set by sendMessage and cleared by removeMeesage; checkIsScrollOut reads it so that repeated
     * scroll-in callbacks do not restart a running loop.
     */
    private boolean animationIng;//动画开启中

    private boolean closeAd;//广告是否已经关闭

    /**
     * When true, runs the base detach logic and stops the loop, and while the flag stays true
     * neither sendMessage nor checkIsScrollOut will start the animation; passing false only clears
     * the flag.
     */
    public void setCloseAd(boolean closeAd) {
        this.closeAd = closeAd;
        if (this.closeAd){
            super.onDetachedFromWindow();
            removeMeesage();
        }
    }

    /**
     * Static nested, so it keeps no reference to the enclosing view; it reaches the BubbleView
     * only through a SoftReference, which removeMeesage nulls to end the loop.
     */
    private static class BubblingHandler extends Handler {
        private SoftReference<BubbleView> mSoftBubbleView;
        private int animHight;
        private int offsetPraiseCount;
        private int mPosition;

        public BubblingHandler(BubbleView bubbleView, int animHight, int offsetPraiseCount) {
            mSoftBubbleView = new SoftReference<>(bubbleView);
            this.animHight = animHight;
            this.offsetPraiseCount = offsetPraiseCount;
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public void setSoftBubbleView(SoftReference<BubbleView> softBubbleView) {
            mSoftBubbleView = softBubbleView;
        }

        public SoftReference<BubbleView> getSoftBubbleView() {
            return mSoftBubbleView;
        }

        public void setAnimHight(int animHight) {
            this.animHight = animHight;
        }

        public void setOffsetPraiseCount(int offsetPraiseCount) {
            this.offsetPraiseCount = offsetPraiseCount;
        }

        /**
         * Every message, whatever its code, fires one bubble and schedules the next
         * HANDLE_BUBBLING_MSG. Because the pending one is removed first, an extra start message
         * merges into the single loop instead of running a second one. When the view reference is
         * null or reclaimed the loop ends here, which is how a HANDLE_TIME_COUNT still queued
         * after removeMeesage is neutralized.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            obtainMessage();
            if (mSoftBubbleView != null && mSoftBubbleView.get() != null) {
                mSoftBubbleView.get().startAnimation(mSoftBubbleView.get().getWidth(), animHight);
                removeMessages(HANDLE_BUBBLING_MSG);
                sendEmptyMessageDelayed(HANDLE_BUBBLING_MSG, offsetPraiseCount);
            } else {
                removeMessages(HANDLE_BUBBLING_MSG);
            }
        }
    }

    public AdLiveItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public AdLiveItemView(Context context, View contentView) {
        super(context, contentView);
    }

    /**
     * Binds the views, makes this view the bubble callback and creates the handler with the
     * current animHight and offsetPraiseCount; animHight is still 0 here unless initData already
     * ran, and initData pushes the real values later.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        this.ivLive = (LoaderImageView) this.findView(R.id.ivLive);
        this.tvWatch = (TextView) this.findView(R.id.tvWatch);
        this.bvLive = (BubbleView) findView(R.id.bvLive);
        this.tvLike = (TextView) findView(R.id.tvLike);
        this.bvLive.setCallBack(this);
        this.bvLive.setDefaultDrawableList();
        //判断 机型是否是 Nexus 6P
        String phoneName = Build.MODEL;
        if (!TextUtils.isEmpty(phoneName) && "Nexus 6P".equalsIgnoreCase(phoneName)) {
            this.bvLive.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mSoftBubblingHandler = new SoftReference(new BubblingHandler(bvLive, animHight, offsetPraiseCount));

    }

    @Override
    public void initData(AdBaseItemView.Params params) {
        super.initData(params);
        // Without a model or live parameters nothing below runs, so sizing, counts and the closed
        // flag stay as the previous binding left them.
        if (params.data == null || params.data.getCRModel() == null || params.data.getCRModel().live_params == null) {
            return;
        }
        ImageSize size = params.data.getCRModel().getImages().isEmpty() ? null
                : UrlUtil.getImageWHByUrl(params.data.getCRModel().getImages().get(0));
        // Bubble travel height is the image height scaled to the item width, minus 40dp; for
        // example a width of 1000 and a 750x500 image give 667 minus 40dp. Without an image or a
        // parsable size the fallback below is used.
        int animHight = size == null || size.getWidth() == 0 ? 0
                : params.imageWidth * size.getHeight() / size.getWidth() - AdSytemUtil.dp2pix(40);
        // A non-positive result comes from a missing image, a zero width, or an image shorter than
        // 40dp at this width, and it falls back to 150dp.
        if (animHight <= 0) {
            animHight = AdSytemUtil.dp2pix(150);
        }
        this.animHight = animHight;
        bvLive.setMinimumHeight(this.animHight);
        LiveInfo live_params = params.data.getCRModel().live_params;
        // For example, a rate of 0.3 gives a 300ms delay, while 0.05 or 0.8 leave the previous
        // delay in place.
        if (live_params.rate != 0 && live_params.rate >= 0.1 && live_params.rate <= 0.5) {
            offsetPraiseCount = (int) (live_params.rate * 1000);
        }
        // Only the empty case touches visibility; a non-empty count sets the text and leaves
        // visibility as it was.
        if (StringUtils.isNull(live_params.view)) {
            tvWatch.setVisibility(View.GONE);
        } else {
            tvWatch.setText(live_params.view);
        }
        if (StringUtils.isNull(live_params.like)) {
            tvLike.setText("");
        } else {
            tvLike.setText(live_params.like);
        }
        // The new height and pace reach the existing handler only for an open ad; sendMessage also
        // re-applies the delay before each start.
        if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null && !params.data.mIsClose) {
            mSoftBubblingHandler.get().setAnimHight(this.animHight);
            mSoftBubblingHandler.get().setOffsetPraiseCount(offsetPraiseCount);
        }

        // Applied last, so for a closed ad the loop is stopped after the fields above are updated.
        setCloseAd(params.data.mIsClose);
    }

    @Override
    public void onListViewScrolling() {
        super.onListViewScrolling();
    }

    /**
     * Recreates the handler, using the current animHight and offsetPraiseCount, when the soft
     * reference was cleared; sendMessage calls this first so a start does not fail just because
     * the handler was reclaimed.
     */
    @Override
    public void checkData() {
        if (mSoftBubblingHandler == null || mSoftBubblingHandler.get() == null) {
            mSoftBubblingHandler = new SoftReference(new BubblingHandler(bvLive, animHight, offsetPraiseCount));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        removeMeesage();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Resuming restarts the loop only when the item is on screen, while pausing always stops
        // it.
        if (onScreen(AdLiveItemView.this)) {
            sendMessage();
        }
    }

    /**
     * Stops the loop by removing the pending bubbling message and clearing the handler's view
     * reference, so any message still queued, including an unstarted HANDLE_TIME_COUNT, ends the
     * loop when it fires. The handler itself is kept for reuse.
     */
    private void removeMeesage() {
        if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null) {
            LogUtils.d(TAG, "...onRelease.........>" + bvLive.hashCode());
            if (mSoftBubblingHandler.get().hasMessages(HANDLE_BUBBLING_MSG)) {
                mSoftBubblingHandler.get().removeMessages(HANDLE_BUBBLING_MSG);
            }
            mSoftBubblingHandler.get().setSoftBubbleView(null);
            animationIng = false;
        }

    }

    /**
     * Starts the loop unless the ad is closed. It restores the view reference that removeMeesage
     * cleared and posts one HANDLE_TIME_COUNT after the current delay. The post is skipped when
     * one is already queued, so back-to-back calls give a single start.
     */
    private void sendMessage(){
        checkData();
        if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null && !closeAd) {
            super.start();
            mSoftBubblingHandler.get().setOffsetPraiseCount(offsetPraiseCount);
            LogUtils.d(TAG, "...sendMessage....1.....>" + bvLive.hashCode());
            if (mSoftBubblingHandler.get().getSoftBubbleView() == null) {
                mSoftBubblingHandler.get().setSoftBubbleView(new SoftReference(bvLive));
            }
            if (!mSoftBubblingHandler.get().hasMessages(HANDLE_TIME_COUNT)) {
                mSoftBubblingHandler.get().sendEmptyMessageDelayed(HANDLE_TIME_COUNT, offsetPraiseCount);
            }
            animationIng = true;
        }else{
            LogUtils.d(TAG, "...sendMessage....2.....>");
        }
    }


    @Override
    public void onVisibilityChanged(BubbleView bubbleView, final View changedView, final int visibility) {
        // The decision runs 300ms later and re-checks onScreen then, using the visibility captured
        // when the callback fired.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visibility == View.VISIBLE && onScreen(AdLiveItemView.this)) {
                    sendMessage();
                } else {
                    removeMeesage();
                }
            }
        }, 300);

    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The same delayed start-or-stop as the bubble callback, driven by this item's own window
        // visibility.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visibility == View.VISIBLE && onScreen(AdLiveItemView.this)) {
                    sendMessage();
                } else {
                    removeMeesage();
                }
            }
        }, 300);

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        LogUtils.d(TAG, "...onPageSelected......1...>" + position);
        // Only the page matching mCurrentItem may animate, and it starts 500ms later if it is
        // still on screen; any other page stops at once.
        if (position == mCurrentItem) {
            if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null) {
                mSoftBubblingHandler.get().setPosition(position);
            }
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onScreen(AdLiveItemView.this)) {
                        LogUtils.d(TAG, "...onPageSelected......2...>");
                        sendMessage();
                    } else {
                        LogUtils.d(TAG, "...onPageSelected......3...>");
                        removeMeesage();
                    }

                }
            }, 500);
        } else {
            LogUtils.d(TAG, "...onPageSelected......2...>");
            removeMeesage();
        }

    }

    @Override
    public void checkIsScrollOut(int first, int last, boolean inScine) {
        super.checkIsScrollOut(first, last, inScine);
        LogUtils.d(TAG, "...checkIsScrollOut....scrollIn.....>" + inScine);
        // Scrolling in starts the loop only for an open ad that is not already animating, while
        // scrolling out or a closed ad stops it.
        if (inScine && !closeAd) {
            if (!animationIng) {
                sendMessage();
            }
        } else {
            removeMeesage();
        }
        //广告已关闭时手动释放辅助对象
        if (closeAd){
            if (mListViewHelper!=null){
                mListViewHelper.onDetachedFromWindow();
            }
            if (mViewPageHelper!=null){
                mViewPageHelper.onDetachedFromWindow();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(BubbleView bubbleView, int visibility) {
        // Unlike the other visibility hooks, this one acts at once. It also registers for EventBus
        // events, checking first so that repeated callbacks register only once.
        if (visibility == View.VISIBLE && onScreen(AdLiveItemView.this)) {
            sendMessage();
        } else {
            removeMeesage();
        }
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Pairs with the registration above: it stops the loop and unregisters, so
     * NewsHomeSelectedEvent stops arriving once the bubble view leaves the window.
     */
    @Override
    public void onDetachedFromWindow1(BubbleView bubbleView) {
        removeMeesage();

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeMeesage();
    }

    /**
     * Attaching restarts the loop only when the item is on screen, while detaching always stops
     * it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onScreen(AdLiveItemView.this)) {
            sendMessage();
        }
    }



    /**
     * EventBus calls this on the main thread while the view is registered; selecting the news home
     * stops the loop.
     */
    public void onEventMainThread(NewsHomeSelectedEvent event) {
        removeMeesage();
    }

    public void onEventMainThread(VideoPageSelectedOverEvent event) {
    }
}
