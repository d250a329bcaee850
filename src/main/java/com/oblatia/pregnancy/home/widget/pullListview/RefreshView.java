package com.oblatia.pregnancy.home.widget.pullListview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * 列表内的刷新头部：转圈与文字，下拉时拉开，刷新完成后显示提示再收起
 */
public class RefreshView extends LinearLayout implements IRefreshView {

    public interface AnimatorUpdateListener {
        /**
         * 头部已完全展开，可以开始加载
         */
        void onAnimationEnd(Animator animation);
    }

    private ProgressBar progressBar;
    private TextView messageView;
    private int holdHeight;
    private int currentHeight;
    private boolean refreshing;
    private ValueAnimator animator;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        holdHeight = DeviceUtils.dp2px(context, 50);
        progressBar = new ProgressBar(context);
        int size = DeviceUtils.dp2px(context, 20);
        addView(progressBar, new LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setPadding(DeviceUtils.dp2px(context, 8), 0, 0, 0);
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private void setHeight(int height) {
        currentHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else if (lp.height != height) {
            lp.height = height;
            requestLayout();
        }
    }

    private void animateHeight(int to, int duration, Animator.AnimatorListener listener) {
        cancelAnimator();
        animator = ValueAnimator.ofInt(currentHeight, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean isHeaderVisible() {
        return currentHeight > 0 && getVisibility() == VISIBLE;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isReadyToRefresh() {
        return currentHeight >= holdHeight;
    }

    @Override
    public void reset() {
        animateHeight(0, 300, null);
    }

    @Override
    public void stopAnimation() {
        cancelAnimator();
    }

    @Override
    public void onPull(float dis) {
        cancelAnimator();
        progressBar.setVisibility(VISIBLE);
        messageView.setText("");
        setHeight(Math.max(0, Math.min((int) (dis / 2), holdHeight * 2)));
    }

    @Override
    public void onPull(float sh, float sp) {
        onPull(sh - sp);
    }

    @Override
    public void startRefresh() {
        startRefresh(null);
    }

    /**
     * 展开到刷新高度，展开后回调
     */
    public void startRefresh(final AnimatorUpdateListener listener) {
        refreshing = true;
        progressBar.setVisibility(VISIBLE);
        messageView.setText("");
        animateHeight(holdHeight, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
    }

    @Override
    public void autoRefresh() {
        startRefresh(null);
    }

    @Override
    public void setRefreshComplete(String msg) {
        progressBar.setVisibility(GONE);
        messageView.setText(msg);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHeight(0, 300, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        refreshing = false;
                    }
                });
            }
        }, msg == null || msg.length() == 0 ? 0 : 800);
    }
}
