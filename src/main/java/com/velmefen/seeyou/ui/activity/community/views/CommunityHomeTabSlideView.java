/*
 * Slides the contents of this RelativeLayout horizontally in whole steps of mSlideDistance. It
 * uses negative scrollX, so content shifts right as the index grows. Animated moves start the
 * Scroller toward a target offset, and computeScroll applies that offset frame by frame. The
 * fraction and offset setters jump straight to an interpolated position. stopSettling halts the
 * frame loop.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

/**
 * 功能：可滑动切换的Tab ViewGroup，可根据动画数值进行滑动处理
 */
public class CommunityHomeTabSlideView extends RelativeLayout {
    private Scroller mScroller;

    // 滑动的距离
    private int mSlideDistance;
    // 是否立即停止动画
    private boolean stopSettling = false;

    public CommunityHomeTabSlideView(Context context) {
        super(context);
        initScroller(context);
    }

    public CommunityHomeTabSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public CommunityHomeTabSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        mScroller = new Scroller(context);
        // For example, at density 3 this is 180 + 96 = 276px.
        mSlideDistance = DeviceUtils.dip2px(context, 60.0F) + DeviceUtils.dip2px(context, 32.0F);//图片宽度+两边图片之间的间距值  距离
    }

    /**
     * Changes only later scroll targets; the current offset stays where it is.
     */
    public void setSlideDistance(int slideDistance) {
        mSlideDistance = slideDistance;
    }

    public int getSlideDistance() {
        return mSlideDistance;
    }

    /**
     * 向前滑动一个最左侧选项   向左  向前滚动 ，刷新第一项从左侧出现
     */
    public void scrollToStart(int duration) {
        // The target is the origin, so the delta is the distance back from the current offset.
        int deltaX = 0 - getScrollX();
        mScroller.startScroll(getScrollX(), 0, deltaX, 0, duration);
        invalidate();
    }

    /**
     * 向后翻页，将最左侧选项滑出
     */
    public void scrollToEnd(int duration) {
        // The target is -mSlideDistance, one step to the left of the origin.
        int deltaX = -mSlideDistance - getScrollX();
        mScroller.startScroll(getScrollX(), 0, deltaX, 0, duration);
        invalidate();
    }


    /**
     * 向后滑动一次，将pos及pos以后的滑出，即：显示pos之前的位置    向右翻页模式，晃动后剔除最左侧一项，显示剩余索引项
     */
    public void scrollToPage(int pos, int duration) {
        // With a 276px step and pos 2 the target is -552; starting from scrollX -276, the delta is
        // -276.
        int deltaX = -pos * mSlideDistance - getScrollX();
        mScroller.startScroll(getScrollX(), 0, deltaX, 0, duration);
        invalidate();
    }

    /**
     * 向后滑动一次，将pos及pos之前的滑出，即：显示pos之后的位置    向前（向左）翻页模式， 晃动后剔除第一项，显示剩余索引项
     */
    public void scrollToPageAfter(int pos, int duration) {
        // Goes one step further than scrollToPage: pos 2 with a 276px step targets -828.
        int deltaX = -mSlideDistance * (pos + 1) - getScrollX();
        mScroller.startScroll(getScrollX(), 0, deltaX, 0, duration);
        invalidate();
    }

    public void scrollToPosition(int pos, int duration) {
        // Uses the same target as scrollToPage.
        int deltaX = -mSlideDistance * pos - getScrollX();
        LogUtils.d("AAA", "deltaX:" + deltaX + ",mSlideDistance:" + mSlideDistance);
        mScroller.startScroll(getScrollX(), 0, deltaX, 0, duration);
        invalidate();
    }

    /**
     * 这是对整个容器做滑动的逻辑
     */
    public void setScrollFraction(double slideRatio) {
        // Ratio 0 gives -step and ratio 1 gives the origin; 0.5 with a 276px step gives -138. A
        // running Scroller animation overwrites this position on its next computeScroll.
        scrollTo((int) (mSlideDistance * (-1 + slideRatio)), 0);
    }

    /**
     * 这是一个选项一个选项的滑动逻辑
     */
    public void setPageScrollFraction(int pos, double slideRatio) {
        //整个容器的滑动逻辑+选项一个选项滑动的配合
        scrollTo((int) (-(pos -1) * mSlideDistance + mSlideDistance * (-1 + slideRatio)), 0);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset runs first and advances the Scroller even when stopSettling is set.
        // The position is then not applied and postInvalidate is skipped, which ends the frame
        // loop.
        if (mScroller.computeScrollOffset() && !isStopSettling()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean isStopSettling() {
        return stopSettling;
    }

    public void setStopSettling(boolean value) {
        stopSettling = value;
    }

    /**
     * Only update the ScrollerView scroll offset.
     */
    public void setScrollOffset(double scrollOffset) {
        // Offset 0.5 with a 276px step gives -138; positive offsets move toward negative scrollX.
        scrollTo(0 - (int) (mSlideDistance * scrollOffset), 0);
    }

    /**
     * Only update the ScrollerView scroll offset.
     */
    public void setPageScrollOffset(int position, double scrollOffset) {
        // Position 1 with offset 0.5 and a 276px step gives -276 - 138 = -414.
        scrollTo(-position * mSlideDistance - (int) (mSlideDistance * scrollOffset), 0);
    }
}
