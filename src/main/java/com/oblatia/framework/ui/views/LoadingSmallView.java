package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small spinning wheel over a picture while it loads: setStatus(STATUS_LOADING) shows it, c()
 * (or setStatus(STATUS_HIDDEN)) hides it.
 */
public class LoadingSmallView extends FrameLayout {
    public static final int STATUS_HIDDEN = 0;
    public static final int STATUS_LOADING = 1;

    private final ProgressBar progressBar;
    private int status;

    public LoadingSmallView(Context context) {
        this(context, null);
    }

    public LoadingSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(STATUS_HIDDEN);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        setVisibility(status == STATUS_HIDDEN ? GONE : VISIBLE);
    }

    /** Hides the wheel. */
    public void c() {
        setStatus(STATUS_HIDDEN);
    }
}
