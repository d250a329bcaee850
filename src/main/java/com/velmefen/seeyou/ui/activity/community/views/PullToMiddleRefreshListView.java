package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新的列表：刷新头部（{@link RefreshView}）作为列表的一个头部，在列表中间位置展开。
 */
public class PullToMiddleRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private RefreshView refreshView;
    private RefreshHeaderContentView headerContentView;
    private OnRefreshListener onRefreshListener;
    private boolean pullToRefreshEnable = true;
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

    public void setRefreshView(RefreshView refreshView) {
        if (this.refreshView != null && this.refreshView != refreshView) {
            this.refreshView.stopAnimation();
        }
        this.refreshView = refreshView;
    }

    public RefreshView getRefreshView() {
        return refreshView;
    }

    public void setHeaderContentView(RefreshHeaderContentView headerContentView) {
        this.headerContentView = headerContentView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        this.pullToRefreshEnable = enable;
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshView == null || !pullToRefreshEnable || refreshView.isRefreshing()) {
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
                    refreshView.onPull(dis);
                    if (headerContentView != null) {
                        headerContentView.onPullOffset((int) Math.max(0, dis / 4), getHeight() / 4);
                    }
                    if (dis > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (pulling) {
                    pulling = false;
                    if (headerContentView != null) {
                        headerContentView.reset();
                    }
                    if (refreshView.isReadyToRefresh()) {
                        startRefreshing();
                    } else {
                        refreshView.reset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 进入刷新：头部展开转圈，并通知监听者
     */
    public void startRefreshing() {
        if (refreshView == null || refreshView.isRefreshing()) {
            return;
        }
        refreshView.startRefresh();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * 刷新结束，显示提示后收起
     */
    public void setRefreshComplete(String msg) {
        if (refreshView != null) {
            refreshView.setRefreshComplete(msg);
        }
    }

    /**
     * 刷新结束，不带提示
     */
    public void completeRefresh() {
        setRefreshComplete("");
    }
}
