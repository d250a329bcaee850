/*
 * A ScrollView that lets its first child be dragged past the top or bottom edge and animates it
 * back on release. The child's laid-out bounds are recorded after each layout. Touch events are
 * inspected before normal dispatch, and while a pull is possible the child is re-laid out at an
 * offset from those bounds. Every event is still passed on to ScrollView.
 */
package com.oblatia.pregnancy.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 在顶部或底部继续拖动时内容跟随偏移，松手后回弹的ScrollView
 */
public class ReboundScrollView extends ScrollView {

    private static final String TAG = "ElasticScrollView";
    /**
     * The content follows the finger at half speed: a 100 px drag moves it 50 px.
     */
    private static final float RATIO = 0.5f;
    /**
     * Length of the return animation, in milliseconds.
     */
    private static final int DURATION = 300;

    private View contentView;

    private float downY;
    private Rect originalRect = new Rect();
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    private boolean isMoved = false;

    public ReboundScrollView(Context context) {
        super(context);

    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked. Without a child, every event takes the plain ScrollView
        // path.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // Recorded after every layout, so the rebound target follows changes in the child's
            // size.
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Edge state is captured on touch down. A drag that starts mid-content captures it
            // again in ACTION_MOVE once an edge is reached.
            canPullDown = isAtTop();
            canPullUp = isAtBottom();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (canPullDown || canPullUp) {
                int deltaY = (int) ((ev.getY() - downY));
                // Moves down only at the top and up only at the bottom, or either way when both
                // hold, as happens when the content is shorter than the view.
                boolean shouldMove = canPullDown && deltaY > 0 || canPullUp
                        && deltaY < 0 || canPullUp && canPullDown;
                if (shouldMove) {
                    int offset = (int) (deltaY * RATIO);
                    contentView.layout(originalRect.left, originalRect.top
                            + offset, originalRect.right, originalRect.bottom
                            + offset);
                    isMoved = true;
                }
            } else {
                // Resetting downY here means the pull offset is measured from where the edge was
                // reached, not from the original touch point.
                downY = ev.getY();
                canPullDown = isAtTop();
                canPullUp = isAtBottom();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // Acts only if the child was actually shifted: it animates from the current top toward
            // the original top, lays the child back at the recorded bounds and clears the pull
            // flags.
            if (isMoved) {
                TranslateAnimation ta = new TranslateAnimation(0, 0,
                        contentView.getTop(), originalRect.top);
                ta.setDuration(DURATION);
                contentView.startAnimation(ta);
                contentView.layout(originalRect.left, originalRect.top,
                        originalRect.right, originalRect.bottom);
                canPullDown = false;
                canPullUp = false;
                isMoved = false;
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * isAtTop:判断scrollview是否处于顶部. <br/>
     */
    private boolean isAtTop() {
        // For a 500 px child in an 800 px view, both this and isAtBottom are true, so the child
        // can be pulled either way.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * isAtBottom:判断scrollview是否处于底部 <br/>
     */
    private boolean isAtBottom() {
        // Example: with a 2000 px child in an 800 px view, this becomes true once the scroll
        // offset reaches 1200.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
