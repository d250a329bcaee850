/*
 * Extends a parallax list view with a load-more footer and a bottom-of-list trigger. Construction
 * inflates the footer, hidden, and attaches it wrapped in a LinearLayout. setOnLoadMoreListener
 * installs a scroll listener that calls onLoadMore when scrolling stops with the last row visible.
 * The caller then drives the footer's spinner and text through setLoadState as loading starts,
 * fails or runs out.
 */
package com.oblatia.pregnancy.follow.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;

public class ParallaxListview extends com.oblatia.framework.ui.views.ParallaxListview{

    /**
     * Read when the scroll listener fires rather than captured when it is built, so the listener
     * from the latest setOnLoadMoreListener call is the one invoked, and setting null turns the
     * trigger off.
     */
    protected OnLoadMoreListener onLoadMoreListener;
    private View footerView;
    private ProgressBar progressBar;
    private TextView loadMoreText;


    public ParallaxListview(Context context) {
        this(context, null);
    }

    public ParallaxListview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        super.setOnLoadMoreListener(onLoadMoreListener);
        this.onLoadMoreListener = onLoadMoreListener;
        // Each call installs a new scroll listener through the superclass, wrapped in
        // OnListViewScrollListener together with the view's context.
        super.setOnScrollListener(new OnListViewScrollListener(getContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try{
                    // 当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // 判断是否滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // Example: with getCount() at 20, onLoadMore runs only when position
                            // 19 is the last visible one as scrolling goes idle; any exception
                            // from the callback is printed and swallowed, so scrolling carries on.
                            if (ParallaxListview.this.onLoadMoreListener != null) {
                                ParallaxListview.this.onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
    }

    protected void initView() {
        addLoadMoreFooter();
    }

    protected void addLoadMoreFooter() {
        footerView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        progressBar.setVisibility(View.GONE);
        // The footer starts GONE while its LinearLayout wrapper stays attached, so hiding it
        // collapses the row without removing it from the list.
        footerView.setVisibility(View.GONE);
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.addView(footerView, params);
        // Added only when the list has no footer yet, so there is a single load-more row; the
        // false argument makes that row non-selectable.
        if (getFooterViewsCount() == 0) addFooterView(layout, null, false);
    }

    /**
     * -1 shows the failure text, 1 shows the spinner, 3 hides the footer and other values do
     * nothing. States 0 and 2 change only the spinner and text, so after setLoadState(1) then
     * setLoadState(2) the footer stays visible with the end text, while a footer never shown stays
     * hidden.
     */
    public void setLoadState(int state) {
        switch (state) {
            // 加载失败
            case -1:
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadMoreText.setText("加载失败！");
                break;
            // 没有更多内容
            case 0:
            case 2:
                progressBar.setVisibility(View.GONE);
                loadMoreText.setText("没有更多内容了");
                break;
            // 加载中
            case 1:
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadMoreText.setText("正在加载更多...");
                break;
            // 隐藏
            case 3:
                footerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
