package com.oblatia.pregnancy.home.widget.pullListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新的列表：列表在顶部时向下拉，由 IRefreshView 显示下拉的过程，拉够距离后松手触发刷新
 */
public class PullToMiddleRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private IRefreshView refreshView;
    private OnRefreshListener onRefreshListener;
    private float startY = -1;
    private boolean pulling;

    public PullToMiddleRefreshListView(Context context) {
        super(context);
    }

    public PullToMiddleRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToMiddleRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshView(IRefreshView refreshView) {
        if (this.refreshView != null && this.refreshView != refreshView) {
            this.refreshView.stopAnimation();
        }
        this.refreshView = refreshView;
    }

    public IRefreshView getRefreshView() {
        return refreshView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 列表滚到了顶部
     */
    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshView == null || refreshView.isRefreshing()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    startY = ev.getRawY();
                }
                float dis = ev.getRawY() - startY;
                if (isAtTop() && (dis > 0 || pulling)) {
                    pulling = true;
                    refreshView.onPull(ev.getRawY(), startY);
                    if (dis > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    startY = -1;
                    if (refreshView.isReadyToRefresh()) {
                        refreshView.startRefresh();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        refreshView.reset();
                    }
                    return true;
                }
                startY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 不经下拉直接显示刷新中
     */
    public void autoRefresh() {
        if (refreshView != null && !refreshView.isRefreshing()) {
            refreshView.autoRefresh();
        }
    }

    /**
     * 刷新结束，头部收起
     */
    public void setRefreshComplete(String msg) {
        if (refreshView != null) {
            refreshView.setRefreshComplete(msg);
        }
    }
}
