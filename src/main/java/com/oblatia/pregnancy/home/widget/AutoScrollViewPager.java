/*
 * Pages a ViewPager forward on a timer and pauses the timer while it is touched. startAutoScroll
 * or startAutoScrollAfter sets autoScrolling and posts one delayed message. MyHandler answers that
 * message by calling scrollToNext and posting the next message after interval, so the loop runs
 * until stopAutoScroll removes the pending message. scrollToNext expects a HotGoodsAdapter and,
 * past the last page, calls restoreItems and removeItems around a jump. dispatchTouchEvent cancels
 * the timer on every event, restarts it on release if a touch began while it ran, and turns a
 * horizontal drag wider than 15dp into its own page step.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblatia.pregnancy.home.ui.home.HotGoodsAdapter;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.WeakReference;

/**
 * ViewPager that pages forward automatically at a fixed interval
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Message code for a scroll tick; scheduleNext and stopAutoScroll remove pending ticks by this
     * code.
     */
    private static final int SCROLL_WHAT = 0;

    private final int defaultInterval = 1500;
    private final int defaultPageStep = 1;
    private final int defaultDirectionValue = 0;
    private final int defaultOverCount = 1;
    /**
     * Milliseconds between ticks; it is read again at each tick, so setInterval takes effect from
     * the next one.
     */
    private long interval = defaultInterval;
    private int pageOverCount = defaultOverCount;
    private int direction = 1;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;

    /**
     * Raw screen X of the last ACTION_DOWN, compared with the X at ACTION_UP to detect a swipe.
     */
    private float downX;
    private boolean autoScrolling = false;
    /**
     * Set when a touch starts while auto scroll is running; release or cancel restarts the timer
     * while it is true.
     */
    private boolean resumeAfterTouch = false;


    private final Handler handler = new MyHandler(this);

    /**
     * Static, with a weak reference, so a queued delayed message does not hold the pager itself;
     * once the pager is collected, the tick is dropped and nothing reschedules.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<AutoScrollViewPager> weakPager;

        public MyHandler(AutoScrollViewPager pager) {
            weakPager = new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    AutoScrollViewPager pager = this.weakPager.get();
                    if (pager != null) {
                        pager.scrollToNext();
                        pager.scheduleNext(pager.interval);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * start auto scroll, first scroll will be performed 'interval' milliseconds later
     */
    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNext(interval);
    }

    /**
     * start auto scroll, first scroll will be performed 'delayMills' milliseconds later
     */
    public void startAutoScrollAfter(int delayMills) {
        autoScrolling = true;
        scheduleNext(delayMills);
    }

    /**
     * stop auto scroll
     */
    private void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void scheduleNext(long mills) {
        // Removing first keeps at most one pending tick, so repeated start calls do not speed up
        // paging.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, mills);

    }

    /**
     * calculate next page index and scroll to
     */
    private void scrollToNext() {

        HotGoodsAdapter adapter = (HotGoodsAdapter) getAdapter();
        int currentItem = getCurrentItem();
        if (adapter == null) return;
        int count = adapter.getCount();
        if (count <= 1) return;

        // Example: current 3, step 1 and count 5 give 4; from 4 the result is 5, which reaches
        // count and takes the wrap branch.
        int nextCurrentItem = currentItem + pageOverCount;
        if (nextCurrentItem >= count) {
            if (!cycle) return;
            // The count is taken before restoreItems, so the jump targets the index equal to the
            // old count.
            int adapterCount = adapter.getCount();
            adapter.restoreItems();
            setCurrentItem(adapterCount, true);
            adapter.removeItems();
            return;
        }

        setCurrentItem(nextCurrentItem, true);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);
        final float x = ev.getRawX();
        // Captured before stopAutoScroll clears the flag, because ACTION_DOWN needs to know
        // whether scrolling was on.
        final boolean wasScrolling = autoScrolling;


        stopAutoScroll();


        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN) {
                downX = x;
                if (wasScrolling) {
                    resumeAfterTouch = true;
                    stopAutoScroll();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (resumeAfterTouch) startAutoScroll();

                int cur = getCurrentItem();

                // A drag wider than 15dp is handled here, and the release is not passed on to the
                // ViewPager. For example, if dp2px gives 30px for 15dp, a 60px drag to the right
                // moves back by pageOverCount.
                if (x - downX > DeviceUtils.dp2px(getContext(), 15)) {
                    setCurrentItem(cur - pageOverCount);
                    return true;
                } else if (x - downX < -DeviceUtils.dp2px(getContext(), 15)) {
                    setCurrentItem(cur + pageOverCount);
                    return true;
                }

            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (resumeAfterTouch) startAutoScroll();
            }
        }

        // Shorter drags and every other event reach the normal ViewPager handling.
        boolean consumed = super.dispatchTouchEvent(ev);

        return consumed;
    }


    // Setter and Getter goes here
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getPageOverCount() {
        return pageOverCount;
    }

    public void setPageOverCount(int pageOverCount) {
        this.pageOverCount = pageOverCount;
    }

    public int getDirection() {
        // Any stored value other than 0 is reported as 1.
        return (direction == 0 ? 0 : 1);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }


}
