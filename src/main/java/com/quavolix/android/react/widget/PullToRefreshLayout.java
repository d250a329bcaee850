package com.quavolix.android.react.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quavolix.android.react.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.DefaultLoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;

/**
 * A container whose content can be pulled down to refresh: pulling past the header's height and
 * letting go shows the header refreshing and calls the listener, until finishRefreshing. The
 * content is the first child; the header stays above it, out of sight until pulled.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float FRICTION = 0.5f;

    private final LoadingLayout header;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean pullToRefreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createHeader(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The header shown while pulling. */
    protected LoadingLayout createHeader(Context context) {
        return new DefaultLoadingLayout(context, 1,
                context.getString(R.string.pull_to_refresh_release_label),
                context.getString(R.string.pull_to_refresh_pull_label),
                context.getString(R.string.pull_to_refresh_refreshing_label));
    }

    protected LoadingLayout getHeader() {
        return header;
    }

    /** Views added later go under the header, in the order given. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child != header && header != null && header.getParent() == this) {
            int headerIndex = indexOfChild(header);
            index = index < 0 || index > headerIndex ? headerIndex : index;
        }
        super.addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true shows the header refreshing (without calling the listener); false is finishRefreshing. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefreshing();
        } else {
            finishRefreshing();
        }
    }

    /** Shows the header refreshing, without calling the listener. */
    public void startRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.refreshing();
        animateTo(headerHeight());
    }

    /** The refresh is over: the header says so and slides away. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.refreshComplete();
        animateTo(0);
    }

    /** The same as finishRefreshing. */
    public void refreshComplete() {
        finishRefreshing();
    }

    private int headerHeight() {
        return Math.max(header.getHeight(), 1);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private void applyOffset() {
        header.setTranslationY(offset - header.getHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                child.setTranslationY(offset);
            }
        }
    }

    private void setOffset(float value) {
        offset = Math.max(0, value);
        applyOffset();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset((ev.getY() - downY) * FRICTION);
                if (offset >= headerHeight()) {
                    header.releaseToRefresh();
                } else {
                    header.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight()) {
                    startRefreshing();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    header.reset();
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
