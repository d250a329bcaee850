package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The plain header: a text that tells the user to pull, to release, or that it is refreshing,
 * with a spinner while refreshing.
 */
public class DefaultLoadingLayout extends LoadingLayout {
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private final int mode;

    public DefaultLoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
                                String refreshingLabel) {
        super(context);
        this.mode = mode;
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerText = new TextView(context);
        headerText.setPadding(pad / 2, 0, 0, 0);
        headerText.setText(pullLabel);
        row.addView(headerProgress);
        row.addView(headerText);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onReset() {
        headerText.setText(pullLabel);
        headerProgress.setVisibility(View.GONE);
    }

    @Override
    public void onPullToRefresh() {
        headerText.setText(pullLabel);
    }

    @Override
    public void onReleaseToRefresh() {
        headerText.setText(releaseLabel);
    }

    @Override
    public void onRefreshing() {
        headerText.setText(refreshingLabel);
        headerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setTextColor(int color) {
        headerText.setTextColor(color);
    }
}
