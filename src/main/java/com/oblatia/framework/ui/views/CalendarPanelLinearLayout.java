/*
 * Reports vertical swipes over this panel to a listener. Each move sends the vertical step since
 * the previous event, and release sends swipe up or swipe down by comparing the release point with
 * the down point, or nothing for a tap. onTouchEvent returns true for every event, so once it gets
 * the down it receives the rest of the gesture.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.oblatia.sdk.core.LogUtils;

public class CalendarPanelLinearLayout extends LinearLayout {

    final private String tag = "CalendarPanelLinearLayout";

    private onEventListener eventListener;

    /**
     * Raw screen y values; lastY moves to the new point only after a step has been sent.
     */
    private float lastY = 0;
    private float currentY = 0;
    private float upY = 0;
    private float downY = 0;

    private boolean swipingUp = false;
    /**
     * Set when release lands at the same y as the down, so neither callback fires; it is cleared
     * again before returning.
     */
    private boolean suppressSwipe = false;


    public CalendarPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.debug("-------------->onTouchEvent ACTION_DOWN");
                    lastY = event.getRawY();
                    downY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    upY = event.getRawY();
                    // Raw y grows downward, so a negative value means the finger ended higher.
                    // Example: down 800, up 650 gives -150, a swipe up.
                    float fCount = upY - downY;

                    if (fCount < 0) {
                        LogUtils.debug("-------------->onTouchEvent ACTION_UP 滑动方向为上");
                        swipingUp = true;
                    } else if (fCount > 0) {
                        LogUtils.debug("-------------->onTouchEvent ACTION_UP 滑动方向为下");
                        swipingUp = false;
                    } else {
                        LogUtils.debug("-------------->onTouchEvent ACTION_UP 没有滑动");
                        suppressSwipe = true;
                    }
                    lastY = 0;
                    downY = 0;
                    currentY = 0;
                    upY = 0;

                    if (suppressSwipe) {
                        suppressSwipe = false;
                        // The tracked values were already reset above, so a tap leaves no state
                        // behind.
                        return true;
                    }
                    if (swipingUp) {
                        LogUtils.debug("-------------->向上滑动");
                        if (eventListener != null) {
                            eventListener.onSwipeUp();
                        }
                    } else {
                        LogUtils.debug("-------------->向下滑动");
                        if (eventListener != null) {
                            eventListener.onSwipeDown();
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    currentY = event.getRawY();
                    // Positive when the finger moves down since the previous event.
                    float delta = currentY - lastY;
                    LogUtils.debug("-------------->onTouchEvent ACTION_MOVE----->滑动距离为:" + delta);
                    if (eventListener != null) {
                        lastY = currentY;
                        eventListener.onSwipeMove((int) delta);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Claiming every event, including the down, keeps moves and the release coming to this
        // view.
        return true;

    }

    public void setonEventListener(onEventListener listener) {
        this.eventListener = listener;
    }

    public interface onEventListener {
        void onSwipeUp();

        void onSwipeMove(int dy);

        void onSwipeDown();
    }

}
