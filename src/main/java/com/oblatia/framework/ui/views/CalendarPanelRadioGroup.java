/*
 * A RadioGroup that turns horizontal drags into swipe-left or swipe-right callbacks. A callback
 * fires at most once per gesture, once the finger is more than 50 px from the down point. A fling
 * listener class applies its own distance and speed limits to the same callbacks. Helper methods
 * set the checked flags and background drawables on a left/right pair of
 * CalendarPanelRadioButtons.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.oblatia.framework.ui.R;

public class CalendarPanelRadioGroup extends RadioGroup {

    private final String tag = "CalendarPanelRadioGroup";
    private OnSwipeListener swipeListener;
    /**
     * Created only in the AttributeSet constructor, so it stays null when the Context-only
     * constructor is used.
     */
    private GestureDetector gestureDetector;

    private float downX;
    private float currentX;

    /**
     * Limits each gesture to one callback; cleared on down and on up.
     */
    private boolean swiped = false;

    public CalendarPanelRadioGroup(Context context) {
        super(context);
    }

    public CalendarPanelRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // View-local x, so delta is distance within this view.
                    downX = event.getX();
                    swiped = false;
                    break;
                case MotionEvent.ACTION_UP:
                    swiped = false;
                    downX = 0;
                    currentX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getX();
                    float delta = currentX - downX;
                    // Example: down at x 100, move to 160 gives delta 60, so onSwipeRight fires
                    // once; later moves in either direction fire nothing until the next down.
                    if (delta > 50) {
                        if (!swiped) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeRight();
                            }
                            swiped = true;
                        }
                    } else if (delta < -50) {
                        if (!swiped) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeLeft();
                            }
                            swiped = true;
                        }
                    }
                    break;

            }
            // ORs in ACTION_DOWN so the group claims the down even when RadioGroup returns false,
            // and the later moves still arrive.
            ret = super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores the swipe listener used by onTouchEvent and by the fling listener.
     */
    public void setOnRadioButtonClickListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Treats a fling as horizontal only when the vertical travel is at most 50 px. Left needs x to
     * fall by more than 50 with speed above 100; right needs the reverse. onDown returns true so a
     * detector keeps following the gesture.
     */
    class GestureListener implements GestureDetector.OnGestureListener {

        // 幅度大小
        private final static int MIN_SWIPE_DISTANCE = 50;

        // 偏移量
        private final static int MIN_SWIPE_OFFSET = 50;

        // 速度
        private final static int MIN_FLING_VELOCITY = 100;


        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Stays false only for a fling with too much vertical travel or on an exception;
            // otherwise true, even when no direction matched. Example: x 300 to 200, y change 10,
            // velocityX -800 gives onSwipeLeft.
            boolean consume = false;

            try {
                // 避免纵向滑动的时候影响横向滑动功能的识别
                if (Math.abs(event1.getY() - event2.getY()) > MIN_SWIPE_OFFSET) {
                    return consume;
                }

                // 向左滑动
                if ((event1.getX() - event2.getX()) > MIN_SWIPE_DISTANCE
                        && Math.abs(velocityX) > MIN_FLING_VELOCITY) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeLeft();
                    }
                    // 向右滑动
                } else if (((event2.getX() - event1.getX()) > MIN_SWIPE_DISTANCE)
                        && Math.abs(velocityX) > MIN_FLING_VELOCITY) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeRight();
                    }
                }
                consume = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return consume;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    public interface OnSwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    /**
     * 仅适用于左右切换两个按钮的切换操作
     * @param thisButton
     * @param thatButton
     */
    public void checkLeft(CalendarPanelRadioButton thisButton, CalendarPanelRadioButton thatButton) {
        // thisButton is the left button; the _up drawable marks the checked one.
        thisButton.setIsChecked(true);
        thatButton.setIsChecked(false);
        thisButton.setBackgroundResource(R.drawable.apk_rili_leftbutton_up);
        thatButton.setBackgroundResource(R.drawable.apk_rili_rightbutton);
    }

    /**
     * 仅适用于左右切换两个按钮的切换操作
     * @param thisButton
     * @param thatButton
     */
    public void checkRight(CalendarPanelRadioButton thisButton, CalendarPanelRadioButton thatButton) {
        // Takes the pair in the same order as checkLeft, left button first, and checks the right
        // one.
        thatButton.setIsChecked(true);
        thisButton.setIsChecked(false);
        thisButton.setBackgroundResource(R.drawable.apk_rili_leftbutton);
        thatButton.setBackgroundResource(R.drawable.apk_rili_rightbutton_up);
    }

    public void updateBackgrounds(CalendarPanelRadioButton leftButton, CalendarPanelRadioButton rightButton) {
        // Derives both drawables from the flags, for use after setIsChecked was called directly.
        leftButton.setBackgroundResource(leftButton.isChecked() ? R.drawable.apk_rili_leftbutton_up : R.drawable.apk_rili_leftbutton);
        rightButton.setBackgroundResource(rightButton.isChecked() ? R.drawable.apk_rili_rightbutton_up : R.drawable.apk_rili_rightbutton);
    }

}
