package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts down: set the kind of timer ({@link #TYPE_TO_START} or {@link #TYPE_TO_END})
 * and the seconds left; it shows "距开始 / 剩余 d天 hh:mm:ss" (or the custom prefix) and ticks each
 * second until zero, when it shows that the sale has ended.
 */
public class EcoTimeTextView extends TextView {

    /** Counts down to the start of the sale. */
    public static final int TYPE_TO_START = 1;
    /** Counts down to the end of the sale. */
    public static final int TYPE_TO_END = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timerType = TYPE_TO_END;
    private long secondsLeft;
    private boolean customPrefixFlag;
    private String customPrefixStr;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            secondsLeft--;
            showTime();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public EcoTimeTextView(Context context) {
        super(context);
    }

    public EcoTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimerType(int timerType) {
        this.timerType = timerType;
    }

    public int getTimerType() {
        return timerType;
    }

    /** Whether the custom prefix replaces the "距开始"/"剩余" text. */
    public void setCustomPrefixFlag(boolean customPrefixFlag) {
        this.customPrefixFlag = customPrefixFlag;
    }

    public void setCustomPrefixStr(String customPrefixStr) {
        this.customPrefixStr = customPrefixStr;
    }

    /**
     * Starts counting down from the given seconds (a timer already running starts over).
     */
    public void setDownTime(long seconds) {
        stopTimer();
        secondsLeft = Math.max(0, seconds);
        showTime();
        if (secondsLeft > 0) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public long getDownTime() {
        return secondsLeft;
    }

    /** Stops the ticking; the text keeps the last time shown. */
    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        stopTimer();
    }

    /** Stops the ticking for good (the page is going away). */
    public void release() {
        stopTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    private String prefix() {
        if (customPrefixFlag && customPrefixStr != null) {
            return customPrefixStr;
        }
        return timerType == TYPE_TO_START ? "距开始" : "剩余";
    }

    private void showTime() {
        if (secondsLeft <= 0) {
            setText(timerType == TYPE_TO_START ? "已开始" : "已结束");
            return;
        }
        long days = secondsLeft / 86400;
        long hours = secondsLeft % 86400 / 3600;
        long minutes = secondsLeft % 3600 / 60;
        long seconds = secondsLeft % 60;
        StringBuilder sb = new StringBuilder(prefix()).append(' ');
        if (days > 0) {
            sb.append(days).append("天 ");
        }
        sb.append(two(hours)).append(':').append(two(minutes)).append(':').append(two(seconds));
        setText(sb.toString());
    }

    private static String two(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }
}
