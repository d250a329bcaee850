package com.oblatia.ecobase.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The count-down of a flash sale: hours, minutes and seconds, either with words between them
 * (TIMER_WITH_WORD, the words come from the format callback) or with separators
 * (TIMER_WITH_WORD_SEPARATOR, "hh:mm:ss"). FlashSaleTimerViewManager keeps them by page and tag.
 * <p>State: 0 free (may be reused), 1 ready on a parent, 2 counting, 3 stopped.
 */
public class FlashSaleTimerView {

    public enum TimerStyle {
        TIMER_WITH_WORD,
        TIMER_WITH_WORD_SEPARATOR
    }

    /** Which part of the time a value is. */
    public enum TimerCor {
        HOUR,
        MINUTES,
        SECONDS
    }

    /** Turns a part of the time ("05") into its text. */
    public interface TimerValueFormatCallback {
        String formatValue(@NonNull String strValue, TimerCor timerCor);
    }

    private final TimerStyle timerStyle;
    private final String timerTag;
    private final LinearLayout layout;
    private final TextView hourView;
    private final TextView minuteView;
    private final TextView secondView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerValueFormatCallback valueFormatCallback;
    private int timerState = 0;
    private long endUptime;
    private int interval = 1000;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endUptime - SystemClock.uptimeMillis();
            if (remain <= 0) {
                show(0);
                timerState = 3;
                return;
            }
            show(remain);
            handler.postDelayed(this, interval);
        }
    };

    public FlashSaleTimerView(Activity activity, TimerStyle timerStyle, String tag) {
        this.timerStyle = timerStyle;
        this.timerTag = tag == null ? "" : tag;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        hourView = part(activity);
        minuteView = part(activity);
        secondView = part(activity);
        layout.addView(hourView);
        if (timerStyle == TimerStyle.TIMER_WITH_WORD_SEPARATOR) {
            layout.addView(separator(activity));
        }
        layout.addView(minuteView);
        if (timerStyle == TimerStyle.TIMER_WITH_WORD_SEPARATOR) {
            layout.addView(separator(activity));
        }
        layout.addView(secondView);
        show(0);
    }

    private TextView part(Activity activity) {
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (timerStyle == TimerStyle.TIMER_WITH_WORD_SEPARATOR) {
            tv.setTextColor(0xFFFFFFFF);
            tv.setBackgroundColor(0xFF333333);
            int pad = (int) (2 * activity.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
        } else {
            tv.setTextColor(0xFF333333);
        }
        return tv;
    }

    private TextView separator(Activity activity) {
        TextView tv = new TextView(activity);
        tv.setText(":");
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return tv;
    }

    private String format(long value, TimerCor cor) {
        String str = value < 10 ? "0" + value : String.valueOf(value);
        return valueFormatCallback != null ? valueFormatCallback.formatValue(str, cor) : str;
    }

    private void show(long remainMillis) {
        long seconds = remainMillis / 1000;
        hourView.setText(format(seconds / 3600, TimerCor.HOUR));
        minuteView.setText(format(seconds % 3600 / 60, TimerCor.MINUTES));
        secondView.setText(format(seconds % 60, TimerCor.SECONDS));
    }

    public void setValueFormatCallback(TimerValueFormatCallback valueFormatCallback) {
        this.valueFormatCallback = valueFormatCallback;
        show(timerState == 2 ? Math.max(0, endUptime - SystemClock.uptimeMillis()) : 0);
    }

    public TimerStyle getTimerStyle() {
        return timerStyle;
    }

    public String getTimerTag() {
        return timerTag;
    }

    public int getTimerState() {
        return timerState;
    }

    public View getView() {
        return layout;
    }

    /**
     * Puts the count-down into parent (out of the one it was in).
     */
    public void addToParent(View parent, ViewGroup.LayoutParams layoutParams) {
        removeFromParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(layout, layoutParams);
            if (timerState == 0) {
                timerState = 1;
            }
        }
    }

    /**
     * Takes the count-down out of its parent; false when it had none.
     */
    public boolean removeFromParent() {
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            return true;
        }
        return false;
    }

    /**
     * Counts down remainMillis, showing the time every stepMillis.
     */
    public void startTimer(long remainMillis, int stepMillis) {
        handler.removeCallbacks(tick);
        interval = stepMillis > 0 ? stepMillis : 1000;
        endUptime = SystemClock.uptimeMillis() + remainMillis;
        timerState = 2;
        tick.run();
    }

    /**
     * Stops the count-down; the view becomes free for reuse when release is set.
     */
    public void cancelTimer(boolean release) {
        handler.removeCallbacks(tick);
        timerState = release ? 0 : 3;
    }
}
