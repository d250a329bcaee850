package com.quavolix.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.pullrefresh.lib.PtrDefaultHandler;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;

/**
 * A pull-to-refresh layout around its own list; refresh and load-more can each be switched off.
 */
public class PtrRecyclerViewFrameLayout extends PtrFrameLayout {

    /** Called for a pull (refresh) or at the end of the list (load more). */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final PtrRecyclerView recyclerView;
    private boolean closeRefresh;
    private boolean closeLoadMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public PtrRecyclerViewFrameLayout(Context context) {
        this(context, null);
    }

    public PtrRecyclerViewFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrRecyclerViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PullRefreshHeadView header = new PullRefreshHeadView(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        recyclerView = new PtrRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !closeRefresh && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshListener != null) refreshListener.onRefresh();
                else refreshComplete();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!closeLoadMore && loadMoreListener != null && dy > 0 && !view.canScrollVertically(1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setCloseRefresh(boolean close) {
        closeRefresh = close;
    }

    public void setCloseLoadMore(boolean close) {
        closeLoadMore = close;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
