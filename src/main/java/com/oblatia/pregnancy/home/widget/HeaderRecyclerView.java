/*
 * A RecyclerView whose scale view stretches as the user pulls down while the list is at its top,
 * and whose refresh indicator (refreshView) follows the pull and then rests at a margin while
 * refreshing. The caller sets the scale view, refresh view and listeners; the first touch records
 * the scale view's height as initialHeight. onTouchEvent resizes the header and moves and rotates
 * the indicator, fires onRefresh on release past the trigger height, and then animateHeightBack
 * returns the header to initialHeight. dispatchTouchEvent stops downward moves once the stretch
 * cap is reached, and hideRefreshView ends the refreshing state.
 */
package com.oblatia.pregnancy.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.animation.CircleAnimation;
import com.oblatia.framework.ui.widgets.pulltorefreshview.IScrollerListener;
import com.oblatia.pregnancy.tools.widget.XRecyclerView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class HeaderRecyclerView extends XRecyclerView
{
    /**
     * Resting height of the scale view; 0 means not yet measured, and it is filled from the first
     * touch event.
     */
    private int initialHeight = 0;
    /**
     * 下拉的距离比例
     */
    private float triggerRatio = 0.85f;
    /**
     * Y of the previous touch event, used to get the per-event drag delta and its direction.
     */
    private float lastTouchY;
    /**
     * 向下拉的距离
     */
    private float accumulatedDrag;
    /**
     * Screen density, used to turn hideOffsetDp into pixels.
     */
    private float density;
    /**
     * The header may grow to at most 1.5 times initialHeight; an initialHeight of 200 px caps it
     * at 300 px.
     */
    private final float stretchRatio = 1.5f;
    /**
     * The header's return animation is kept in this field so a new touch can cancel it part way.
     */
    private ValueAnimator heightAnimator;
    private View scaleView;
    private ImageView refreshView;
    private OnRefreshListener refreshListener;
    /**
     * True from a triggered pull or startRefreshing until hideRefreshView; while true, a release
     * neither fires onRefresh again nor hides the indicator.
     */
    private boolean refreshing = false;
    /**
     * 默认被隐藏的部分
     */
    private int hideOffsetDp = 25;
    /**
     * 刷新状态时保留的部分
     */
    private int refreshStayMargin = 40;
    /**
     * 第一次回弹动画先以0时长执行一次
     */
    private boolean firstAnimation = true;
    /**
     * Receives the stretch percentage and pixel distance on every move and on every
     * return-animation frame.
     */
    private OnScaleHeaderListener scaleHeaderListener;
    /**
     * Set once an upward drag has shrunk the header, so that the rest of that gesture is consumed
     * after the header is back to its height; ACTION_UP clears it.
     */
    private boolean scrollingBack = false;
    /**
     * Gets every scroll change from onScrollChanged.
     */
    private IScrollerListener scrollerListener = null;

    public HeaderRecyclerView(Context context)
    {
        super(context);
        init();
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // The density must be read before the margin below is derived from it.
        density = getResources().getDisplayMetrics().density;
        // Replaces the default stay margin with hideOffsetDp in pixels, rounded; at density 3 this
        // gives 25 * 3 + 0.5 = 75.5, which is 75 px.
        refreshStayMargin = (int) (hideOffsetDp * density + 0.5f);
    }

    public void setScaleView(View scaleView)
    {
        // The over-scroll effect is turned off even if scaleView is null; a null argument keeps
        // the view already set.
        disableOverScroll();
        if (scaleView != null)
        {
            this.scaleView = scaleView;
        }
    }

    public void setRefreshView(ImageView refreshView)
    {
        this.refreshView = refreshView;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public void setRefreshViewStayMargin(int stayMargin)
    {
        this.refreshStayMargin = stayMargin;
    }

    @SuppressLint("NewApi")
    private void disableOverScroll()
    {
        // Changes the mode only when it is not already OVER_SCROLL_NEVER.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.getOverScrollMode() != View.OVER_SCROLL_NEVER)
        {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 只判断是否需要滚动，不实际滚动
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate)
    {
        // The parent's visible box, inside its padding.
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();

        // The requested rectangle, moved into this view's coordinates using the child's position
        // and scroll.
        final int childLeft = child.getLeft() + rectangle.left - child.getScrollX();
        final int childTop = child.getTop() + rectangle.top - child.getScrollY();
        final int childRight = childLeft + rectangle.width();
        final int childBottom = childTop + rectangle.height();

        // Each value is how far that edge lies outside the box; it is 0 when that edge is inside.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);

        final int dx;
        if (offScreenRight != 0)
        {
            dx = offScreenRight;
        }
        else
        {
            // When the right edge fits, dx is the left overflow, or 0 if none; this is the
            // horizontal offset a scroll would need.
            dx = Math.max(offScreenLeft, childRight - parentRight);
        }

        // Favor bringing the top into view over the bottom. If top is already visible,
        // prefer the bottom instead.
        final int dy;
        if (offScreenTop != 0)
        {
            dy = offScreenTop;
        }
        else
        {
            dy = Math.min(childTop - parentTop, offScreenBottom);
        }

        // Reports whether any scroll is needed, but never scrolls; a child whose top is 10 px
        // above the padding gives dy = -10 and returns true.
        if (dx != 0 || dy != 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try
        {
            // The first touch records the header's height as the resting height for all later size
            // checks.
            initialHeight = initialHeight == 0 ? scaleView.getHeight() : initialHeight;

            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A downward move while the first child is at the top is a pull on the header.
                    if (getChildCount() > 0 && getChildAt(0).getTop() == 0 && lastTouchY < ev.getY())
                    {
                        // At the cap the event is consumed here and never dispatched, so with
                        // initialHeight 200 no move past 300 px reaches the list or onTouchEvent.
                        if (scaleView.getHeight() >= initialHeight * stretchRatio)
                        {
                            return true;
                        }
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        try
        {
            initialHeight = initialHeight == 0 ? scaleView.getHeight() : initialHeight;

            // A touch during the return animation stops it and keeps the header at its current
            // animated height, so the new drag starts from there.
            if (heightAnimator != null && heightAnimator.isRunning())
            {
                heightAnimator.cancel();
                LogUtils.log("cancel animation");
                ViewGroup.LayoutParams params = scaleView.getLayoutParams();
                params.height = (Integer) heightAnimator.getAnimatedValue();
                scaleView.setLayoutParams(params);
                scaleView.requestLayout();
            }

            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offset = ev.getY() - lastTouchY;
                    if (scaleHeaderListener != null)
                    {
                        // Percentage of the way from initialHeight to the trigger height; with
                        // initialHeight 200 the trigger is 1.5 * 200 * 0.85 = 255, so a 230 px
                        // header gives (30 / 55) * 100 = 54 and a distance of 30.
                        float maxDistance = (stretchRatio * initialHeight * triggerRatio);
                        int percentage = (int) (((float) (scaleView.getHeight() - initialHeight) /
                                (maxDistance - initialHeight))
                                * 100);
                        scaleHeaderListener.onScaleChange(percentage, Math.abs(initialHeight
                                - scaleView.getHeight()));
                    }

                    // The header only resizes while the first child is flush with the top.
                    if (getChildCount() > 0 && getChildAt(0).getTop() == 0)
                    {
                        ViewGroup.LayoutParams params = scaleView.getLayoutParams();

                        if (lastTouchY < ev.getY())
                        {
                            // 未拉到最大高度时，拉伸头部并让刷新的view跟随下移
                            if (scaleView.getHeight() < stretchRatio * initialHeight)
                            {
                                // The header grows by half the finger movement, so an 80 px pull
                                // adds 40 px.
                                params.height = scaleView.getHeight()
                                        + (int) (Math.abs(lastTouchY - ev.getY()) / 2);
                                scaleView.setLayoutParams(params);
                                scaleView.requestLayout();

                                int nowTopY = scaleView.getHeight();
                                // The indicator's top margin is half the stretch minus the stay
                                // margin, and is only set while it is at most the stay margin;
                                // with initialHeight 200, margin 75 and height 260, it becomes 30
                                // - 75 = -45.
                                if ((nowTopY - initialHeight) / 2 - refreshStayMargin < refreshStayMargin + 1)
                                {
                                    RelativeLayout.LayoutParams postParams = (RelativeLayout.LayoutParams) refreshView
                                            .getLayoutParams();
                                    postParams.topMargin = (nowTopY - initialHeight) / 2
                                            - refreshStayMargin;
                                    refreshView.requestLayout();
                                }
                            }
                            else
                            {
                                // 已拉到最大高度，刷新的view停在保留位置
                                RelativeLayout.LayoutParams postParams = (RelativeLayout.LayoutParams) refreshView
                                        .getLayoutParams();
                                postParams.topMargin = refreshStayMargin;
                                refreshView.requestLayout();
                            }
                            // The indicator is passed accumulatedDrag * 2 as its start value and a
                            // third of this move added on top; accumulatedDrag is only ever added
                            // to in this class, so it carries over between gestures.
                            CircleAnimation.rotate(refreshView, accumulatedDrag * 2,
                                    accumulatedDrag * 2 + (offset / 3));
                            accumulatedDrag += offset;
                        }
                        else if (lastTouchY > ev.getY() && scaleView.getHeight() > initialHeight)
                        {
                            // The header shrinks by half the upward movement, and lastTouchY is
                            // updated here because this branch returns early.
                            params.height = scaleView.getHeight()
                                    - (int) (Math.abs(lastTouchY - ev.getY()) / 2);
                            lastTouchY = ev.getY();
                            scaleView.setLayoutParams(params);
                            scaleView.requestLayout();
                            scrollingBack = true;

                            int nowTopY = scaleView.getHeight();
                            // The same margin formula as when pulling down, applied once the
                            // indicator is back at or below its stay position.
                            if ((nowTopY - initialHeight) / 2 <= refreshStayMargin)
                            {
                                RelativeLayout.LayoutParams postParams = (RelativeLayout.LayoutParams) refreshView
                                        .getLayoutParams();
                                postParams.topMargin = (nowTopY - initialHeight) / 2
                                        - refreshStayMargin;
                                refreshView.requestLayout();
                            }
                            CircleAnimation.rotate(refreshView, accumulatedDrag * 2,
                                    accumulatedDrag * 2 - (offset / 3));
                            accumulatedDrag += offset;
                            // The upward move is consumed so the list does not scroll while the
                            // header is still shrinking.
                            return true;
                        }
                        else if (scaleView.getHeight() <= initialHeight && scrollingBack)
                        {
                            // The header is back at its height during a gesture that shrank it, so
                            // the rest of the gesture is still consumed.
                            return true;
                        }

                        // Updates the previous Y for the downward path and for moves that took no
                        // branch.
                        lastTouchY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    scrollingBack = false;
                    // A release at or above 1.275 times initialHeight (255 px for 200) starts a
                    // refresh, unless one is running; a zero height never triggers.
                    if (scaleView.getHeight() >= stretchRatio * initialHeight * triggerRatio
                            && !refreshing && scaleView.getHeight() != 0)
                    {
                        refreshing = true;
                        refreshListener.onRefresh();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshView
                                .getLayoutParams();
                        // The indicator snaps to its stay margin when it is more than 10 px above
                        // it.
                        if (params.topMargin < refreshStayMargin - 10)
                        {
                            params.topMargin = refreshStayMargin;
                            refreshView.requestLayout();
                        }
                        CircleAnimation.startRotate(refreshView, accumulatedDrag * 2);
                    }
                    else if (!refreshing)
                    {
                        // A short pull that does not trigger, and is not during a refresh, runs
                        // the hide animation; its listener then moves the indicator off-screen.
                        CircleAnimation.hide(getContext(), refreshView, hideAnimationListener);
                    }

                    lastTouchY = 0;
                    // Every release returns the header to initialHeight, whether or not a refresh
                    // started.
                    animateHeightBack();
                    break;
            }
            return super.onTouchEvent(ev);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the hide animation ends, the indicator is moved above the top edge.
     */
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshView
                    .getLayoutParams();
            // The hidden margin is the hidden part in pixels plus 10; at density 3 it is -(75) -
            // 10 = -85.
            params.topMargin = -(int) (hideOffsetDp * density) - 10;
            refreshView.setLayoutParams(params);
        }
    };

    /**
     * Starts a refresh from code, with no pull: the indicator is put at its stay margin and starts
     * rotating from 10.
     */
    public void startRefreshing()
    {
        refreshing = true;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshView
                .getLayoutParams();
        params.topMargin = refreshStayMargin;
        refreshView.requestLayout();
        CircleAnimation.startRotate(refreshView, 10);
    }

    /**
     * Ends the refreshing state and moves the indicator to the same hidden margin the hide
     * animation uses.
     */
    public void hideRefreshView()
    {
        refreshing = false;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshView
                .getLayoutParams();
        params.topMargin = -(int) (hideOffsetDp * density) - 10;
        refreshView.setLayoutParams(params);
    }

    private void animateHeightBack()
    {
        try
        {
            // With no measured height there is no target, so nothing is animated.
            if (initialHeight == 0)
            {
                return;
            }
            // The animation starts from the header's layout-params height, not its measured
            // height, and ends at initialHeight.
            heightAnimator = ValueAnimator.ofInt(scaleView.getLayoutParams().height, initialHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {

                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    try
                    {
                        int val = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = scaleView.getLayoutParams();
                        params.height = val;
                        scaleView.setLayoutParams(params);
                        scaleView.requestLayout();

                        if (scaleHeaderListener != null)
                        {
                            // Reports the same percentage and distance as during a drag, for each
                            // frame.
                            float maxDistance = (stretchRatio * initialHeight * triggerRatio);
                            int percentage = (int) (((float) (scaleView.getHeight() - initialHeight) /
                                    (maxDistance - initialHeight))
                                    * 100);
                            scaleHeaderListener.onScaleChange(percentage, Math.abs(initialHeight
                                    - scaleView.getHeight()));
                        }

                        // The update listener removes itself once the value reaches initialHeight.
                        if (val == initialHeight)
                        {
                            heightAnimator.removeUpdateListener(this);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            heightAnimator.addListener(new Animator.AnimatorListener()
            {

                @Override
                public void onAnimationStart(Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The refreshing flag is cleared through hideRefreshView, when the caller
                    // finishes. The indicator is hidden only when offline; otherwise it is
                    // left for the caller to hide.
                    if (!NetWorkStatusUtils.isConnected(getContext()))
                    {
                        hideRefreshView();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            // On the first call the animator is started with zero duration, then the same animator
            // gets 300 ms and is started again; on later calls only the 300 ms run happens.
            if (firstAnimation)
            {
                firstAnimation = false;
                heightAnimator.setDuration(0);
                heightAnimator.start();
            }
            heightAnimator.setDuration(300);
            heightAnimator.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        this.refreshListener = listener;
    }

    public void setOnScaleHeaderListener(OnScaleHeaderListener listener)
    {
        this.scaleHeaderListener = listener;
    }

    public interface OnScaleHeaderListener
    {
        public void onScaleChange(int percentage, int distance);
    }

    public interface OnRefreshListener
    {
        public void onRefresh();
    }
    
    /**
     * 给RecyclerView设置滑动事件监听
     */
    public void setScrollViewListener(IScrollerListener l)
    {
        this.scrollerListener = l;
    }

    /**
     * Passes every scroll change through to scrollerListener, if one is set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollerListener != null)
        {
            scrollerListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
