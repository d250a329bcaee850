package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "like" button: a heart (filled when liked) and the count. A click asks the listener with the
 * state it turns to (as the callers read it: true to like); when it agrees (returns true) the state
 * turns and the count goes up or down from the count it had.
 */
public class PraiseButton extends LinearLayout {

    /** Asked on a click, with whether it is to be liked (the state the click turns to); true lets it turn. */
    public interface OnPraiseButtonClickListener {
        default boolean onPraiseClick(boolean isPraised) {
            return onClick(isPraised);
        }

        default boolean onClick(boolean isPraised) {
            return true;
        }
    }

    private final TextView heartView;
    private final TextView countView;
    private boolean praised;
    private int count;
    private OnPraiseButtonClickListener listener;

    public PraiseButton(Context context) {
        this(context, null);
    }

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        heartView = new TextView(context);
        heartView.setTextSize(16);
        addView(heartView);
        countView = new TextView(context);
        countView.setTextColor(0xFF999999);
        countView.setPadding((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(countView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean turned = !praised;
                int turnedCount = Math.max(0, count + (turned ? 1 : -1));
                if (listener == null || listener.onPraiseClick(turned)) {
                    setPraiseState(turned);
                    setPraiseCount(turnedCount);
                }
            }
        });
        update();
    }

    public void setOnPraiseButtonListener(OnPraiseButtonClickListener listener) {
        this.listener = listener;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraiseState(boolean praised) {
        this.praised = praised;
        update();
    }

    public int getPraiseCount() {
        return count;
    }

    public void setPraiseCount(int count) {
        this.count = count;
        update();
    }

    private void update() {
        heartView.setText(praised ? "♥" : "♡");
        heartView.setTextColor(praised ? 0xFFFF5073 : 0xFF999999);
        countView.setText(count > 0 ? String.valueOf(count) : "赞");
    }
}
