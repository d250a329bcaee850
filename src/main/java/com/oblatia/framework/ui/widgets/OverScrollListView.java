/*
 * A ListView that can be dragged past its first or last item by moving its own scroll offset, then
 * animated back or away with a Scroller. onTouchEvent tracks the finger's raw Y motion and calls
 * scrollBy while the list sits at an end. Once the offset passes 200 px it marks the top or bottom
 * as ready. On release, snapToDestination either slides the list back to zero or, when refreshing
 * is switched on and isAtBoundary is false, slides it a screen height further and then calls the
 * OnRefreshListener. computeScroll applies each Scroller step, and playEntranceAnimation slides
 * the list in from a screen height away.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.Scroller;

public class OverScrollListView extends ListView {

    private static final String TAG = "OverScrollListView";

    /**
     * Tells playEntranceAnimation which side the list slides in from.
     */
    public enum ANIMATION_DIRECTION {
        FROM_TOP, FROM_BOTTOM
    }

    private OnRefreshListener refreshListener;

    /**
     * Set when a drag pulls the top more than 200 px past the edge. It picks the top refresh
     * callback and is cleared after a snap.
     */
    private boolean isTopReady;

    /**
     * The bottom counterpart of isTopReady; the two are never set at the same time by the move
     * handling.
     */
    private boolean isBottomReady;

    private Scroller scroller;

    /**
     * The raw screen Y of the previous event, updated after every move so each move yields only
     * the new distance.
     */
    private float lastMotionY = 0;

    /**
     * Set only on ACTION_DOWN, so the horizontal delta in a move is the total sideways travel
     * since the finger went down.
     */
    private float lastMotionX = 0;

    private Context context;

    /**
     * 用于区分向下拖动距离
     */
    private static final int REFRESH_THRESHOLD = 200;

    /**
     * Used as a duration in milliseconds for the snap-away scroll, its fade and the delayed
     * refresh callback, so the callback runs as the scroll ends.
     */
    private static final int SNAP_THRESHOLD = 200;

    /**
     * Duration in milliseconds of the entrance slide.
     */
    private static final int SCROLL_DURATION = 700;

    /**
     * 首次拖动时用
     */
    private boolean isFirstDragging;

    /**
     * 当前是否属于拖动状态 用于区分点击和拖动
     */
    private boolean isDragging;

    /**
     * Off by default, in which case every release just slides the list back to zero.
     */
    private boolean refreshSwitchEnable = false;

    /**
     * Set only through setPositionAndCount and read only by isAtBoundary, separate from the
     * adapter count used in the move handling.
     */
    private int currentPosition = 0;

    private int itemCount = 0;

    public OverScrollListView(Context context) {
        super(context);
        initScroller(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.context = context;
        scroller = new Scroller(this.context);
    }

    @Override
    public void computeScroll() {
        // Runs once per frame while the Scroller is active: it applies the current position and
        // asks for another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 判断是否触发刷新操作，采用onTouchEvent机制
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {

            float nowMotionY = ev.getRawY();
            int detaY;// y滑动的差值

            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = nowMotionY;
                lastMotionX = ev.getRawX();
                // A new touch stops any running snap or entrance scroll at its current offset.
                scroller.forceFinished(true);
                invalidate();

                Log.d(TAG, "ACTION_DOWN getScrollY:" + getScrollY()
                        + "--mIsFirstDraging:" + isFirstDragging
                        + "-->mIsDraging:" + isDragging);
                break;
            case MotionEvent.ACTION_MOVE:
                int firstPos = getFirstVisiblePosition();
                int lastPos = getLastVisiblePosition();
                int itemCount = getCount();
                // Positive when the finger moves up. This matches scrollBy, so moving from Y 500
                // to 520 gives -20 and pulls the content down 20 px.
                detaY = (int) (lastMotionY - nowMotionY);
                final int detaX = (int) (ev.getRawX() - lastMotionX);
                Log.d(TAG, "ACTION_MOVE detaX:" + detaX + "--mLastionMotionX:"
                        + lastMotionX + "-->x:" + ev.getRawX());
                // Over 500 px of sideways travel since the touch began stops the drag from being
                // consumed and re-bases Y, skipping all vertical handling for this move.
                if (Math.abs(detaX) > 500) {
                    isDragging = false;
                    lastMotionY = nowMotionY;
                    Log.d(TAG, "ACTION_MOVE detaX:" + detaX
                            + "--mLastionMotionX:" + lastMotionX + "-->x:"
                            + ev.getRawX());
                    break;
                }
                // Only the top end is visible, so only a pull down past the first item is handled
                // here.
                if (firstPos == 0 && lastPos != itemCount - 1) {// 当前为第一项拉到底部的一项
                    int top = 0;
                    if (getChildCount() > 0) {
                        top = getChildAt(0).getTop();
                    }
                    // Carries on while the list is already pulled down, or starts when it rests at
                    // zero, the finger moves down and the first child sits flush with the top.
                    if ((getScrollY() < 0) || (getScrollY() == 0 && detaY < 0 && top == 0)) {
                        Log.d(TAG, "顶部下拉 getScrollY:" + getScrollY() + "-》detaY："
                                + detaY + "-->top:" + getChildAt(0).getTop());
                        if (!isFirstDragging && Math.abs(detaY) > 0) {
                            isFirstDragging = true;
                        } else if (isFirstDragging && Math.abs(detaY) > 0) {
                            isDragging = true;
                        }
                        scrollBy(0, detaY);
                        invalidate();
                        // For example, a scroll Y of -210 marks the top as ready, and -190 does
                        // not.
                        if (getScrollY() < 0 && Math.abs(getScrollY()) > 200) {
                            isTopReady = true;
                            isBottomReady = false;
                        }
                    }
                } else if (firstPos != 0 && lastPos == itemCount - 1) {// 当前为最后一项上拉到底部的一项
                    // getChildAt takes an index among visible children, so the last visible
                    // position minus the first gives the last child.
                    int lastChildBottom = getChildAt(
                            getLastVisiblePosition() - getFirstVisiblePosition())
                            .getBottom();
                    // A bottom pull carries on while the offset is positive, or starts when the
                    // finger moves up and the last child's bottom equals the view height.
                    if ((getScrollY() > 0) || (getScrollY() == 0 && detaY > 0 && lastChildBottom == getHeight())) {
                        if (!isFirstDragging && Math.abs(detaY) > 0) {
                            isFirstDragging = true;
                        } else if (isFirstDragging && Math.abs(detaY) > 0) {
                            isDragging = true;
                        }
                        Log.d(TAG, "底部上拉 getScrollY:" + getScrollY() + "-》detaY："
                                + detaY + "--getBottom():" + getBottom());
                        scrollBy(0, detaY);
                        invalidate();
                        if (getScrollY() > 0 && Math.abs(getScrollY()) > 200) {
                            isBottomReady = true;
                            isTopReady = false;
                        }
                    }
                }

                // Every item fits on screen, so a drag in either direction may overscroll.
                if (firstPos == 0 && lastPos == itemCount - 1) {

                    // 判断底部的dangqian

                    final int bottom = getChildAt(lastPos).getBottom();

                    final boolean isBottomAllVisible = getHeight() == bottom;
                    final boolean isTopAllVisible = getChildAt(firstPos)
                            .getTop() >= 0;
                    Log.d(TAG,
                            "中间值 getChildAt(firstPos).getTop():"
                                    + getChildAt(firstPos).getTop()
                                    + "--getBottom():" + getBottom()
                                    + "--getChildAt(lastPos).getBottom():"
                                    + getChildAt(lastPos).getBottom()
                                    + "--isBottomAllVisible:" + isBottomAllVisible
                                    + "--isTopAllVisible:" + isTopAllVisible);

                    /**
                     * 先拉底部，上半部分不屏幕,无法响应,在拉顶部不响应
                     */
                    if (detaY != 0) {
                        // The drag is refused when pulling down while the first child is partly
                        // above the top, or pulling up while the last child is partly below the
                        // bottom. This resets isDragging so the list scrolls normally.
                        if (detaY < 0 && !isTopAllVisible) {
                            isDragging = false;
                            lastMotionY = nowMotionY;
                            break;
                        } else if (detaY > 0 && !isBottomAllVisible) {
                            isDragging = false;
                            lastMotionY = nowMotionY;
                            break;
                        } else {
                            if (!isFirstDragging && Math.abs(detaY) > 0) {
                                isFirstDragging = true;
                            } else if (isFirstDragging && Math.abs(detaY) > 0) {
                                isDragging = true;
                            }
                            Log.d(TAG, "随手势滚动 getScrollY:" + getScrollY() + "-》detaY："
                                    + detaY);
                            scrollBy(0, detaY);
                            invalidate();
                            if (getScrollY() < 0 && Math.abs(getScrollY()) > 200) {
                                isTopReady = true;
                                isBottomReady = false;
                            }
                            if (getScrollY() > 0
                                    && Math.abs(getScrollY()) > 200) {
                                isBottomReady = true;
                                isTopReady = false;
                            }
                        }

                    }

                }
                // Re-basing on every move keeps each delta incremental.
                lastMotionY = nowMotionY;
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP firstPos:" + getFirstVisiblePosition()
                        + "-->lastPos:" + getLastVisiblePosition()
                        + "---itemCount:" + getCount() + "--getScrollY:"
                        + getScrollY());
                // Any started drag, even a single step, is snapped on release and the release is
                // consumed.
                if (isDragging || isFirstDragging) {
                    snapToDestination();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "ACTION_CANCEL ");
                // A cancel snaps only a drag that reached the isDragging stage.
                if (isDragging) {
                    snapToDestination();
                    return true;
                }

                break;
            }
            // While dragging, events are consumed so the ListView neither scrolls its items nor
            // treats the gesture as a click.
            if (isDragging) {
                return true;
            }
        } catch (Exception e) {
            // Any exception during handling falls through to normal ListView touch handling.
            e.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 根据滚动位置进行回滚
     */
    private void snapToDestination() {
        int nowScrollY = getScrollY();
        // Flags are cleared at once so a touch arriving during the animation starts fresh.
        isDragging = false;
        isFirstDragging = false;
        Log.d(TAG, "-->snapToDestination nowScrollY:" + nowScrollY);
        // Sliding away needs refresh switched on, no boundary block, and more than
        // REFRESH_THRESHOLD px of offset.
        if (refreshSwitchEnable && !isAtBoundary()
                && Math.abs(getScrollY()) > REFRESH_THRESHOLD) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int nowDetaScrollY = 0;
            if (nowScrollY < 0) {
                // The list moves a further screen height in the same direction. At -250 with a
                // 1920 px screen, the delta is -2170 and the scroll ends at -2420.
                nowDetaScrollY = nowScrollY - metrics.heightPixels;
            } else if (nowScrollY > 0) {
                nowDetaScrollY = nowScrollY + metrics.heightPixels;
            }

            scroller.startScroll(getScrollX(), getScrollY(), 0, nowDetaScrollY,
                    SNAP_THRESHOLD);
            invalidate();

            // 添加刷新的渐变
            AlphaAnimation 渐变动画 = new AlphaAnimation(1.0f, 0.5f);
            渐变动画.setDuration(SNAP_THRESHOLD);
            startAnimation(渐变动画);
            // Runs after the same 200 ms as the scroll. Top readiness wins over bottom, and every
            // flag is cleared. The list stays scrolled off screen here; playEntranceAnimation
            // starts a full screen height away to bring it back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "当前 getScrollY:"+getScrollY());
                    if (isTopReady && refreshListener != null) {
                        refreshListener.onTopRefresh();
                    } else if (isBottomReady && refreshListener != null) {
                        refreshListener.onBottomRefresh();
                    }
                    isTopReady = false;
                    isBottomReady = false;
                    isDragging = false;
                    isFirstDragging = false;
                }
            }, SNAP_THRESHOLD);
        } else {
            // With no offset there is nothing to animate. Otherwise the duration in milliseconds
            // equals the distance, so a scroll Y of 150 returns to zero in 150 ms and the flags
            // are cleared at the same moment.
            if (nowScrollY != 0) {
                int detaScrollY = -nowScrollY;
                scroller.startScroll(getScrollX(), getScrollY(), 0,
                        detaScrollY, Math.abs(detaScrollY));
                invalidate();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDragging = false;
                        isFirstDragging = false;
                        isTopReady = false;
                        isBottomReady = false;
                        Log.d(TAG, "当前 getScrollY:"+getScrollY());
                    }
                }, Math.abs(detaScrollY));
            }
        }
    }

    /**
     * 滑动到列表两端边界的时候应该禁用到刷新动画
     */
    public boolean isAtBoundary() {
        // True when the caller reports the first item with the top ready, or the last item with
        // the bottom ready. That blocks the slide-away refresh at those ends.
        return (currentPosition == 0 && isTopReady)
                || currentPosition == itemCount - 1 && isBottomReady;
    }

    /**
     * 刷新列表中条目的时候，播放一次滚动入场动画
     * @param direction scroller的方向
     */
    public void playEntranceAnimation(ANIMATION_DIRECTION direction) {
        if (getChildCount() > 0) {
            // Jumps to the first item so the slide-in shows the start of the list.
            setSelection(0);
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (direction == ANIMATION_DIRECTION.FROM_BOTTOM) {
            // Starts at a scroll Y of minus one screen height, content shifted below the screen,
            // and scrolls to zero so the list rises from the bottom.
            scroller.startScroll(getScrollX(), -metrics.heightPixels,
                    0, metrics.heightPixels, SCROLL_DURATION);
            invalidate();

            // The fade from 0.8 to full opacity plays only when refreshing is switched on.
            if (refreshSwitchEnable) {
                // 添加刷新的渐变
                AlphaAnimation 渐变动画 = new AlphaAnimation(0.8f, 1.0f);
                渐变动画.setDuration(SNAP_THRESHOLD);
                startAnimation(渐变动画);
            }
        }
        else if (direction == ANIMATION_DIRECTION.FROM_TOP) {
            // Starts a screen height above, with a positive scroll Y, and scrolls down to zero.
            scroller.startScroll(getScrollX(), metrics.heightPixels, 0,
                    -metrics.heightPixels, SCROLL_DURATION);
            invalidate();
            

            if (refreshSwitchEnable) {
                // 添加刷新的渐变
                AlphaAnimation 渐变动画 = new AlphaAnimation(0.8f, 1.0f);
                渐变动画.setDuration(SNAP_THRESHOLD);
                startAnimation(渐变动画);
            }
        }
    }

    /**
     * Called on the thread that handled the touch, through a Handler, once the slide-away scroll
     * has had SNAP_THRESHOLD ms to finish.
     */
    public interface OnRefreshListener {
        /**
         * top滚动刷新
         */
        void onTopRefresh();

        /**
         * 最后可见 底部滚动刷新
         */
        void onBottomRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * 设置列表滑动达到顶端和底端的时候是否进行刷新，默认为禁用
     * 
     * @param enable
     *            是否启动刷新功能
     */
    public void setRefreshSwitchEnable(boolean enable) {
        refreshSwitchEnable = enable;
    }

    /**
     * Must be kept current by the caller for isAtBoundary to work, since that check does not read
     * the adapter.
     */
    public void setPositionAndCount(int currentPosition, int itemCount) {
        this.currentPosition = currentPosition;
        this.itemCount = itemCount;
    }

}
