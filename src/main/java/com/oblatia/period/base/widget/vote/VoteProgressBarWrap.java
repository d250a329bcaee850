/*
 * Wraps a VoteProgressBar and two text views, inflated from layout_vote_progress_wrap straight
 * into this RelativeLayout, and passes progress and text calls through to them. applySkin
 * re-creates the bar's colored drawables and recolors both texts with black_c. The progress
 * accessors do nothing, or return 0, when the bar was not found.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.R;

/**
 * 进度条外部包裹布局
 */

public class VoteProgressBarWrap extends RelativeLayout {
    private VoteProgressBar progressBar;
    private TextView leftText;
    private TextView rightText;

    public VoteProgressBarWrap(Context context) {
        this(context, null);
    }

    public VoteProgressBarWrap(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressBarWrap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteProgressBarWrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the children to it and returns this view, so
        // container is the wrapper itself.
        LayoutInflater inflater = ViewFactory.getInstance(context.getApplicationContext()).getLayoutInflater();
        View container = inflater.inflate(R.layout.layout_vote_progress_wrap, this);
        progressBar = (VoteProgressBar) container.findViewById(R.id.pro_bar);
        leftText = (TextView) container.findViewById(R.id.text_view_1);
        rightText = (TextView) container.findViewById(R.id.text_view_2);
    }

    public void applySkin() {
        if (progressBar != null) {
            // refresh rebuilds the bar's drawables from the current skin colors and redraws it.
            progressBar.refresh();
        }
        if (leftText != null) {
            leftText.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        }
        if (rightText != null) {
            rightText.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        }
    }

    public void setProgress(int pro){
        if (progressBar != null) {
            progressBar.setProgress(pro);
        }
    }

    public int getProgress(){
        // Returns 0 when the layout supplied no pro_bar.
        return progressBar != null ? progressBar.getProgress() : 0;
    }

    public void setLeftText(String text) {
        // Depends on init having found text_view_1 in the layout.
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

}
