/*
 * Pages this LinearLayout's content horizontally by scrollX and keeps a separate vertical offset
 * that callers move. A drag moves the content within a horizontal range that the caller sets. On
 * release the content snaps to the neighbouring page, or back to the current one, through
 * fixedSpeedScroller, while vertical edge moves run through the plain scroller. computeScroll
 * advances both scrollers on each frame. Once the horizontal animation rests at a new scrollX, it
 * schedules a delayed check that tells the listener when the first or last allowed position is
 * reached. Page n starts at scrollX n * pageWidth, so the ranges must use the same units.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

public class CalendarContentScrollerView extends LinearLayout {

    final private String tag = "CalendarContentScrollerView";

    private Scroller scroller = null;
    private FixedSpeedScroller fixedSpeedScroller = null;
    /**
     * Default width of one page; both constructors replace it with the screen width, so page n
     * starts at scrollX n * pageWidth.
     */
    private int pageWidth = 720;

    /**
     * Raw screen coordinates of the previous touch point; the move handler moves them on each
     * step, so after the first move they no longer hold the down point.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * Holds the last move step, positive when the finger moves right; ACTION_UP reads it to pick
     * the snap direction.
     */
    private int deltaX = 0;//   x坐标相差
    private int deltaY = 0;//   y坐标相差
    /**
     * Allowed scrollX range from setHorizontalScrollRange; drags stop at it, snap targets are
     * checked against it, and preload callbacks fire only when scrollX equals a bound exactly.
     */
    private int minScrollX;
    private int maxScrollX;
    /**
     * Set false while the page animation runs and true when computeScroll sees it settle at a new
     * position.
     */
    private boolean scrollFinished = false;
    private int downRawX = 0;
    private boolean touchEnabled = true;
    private int minScrollY;
    private int maxScrollY;

    /**
     * Index of the selected page; selectPage, selectPageUnchecked and scrollToAdjacentPage change
     * it, and release reads it to find the offset from the page start.
     */
    private int currentPosition = 0;
    private OnPageSelectedListener pageListener;
    /**
     * scrollX for which the last preload check was scheduled; starting at MIN_VALUE makes the
     * first resting position schedule one, and the comparison stops a new check on every frame at
     * the same position.
     */
    private int lastPreloadCheckX = Integer.MIN_VALUE;

    private ScrollView subScrollView;

    public CalendarContentScrollerView(Context context) {
        super(context);
        // Vertical edge moves use this scroller and page moves use fixedSpeedScroller, so
        // computeScroll can drive the two separately.
        scroller = new Scroller(context);
        fixedSpeedScroller = new FixedSpeedScroller(context, new AccelerateInterpolator());
        fixedSpeedScroller.setScrollDuration(250);
        // Pages are taken to be as wide as the screen.
        pageWidth = DeviceUtils.getScreenWidth(context);
    }

    public CalendarContentScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        fixedSpeedScroller = new FixedSpeedScroller(context, new AccelerateInterpolator());
        fixedSpeedScroller.setScrollDuration(250);
        pageWidth = DeviceUtils.getScreenWidth(context);
    }

	/*
     * 判断是否滚动结束
	 */

    public boolean isScrollFinished() {
        // True only when neither a page snap nor a vertical edge scroll is animating.
        if (fixedSpeedScroller.isFinished() && scroller.isFinished()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAtTop() {
        // Compares against 0, not against minScrollY.
        return (getScrollY() == 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs each action with the current scrollX and hands every event to LinearLayout
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug("dispatchTouchEvent  ACTION_DOWN getScrollX():" + getScrollX());
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.debug("dispatchTouchEvent  ACTION_UP getScrollX():" + getScrollX());
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.debug("dispatchTouchEvent ACTION_MOVE getScrollX():" + getScrollX());
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setSubScrollView(ScrollView sv) {
        subScrollView = sv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Records the down point and stops any running page snap, so a new drag starts from where
        // the content is now; interception itself is left to LinearLayout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                LogUtils.debug("onInterceptTouchEvent  ACTION_DOWN getScrollX():" + getScrollX());
                    /*
                     * 上一次触摸引起的滑动可能还没有结束，这里直接结束掉
					 */

                if (fixedSpeedScroller != null && !fixedSpeedScroller.isFinished()) {
                    fixedSpeedScroller.abortAnimation();
                }

                // Set here as well as in onTouchEvent, because when a child handles the down, this
                // view's onTouchEvent does not receive it.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                deltaX = 0;
                deltaY = 0;
                break;


            case MotionEvent.ACTION_UP:
                LogUtils.debug("onInterceptTouchEvent  ACTION_UP getScrollX():" + getScrollX());
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Applies the offset only if the result stays within [minScrollY, maxScrollY]; otherwise the
     * whole step is dropped, not clamped. Example: scrollY 90, max 100, offset 20 gives 110, so
     * scrollY stays 90.
     */
    public void moveVertically(int offset) {
        int scrollY = getScrollY() + offset;
        LogUtils.debug("-->getScrollY:" + getScrollY() + "-->deltaY:" + offset + "─>scrollY:" + scrollY + "-->mMinScrollY:" + minScrollY + "-->mMaxScrollY:" + maxScrollY);
        if (scrollY >= minScrollY && scrollY <= maxScrollY) {
            scrollBy(0, offset);
        }
    }

    /**
     * Animates from the current scrollY to minScrollY (toEnd false) or maxScrollY (toEnd true);
     * invalidate leads to computeScroll, which drives the scroller. Example: scrollY 40 and min 0
     * give distance -40.
     */
    public void scrollToVerticalEdge(boolean toEnd) {
        if (!toEnd) {
            int distanceY = minScrollY - getScrollY();
            scroller.startScroll(getScrollX(), getScrollY(), 0, distanceY);
            invalidate();
        } else {
            int distanceY = maxScrollY - getScrollY();
            scroller.startScroll(getScrollX(), getScrollY(), 0, distanceY);
            invalidate();
        }
    }

    /**
     * Takes the maximum first and the minimum second, the reverse of setHorizontalScrollRange.
     */
    public void setVerticalScrollRange(int maxScrollY, int minScrollY) {
        this.maxScrollY = maxScrollY;
        this.minScrollY = minScrollY;
    }

    public void setHorizontalScrollRange(int minX, int maxX) {
        this.minScrollX = minX;
        this.maxScrollX = maxX;

        LogUtils.debug("-->setScrollRangeX minScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX + "-->scrollRange:" + (maxX - minX));
    }

    public void setTouchEnable(boolean enable) {
        this.touchEnabled = enable;
    }

    /**
     * Ignores negative pages but checks no upper bound or scroll range; currentPosition is set
     * before scrolling. Example: pageWidth 720, page 2, scrollX 720 gives dx 720 for the smooth
     * path, or a jump to 1440 otherwise.
     */
    public void selectPage(int page, boolean smooth) {
        if (page < 0) {
            return;
        }
        try {
            this.currentPosition = page;
            if (smooth) {
                int dx = pageWidth * page - getScrollX();
                fixedSpeedScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
            } else {
                scrollTo(pageWidth * page, getScrollY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 不检查页码的当前页切换
     * @param nPageId pageId
     * @param smooth 是否平滑滚动
     */
    public void selectPageUnchecked(int nPageId, boolean smooth) {
        // A negative id goes through here too, giving a negative target such as -720 for id -1.
        try {
            this.currentPosition = nPageId;
            if (smooth) {
                int dx = pageWidth * nPageId - getScrollX();
                fixedSpeedScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
            } else {
                scrollTo(pageWidth * nPageId, getScrollY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public int getCurrentSelectedItem() {
        return this.currentPosition;
    }


    /**
     * Called while drawing; postInvalidate keeps frames coming until computeScrollOffset returns
     * false for the scroller in use.
     */
    @Override
    public void computeScroll() {
        //调用startScroll时scroller.computeScrollOffset()返回true，
        if (fixedSpeedScroller.computeScrollOffset()) {
            scrollFinished = false;
            //将x y坐标移到scroller的计算坐标值既x y坐标值去
            scrollTo(fixedSpeedScroller.getCurrX(), fixedSpeedScroller.getCurrY());
            //刷新界面
            postInvalidate();
        } else if (getScrollX() != lastPreloadCheckX) {
            // Reached once per new resting scrollX after the page animation ends.
            lastPreloadCheckX = getScrollX();
            scrollFinished = true;
            //延迟500毫秒后检查是否滚到边界，再通知预加载
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // scrollX is read again after the delay, so a callback fires only if the
                    // content still rests exactly on minScrollX or maxScrollX; any other position
                    // fires nothing.
                    if (pageListener != null) {
                        if (getScrollX() == minScrollX) {
                            LogUtils.debug("prelaod first");
                            pageListener.onPreloadFirst();
                        } else if (getScrollX() == maxScrollX) {
                            LogUtils.debug("preload end");
                            pageListener.onPreloadEnd();
                        }
                    }
                }
            }, 500);
        }

        // Drives the vertical edge animation started by scrollToVerticalEdge.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }

        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

					/*
					 * 上一次触摸引起的滑动可能还没有结束，这里直接结束掉
					 */

                    if (fixedSpeedScroller != null && !fixedSpeedScroller.isFinished()) {
                        fixedSpeedScroller.abortAnimation();
                    }
                    // A new gesture measures its steps from here, and any snap still running is
                    // stopped so the drag does not fight it.
                    downX = (int) ev.getRawX();
                    downY = (int) ev.getRawY();
                    deltaX = 0;
                    deltaY = 0;
                    LogUtils.debug("------->onTouchEvent ACTION_DOWN->y:" + downY);
                    break;

                // deltaX here is only the last move step, not the whole drag, because downX moves
                // with each move event; when that step is zero, the offset from the current page
                // start is used instead. A snap runs when that value is nonzero or scrollX is
                // between pages; a positive value goes back a page, anything else forward. With
                // pageWidth 720 and scrollX 1500, 1500 % 720 = 60, so it snaps.
                case MotionEvent.ACTION_UP:
                    downY = 0;
                    downX = 0;
                    int chaX = deltaX != 0 ? deltaX : currentPosition * pageWidth - getScrollX();

                    int mo = getScrollX() % pageWidth;

                    LogUtils.debug("------->onTouchEvent ACTION_UP chaX:" + chaX + "-->mo:" + mo + "->getScrollX:" + getScrollX());

                    if (chaX != 0 || getScrollX() % pageWidth != 0) {
                        scrollToAdjacentPage(chaX > 0 ? false : true);
                    }

                    deltaX = 0;
                    deltaY = 0;
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Example: scrollX 720 and the finger moves 30 px right, so deltaX is 30,
                    // scrollFinalX is 690 and the content moves by scrollBy(-30, 0).
                    int rawX = (int) ev.getRawX();
                    deltaX = rawX - downX;
                    int rawY = (int) ev.getRawY();
                    deltaY = rawY - downY;
                    int scrollFinalX = getScrollX() - deltaX;
                    LogUtils.debug("------->onTouchEvent ACTION_MOVE chaX:" + deltaX + "-->chaY:" + deltaY + "-->getScrollX():" + getScrollX() +
                            "-->scrollFinalX:" + scrollFinalX + "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX + "-->mCurrentPostion:" + currentPosition);
                    // A step that would leave the range is dropped whole, so the content can stop
                    // short of a bound by up to one step.
                    if ((scrollFinalX >= minScrollX)
                            && scrollFinalX <= maxScrollX) {
                        //deltaX>0 右滑
                        scrollBy(-deltaX, 0);
                    }
                    // Updated even when the step was dropped, so the next step is measured from
                    // this point.
                    downY = rawY;
                    downX = rawX;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onTouchEvent(ev);
    }


    /**
     * false targets the previous page and true the next. If the target is outside the range, it
     * animates back to the start of the current page instead. currentPosition changes as soon as
     * the animation starts. Example: page 1, pageWidth 720, scrollX 650, false gives target 0, dx
     * -650 and page 0.
     */
    public void scrollToAdjacentPage(boolean bScrollToLeft) {
        if (!bScrollToLeft) {
            int scrollFinalX = (currentPosition - 1) * pageWidth;
            int mo = getScrollX() % pageWidth;
            if ((scrollFinalX >= minScrollX) && scrollFinalX <= maxScrollX) {
                int dx = (currentPosition - 1) * pageWidth - getScrollX();
                fixedSpeedScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                currentPosition = currentPosition - 1;
            } else {
                //回滚
                int dx = currentPosition * pageWidth - getScrollX();
                fixedSpeedScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                LogUtils.debug("-->scrollToDesnaption  bScrollToLeft intercept scrollFinalX:" + scrollFinalX + "-->mCurrentPostion:" + currentPosition + "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX);
            }
        } else {
            int scrollFinalX = (currentPosition + 1) * pageWidth;
            if ((scrollFinalX >= minScrollX) && scrollFinalX <= maxScrollX) {
                int dx = (currentPosition + 1) * pageWidth - getScrollX();
                fixedSpeedScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                currentPosition = currentPosition + 1;
            } else {
                //回滚
                int dx = currentPosition * pageWidth - getScrollX();
                fixedSpeedScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                LogUtils.debug("-->scrollToDesnaption  bScrollToRight intercept scrollFinalX:" + scrollFinalX + "mCurrentPostion:" + currentPosition + "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX);
            }
        }

        // Called after a roll-back too, when currentPosition is unchanged.
        if (pageListener != null) {
            pageListener.onPageChanged();
        }
        LogUtils.debug("------->scrollToDesnaption mCurrentPostion:" + currentPosition + "-->bScrollToLeft:" + bScrollToLeft);
    }

    public void setOnPageListenr(OnPageSelectedListener listener) {
        this.pageListener = listener;
    }

    /**
     * onPreloadFirst and onPreloadEnd come from the delayed check in computeScroll; onPageChanged
     * comes after each scrollToAdjacentPage.
     */
    public interface OnPageSelectedListener {

        void onPreloadFirst();

        void onPreloadEnd();

        void onPageChanged();
    }

}
