/*
 * A ScrollView that reports vertical drags to a listener and scrolls its own content only while
 * normalScroll is on. Each move sends the vertical step since the previous event. On release the
 * up point is compared with the down point: swipe up is sent only while normalScroll is off, and
 * swipe down only while it is on and the content is at the top. A tap sends nothing.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.LogUtils;

public class CalendarPanelScrollView extends ScrollView {
    private String tag = "CalendarPanelScrollView";

    private onTouchMoveListener touchMoveListener;


    /**
     * Raw screen y values; the down values are also set in dispatchTouchEvent, so they hold even
     * when onTouchEvent never receives the down.
     */
    private float lastY = 0;
    private float currentY = 0;
    private float upY = 0;
    private float downY = 0;

    private boolean swipingUp = false;
    /**
     * Set when release lands at the down y and cleared at once, so a tap sends no swipe.
     */
    private boolean skipNextSwipe = false;
    /**
     * Chooses whether ScrollView scrolls the content and which release callback may fire.
     */
    private boolean normalScroll = false;

    public CalendarPanelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays false if dispatch throws.
        boolean ret = false;

        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    downY = ev.getRawY();
                    LogUtils.debug("------->dispatchTouchEvent action:ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.debug("------->dispatchTouchEvent action:ACTION_UP");
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.debug("------->dispatchTouchEvent action:ACTION_MOVE");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.debug("------->onTouchEvent action:ACTION_CANCEL");
                    break;
            }

            // Every event is still dispatched normally after the down point is recorded.
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.debug("------->onTouchEvent ACTION_DOWN->y:" + event.getRawY());
                    lastY = event.getRawY();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    currentY = event.getRawY();
                    // Positive when the finger moves down; sent in both modes, so the listener
                    // gets steps even while the content scrolls.
                    float delta = currentY - lastY;
                    if (touchMoveListener != null) {
                        lastY = currentY;
                        LogUtils.debug("------->onTouchEvent ACTION_MOVE  滑动距离:" + delta);
                        touchMoveListener.onSwipeMove((int) delta);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    upY = event.getRawY();
                    float fCount = upY - downY;
                    LogUtils.debug("--》fCount:" + fCount + "--->fUpRawY：" + upY + "---->fDownRawY:" + downY);
                    // Raw y grows downward. Example: down 900, up 700 gives -200, a swipe up.
                    if (fCount < 0) {
                        LogUtils.debug("------->onTouchEvent ACTION_UP--->滑动方向为向上");
                        swipingUp = true;
                    } else if (fCount > 0) {
                        LogUtils.debug("------->onTouchEvent ACTION_UP--->滑动方向为向下");
                        swipingUp = false;
                    } else {
                        LogUtils.debug("------->onTouchEvent ACTION_UP--->没有滑动");
                        skipNextSwipe = true;
                    }

                    currentY = 0;
                    upY = 0;

                    if (skipNextSwipe) {
                        skipNextSwipe = false;
                        break;
                    }
                    if (swipingUp) {
                        LogUtils.debug("------->向上滑动");
                        if ((touchMoveListener != null) && !normalScroll) {
                            touchMoveListener.onSwipeUp();
                        }
                    } else {
                        LogUtils.debug("------->向下滑动" + "  getScrollY：" + getScrollY());

                        // getScrollY() <= 0 means the content is at its top, so a downward swipe
                        // there is reported instead of being only a scroll.
                        if ((touchMoveListener != null) && normalScroll && getScrollY() <= 0) {
                            touchMoveListener.onSwipeDown();

                        }
                    }
                    break;
            }

            // With normalScroll off, ScrollView never sees the event and the down event is
            // claimed here, so the rest of the gesture is still delivered.
            if (normalScroll) {
                LogUtils.debug("------->ScrollView标记为正常滚动");
                ret = super.onTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Takes effect from the next touch event handled.
     */
    public void setNormalScroll(boolean scroll) {
        this.normalScroll = scroll;
    }

    public void setonTouchMoveListener(onTouchMoveListener listener) {
        this.touchMoveListener = listener;
    }

    public interface onTouchMoveListener {
        void onSwipeUp();

        void onSwipeMove(int dy);

        void onSwipeDown();
    }

}
