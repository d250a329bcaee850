/*
 * Wraps a pull-to-refresh list so callers can set the adapter and the item-click and scroll
 * listeners on the inner list. It also adds a load-more footer whose visibility, spinner and text
 * are driven through setLoadState. Each constructor builds the footer only after the superclass
 * constructor returns, because the footer is attached to the inner list returned by
 * getRefreshableView.
 */
package com.oblatia.pregnancy.follow.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.follow.base.FollowApp;

public class PullToRefreshListView extends com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView {

    private View footerView;
    private ProgressBar progressBar;
    private TextView loadMoreText;

    public PullToRefreshListView(Context context) {
        super(context);
        initViews();
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
        initViews();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        initFooterView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Delegates to the inner list from getRefreshableView rather than to this wrapper view.
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setDOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Sets the scroll listener on the inner list directly; this class installs no load-more
        // trigger of its own, so callers detect the end of the list themselves.
        getRefreshableView().setOnScrollListener(onScrollListener);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    private void initFooterView() {
        // The layout is inflated through the application context from FollowApp, while the wrapper
        // LinearLayout is built with this view's context.
        footerView = ViewFactory.from(FollowApp.getContext()).getLayoutInflater().inflate(R.layout.listfooter_more,
                null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        progressBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so until the first setLoadState call the footer still takes
        // up its height at the end of the list.
        footerView.setVisibility(View.INVISIBLE);
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.addView(footerView, params);
        // Attached only when the inner list has no footer yet; this overload leaves the row
        // selectable.
        if (getRefreshableView().getFooterViewsCount() == 0)
            getRefreshableView().addFooterView(layout);
    }

    /**
     * 设置底部加载布局文字与是否展示
     *
     * @param state        加载状态
     * @param emptyStrFID  显示的文字
     */
    public void setLoadState(int state, String emptyStrFID) {
        // The caller supplies the text for every visible state. -1 and 1 show the footer with the
        // spinner hidden or shown. 2 shows it with the spinner INVISIBLE, so the spinner keeps its
        // space and the text does not shift. 0 and 3 remove it with GONE, and other values do
        // nothing. Each branch prints and swallows any exception, keeping whatever steps were
        // already applied.
        switch (state) {
            // 加载失败
            case -1:
                try {
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    loadMoreText.setText(emptyStrFID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 隐藏
            case 0:
            case 3:
                try {
                    footerView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 加载中
            case 1:
                try {
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreText.setText(emptyStrFID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 加载完成
            case 2:
                try {
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    loadMoreText.setText(emptyStrFID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
