package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 手指快速滑动（抛出）时通知监听者的 ViewPager
 */
public class FlingNotifyViewPager extends ViewPager {

    /**
     * 抛出：方向 >0 向后翻，<0 向前翻
     */
    public interface OnFlingListener {
        default void onFling(int x, int y, int direction, int velocityX, int velocityY) {
        }

        default void onStartFling(int oldX, int oldY, int newX, int newY, int velocityX) {
        }
    }

    private OnFlingListener onFlingListener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private final int minFlingVelocity;

    public FlingNotifyViewPager(Context context) {
        this(context, null);
    }

    public FlingNotifyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnFlingListener(OnFlingListener listener) {
        this.onFlingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackFling(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void trackFling(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                int vX = (int) velocityTracker.getXVelocity();
                int vY = (int) velocityTracker.getYVelocity();
                int dx = (int) (downX - ev.getX());
                if (onFlingListener != null && Math.abs(vX) >= minFlingVelocity) {
                    int direction = vX < 0 ? 1 : -1;
                    onFlingListener.onStartFling((int) downX, (int) downY, dx, (int) (downY - ev.getY()), vX);
                    onFlingListener.onFling((int) ev.getX(), (int) ev.getY(), direction, vX, vY);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }
}
