package com.oblatia.pregnancy.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多：0 正在加载，1 加载失败，2 没有更多了
 */
public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_NO_MORE = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = -1;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        addView(textView, textParams);
        setState(STATE_LOADING);
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_FAILED:
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败，请稍后再试");
                break;
            case STATE_NO_MORE:
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("正在加载...");
                break;
        }
    }

    public int getState() {
        return state;
    }
}
