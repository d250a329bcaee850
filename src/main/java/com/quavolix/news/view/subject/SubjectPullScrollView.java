package com.quavolix.news.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 专题页的外层：竖排的头部（横幅）、标签栏、分页。上滑先把头部滚走，标签栏留在顶上，之后交给当前页的列表；
 * 列表在顶上时下滑把头部拉回来；头部全露出时再往下拉，放大横幅，拉够了松手即刷新（updateLayout 提示
 * “松手刷新”，loadingLayout 为刷新中）
 */
public class SubjectPullScrollView extends LinearLayout {
    private final SubjectScrollableHelper helper = new SubjectScrollableHelper();
    private final int touchSlop;
    private final int refreshDistance;
    private View updateLayout;
    private View loadingLayout;
    private ImageView bannerBg;
    private SubjectPullRefreshListView.OnRefreshListener refreshListener;
    private float lastY;
    private float downY;
    private float pullDistance;
    private boolean dragging;
    private boolean refreshing;

    public SubjectPullScrollView(Context context) {
        this(context, null);
    }

    public SubjectPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SubjectScrollableHelper getHelper() {
        return helper;
    }

    /**
     * 刷新时显示的两个提示和随下拉放大的横幅
     */
    public void setLayouts(View updateLayout, View loadingLayout, ImageView bannerBg) {
        this.updateLayout = updateLayout;
        this.loadingLayout = loadingLayout;
        this.bannerBg = bannerBg;
    }

    public void setOnRefreshListener(SubjectPullRefreshListView.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新结束：收起提示，横幅复原
     */
    public void onRefreshComplete(String message, boolean hasData) {
        refreshing = false;
        resetPull();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    /** 头部（第一个子 View）的高度，即最多能滚走多少 */
    private int getMaxScroll() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        // 最后一个（分页）占满头部滚走后剩下的高度
        int fixed = 0;
        for (int i = 1; i < count - 1; i++) {
            fixed += getChildAt(i).getMeasuredHeight();
        }
        int height = Math.max(0, getMeasuredHeight() - fixed);
        View last = getChildAt(count - 1);
        last.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < getMaxScroll()) || (!up && helper.isTop() && !refreshing)) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (getScrollY() > 0 || dy < 0) {
                    int target = (int) Math.max(0, Math.min(getMaxScroll(), getScrollY() - dy));
                    scrollTo(0, target);
                } else if (!refreshing) {
                    pull(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullDistance >= refreshDistance && !refreshing) {
                    refreshing = true;
                    resetPull();
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(VISIBLE);
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    resetPull();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void pull(float delta) {
        pullDistance = Math.max(0, pullDistance + delta);
        if (updateLayout != null) {
            updateLayout.setVisibility(pullDistance >= refreshDistance ? VISIBLE : GONE);
        }
        if (bannerBg != null && bannerBg.getHeight() > 0) {
            float scale = 1f + pullDistance / bannerBg.getHeight();
            bannerBg.setPivotY(0);
            bannerBg.setScaleX(scale);
            bannerBg.setScaleY(scale);
        }
    }

    private void resetPull() {
        pullDistance = 0;
        if (updateLayout != null) {
            updateLayout.setVisibility(GONE);
        }
        if (bannerBg != null) {
            bannerBg.setScaleX(1f);
            bannerBg.setScaleY(1f);
        }
    }
}
