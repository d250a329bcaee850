package com.oblatia.framework.ui.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown to an end time: it shows the time left and counts down each second until it reaches
 * zero. The times are in seconds (as numbers or numeric strings); the server's current time is
 * given so that a wrong phone clock does not matter. Timer type 1 shows "HH:mm:ss", type 2 shows
 * days too ("d天 HH:mm:ss").
 */
public class TimeTextView extends TextView {
    public static final int TYPE_HOURS = 1;
    public static final int TYPE_DAYS = 2;

    private int timerType = TYPE_HOURS;
    private long endElapsed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerType(int timerType) {
        this.timerType = timerType;
        update();
    }

    public void setTime(String endTime, String currentTime) {
        setTime(parse(endTime), parse(currentTime));
    }

    /** Counts down to endTime from currentTime (both in seconds). */
    public void setTime(long endTime, long currentTime) {
        long left = Math.max(0, endTime - currentTime) * 1000L;
        endElapsed = SystemClock.elapsedRealtime() + left;
        update();
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void update() {
        removeCallbacks(tick);
        long left = Math.max(0, endElapsed - SystemClock.elapsedRealtime()) / 1000L;
        long days = left / 86400;
        long hours = timerType == TYPE_DAYS ? (left % 86400) / 3600 : left / 3600;
        String hms = String.format("%02d:%02d:%02d", hours, (left % 3600) / 60, left % 60);
        setText(timerType == TYPE_DAYS && days > 0 ? days + "天 " + hms : hms);
        if (left > 0 && getWindowToken() != null) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
