package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of a list that loads more: loading (a wheel and text), no more data, failed (tap to
 * retry), or hidden.
 */
public class FootView extends LinearLayout {
    public static final int STATUS_HIDDEN = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_ERROR = 3;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int status;

    public FootView(Context context) {
        this(context, null);
    }

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView);
        setStatus(STATUS_HIDDEN);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        setVisibility(status == STATUS_HIDDEN ? GONE : VISIBLE);
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        if (status == STATUS_LOADING) {
            textView.setText("正在加载…");
        } else if (status == STATUS_COMPLETE) {
            textView.setText("没有更多了");
        } else if (status == STATUS_ERROR) {
            textView.setText("加载失败，点击重试");
        }
    }
}
