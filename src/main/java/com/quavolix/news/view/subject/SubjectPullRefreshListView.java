package com.quavolix.news.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

/**
 * 专题子页的列表：在最顶上（且外层的头部已全露出）时下拉，放大横幅（scaleView），拉够了松手即刷新；
 * 提示放在列表头里（updateLayout “松手刷新”，loadingLayout 刷新中）
 */
public class SubjectPullRefreshListView extends ListView {

    /**
     * 下拉刷新
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int refreshDistance;
    private ImageView scaleView;
    private View updateLayout;
    private View loadingLayout;
    private SubjectPullScrollView scrollLayout;
    private OnRefreshListener refreshListener;
    private float lastY = -1;
    private float pullDistance;
    private boolean refreshing;

    public SubjectPullRefreshListView(Context context) {
        this(context, null);
    }

    public SubjectPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setScaleView(ImageView scaleView) {
        this.scaleView = scaleView;
    }

    public void setLayouts(View updateLayout, View loadingLayout, SubjectPullScrollView scrollLayout) {
        this.updateLayout = updateLayout;
        this.loadingLayout = loadingLayout;
        this.scrollLayout = scrollLayout;
        if (updateLayout != null) {
            updateLayout.setVisibility(GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新结束：收起提示；给了文字时提示它
     */
    public void onRefreshComplete(String message, boolean hasData) {
        refreshing = false;
        resetPull();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
        if (message != null && message.length() > 0) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isAtTop() {
        boolean listTop = getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
        return listTop && (scrollLayout == null || scrollLayout.getScrollY() == 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!refreshing && isAtTop() && (dy > 0 || pullDistance > 0)) {
                    pull(dy / 2);
                    if (pullDistance > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pullDistance >= refreshDistance) {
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
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void pull(float delta) {
        pullDistance = Math.max(0, pullDistance + delta);
        if (updateLayout != null) {
            updateLayout.setVisibility(pullDistance >= refreshDistance ? VISIBLE : GONE);
        }
        if (scaleView != null && scaleView.getHeight() > 0) {
            float scale = 1f + pullDistance / scaleView.getHeight();
            scaleView.setPivotY(0);
            scaleView.setScaleX(scale);
            scaleView.setScaleY(scale);
        }
    }

    private void resetPull() {
        pullDistance = 0;
        if (updateLayout != null) {
            updateLayout.setVisibility(GONE);
        }
        if (scaleView != null) {
            scaleView.setScaleX(1f);
            scaleView.setScaleY(1f);
        }
    }
}
