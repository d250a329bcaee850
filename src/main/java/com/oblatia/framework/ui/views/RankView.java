package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A user's level as a small badge ("Lv3"), its colour deeper for higher levels; hidden for none.
 */
public class RankView extends TextView {
    private static final int[] COLORS = {0xFFFFB3C1, 0xFFFF8FA5, 0xFFFF6C89, 0xFFFF5073, 0xFFE83A5E};
    private int rank;

    public RankView(Context context) {
        super(context);
        init();
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
        if (rank <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setText("Lv" + rank);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        bg.setColor(COLORS[Math.min(COLORS.length - 1, (rank - 1) / 3)]);
        setBackgroundDrawable(bg);
    }
}
