package com.velmefen.seeyou.ui.activity.community.views;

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
 * 下拉刷新的头部：下拉时跟着变高，够高松手后保持在刷新高度转圈，刷新完成时显示提示后收起到原始高度。
 */
public class RefreshView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final int holdHeight;
    private int originalHeight;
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
        holdHeight = DeviceUtils.dip2px(context, 50);
        progressBar = new ProgressBar(context);
        int size = DeviceUtils.dip2px(context, 20);
        addView(progressBar, new LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setTextSize(13);
        messageView.setPadding(DeviceUtils.dip2px(context, 8), 0, 0, 0);
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        progressBar.setVisibility(GONE);
    }

    /**
     * 不刷新时保留的高度（像素）
     */
    public void setOriginalHeight(int height) {
        this.originalHeight = Math.max(0, height);
        if (!refreshing) {
            setHeight(originalHeight);
        }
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
        stopAnimation();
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

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** 拉出的高度已够触发刷新 */
    public boolean isReadyToRefresh() {
        return currentHeight - originalHeight >= holdHeight;
    }

    /** 下拉了 dis 像素 */
    public void onPull(float dis) {
        stopAnimation();
        progressBar.setVisibility(VISIBLE);
        messageView.setText(dis / 2 >= holdHeight ? "松开刷新" : "下拉刷新");
        setHeight(originalHeight + Math.max(0, Math.min((int) (dis / 2), holdHeight * 2)));
    }

    /** 未触发刷新时收起 */
    public void reset() {
        animateHeight(originalHeight, 300, null);
    }

    /** 展开到刷新高度并转圈 */
    public void startRefresh() {
        refreshing = true;
        progressBar.setVisibility(VISIBLE);
        messageView.setText("正在刷新");
        animateHeight(originalHeight + holdHeight, 300, null);
    }

    /** 刷新结束：显示提示（可为空）后收起 */
    public void setRefreshComplete(String msg) {
        progressBar.setVisibility(GONE);
        messageView.setText(msg == null ? "" : msg);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHeight(originalHeight, 300, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        refreshing = false;
                        messageView.setText("");
                    }
                });
            }
        }, msg == null || msg.length() == 0 ? 0 : 800);
    }
}
