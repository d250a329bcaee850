/*
 * Shows a goods list fragment inside a ScrollableLayout, with an optional caller-supplied header
 * above it, all wrapped in a pull-to-refresh frame. The header must be handed in through
 * setHeaderView before initView runs. initView then moves it into the header container, makes this
 * fragment the frame's PtrHandler and creates the goods list fragment. A pull is allowed only
 * while the scrollable layout sits at its top. Starting one asks the goods list fragment to check
 * its prompt, and the frame is closed when that fragment reports completion. The same goods list
 * fragment is the layout's scrollable container, the source of getScrollableChild and the fragment
 * isPromptBlocking returns.
 */
package com.oblatia.ecomain.ui.special;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.pullrefresh.lib.PtrClassicFrameLayout;
import com.quavolix.pullrefresh.lib.PtrDefaultHandler;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrHandler;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableLayout;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.LogUtils;

/**
 *
 * 通用专场列表 带头部
 *
 */

public class SpecialCommonListWithHeader extends SpecialListBaseFragment implements PtrHandler,
        SpecialListBaseFragment.OnScrollableViewListener {

    public static final String TAG = SpecialCommonListWithHeader.class.getSimpleName();
    protected PtrClassicFrameLayout pullToRefreshLayout; // 下拉刷新最外层布局
    protected ScrollableLayout scrollableLayout;

    protected SpecialOnlyGoodsListFragment goodsListFragment;

    /**
     * Scrolls the whole ScrollableLayout to its origin rather than only the list, so the header
     * comes back into view as well; setupGoodsList installs it only when the goods list fragment
     * has no key-to-top listener of its own.
     */
    protected SpecialOnlyGoodsListFragment.OnKeyToTopListener keyToTopListener = new SpecialOnlyGoodsListFragment.OnKeyToTopListener() {
        @Override
        public void onKeyToTopClick() {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
            }
        }

        @Override
        public void onKeyToTopScroll(boolean show) {

        }
    };

    private View goodsListView;
    /**
     * Set through setHeaderView and attached only in initView; while it is null the header
     * container is left as the layout defines it.
     */
    private View headerView;

    public SpecialCommonListWithHeader() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_common_special_with_header;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        pullToRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_pull_to_refresh);
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.layout_scrollable_container);
        // 下拉刷新支持
        RefreshHeader refreshHeader = new RefreshHeader(getActivity());
        pullToRefreshLayout.setHeaderView(refreshHeader); // 刷新头及视图
        pullToRefreshLayout.addPtrUIHandler(refreshHeader);   // 加载下拉头及视图
        // Together these keep the header on screen during a refresh and let a new pull start as
        // soon as the previous one completes.
        pullToRefreshLayout.setEnabledNextPtrAtOnce(true);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);    // 刷新完成后， 顶部头展示相关信息
        pullToRefreshLayout.setPtrHandler(this);
        pullToRefreshLayout.setKeepHeaderWhenRefresh(true); // 刷新过程中一直头展示
        LinearLayout headerContainer = (LinearLayout) view.findViewById(R.id.layout_header_container);
        if (headerView != null) {
            // A View can have only one parent, so it is detached from any earlier container first;
            // adding it while still attached elsewhere makes addView throw IllegalStateException.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerContainer.addView(headerView);
            headerView.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
        }

        // Must come after scrollableLayout is found, because setupGoodsList registers the new list
        // fragment as that layout's scrollable container.
        setupGoodsList();
    }

    /**
     * 这个方法决定头部滚回去后，刷新事件才有效
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // When the layout is scrolled down, this returns false so the gesture scrolls the header
        // back first; only at the top does the library's default content check decide.
        return scrollableLayout.isAtTop() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public View getScrollableChild() {
        // Re-read on every call, so it returns null until setupGoodsList has created the list
        // fragment or when initList was false.
        goodsListView = goodsListFragment!=null?goodsListFragment.getScrollableView():null;
        return goodsListView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This is the goodsListFragment field; the local below shadows it. The completion listener
        // is installed before checkPresentPrompt so the frame's refreshComplete runs when the list
        // reports it is done.
        Fragment frg = isPromptBlocking();
        if(frg!=null && frg instanceof SpecialOnlyGoodsListFragment){
            SpecialOnlyGoodsListFragment goodsListFragment = (SpecialOnlyGoodsListFragment)frg;
            goodsListFragment.setRefreshCompleteListener(new OnRefreshCompleteListener() {
                @Override
                public void onRefreshComplete() {
                    if(pullToRefreshLayout!=null){
                        pullToRefreshLayout.refreshComplete();
                    }
                }
            });
            goodsListFragment.checkPresentPrompt();
        }
    }

    /**
     * 提供给外部设置顶部头
     * @param view 头部视图
     */
    public void setHeaderView(@NonNull View view){
        // Only stored here; a view set after initView is not attached until initView runs again.
        headerView = view;
    }

    private void setupGoodsList() {
        // initList comes from the base fragment; when false, no goods list exists, so
        // getScrollableChild returns null and onRefreshBegin does nothing.
        if(initList){
            LogUtils.d(TAG, " initGoodListFragment");
            this.goodsListFragment = (SpecialOnlyGoodsListFragment)super.initGoodListFragment(getActivity(), R.id.layout_list_container, null, null, true);
            this.scrollableLayout.getHelper().setScrollableContainer(this.goodsListFragment);
            // An existing key-to-top listener on the list fragment is kept rather than replaced.
            if (this.goodsListFragment != null && this.goodsListFragment.getKeyToTopListener() == null) {
                goodsListFragment.setKeyToTopListener(keyToTopListener);
            }
        }
    }

    @Override
    protected Fragment isPromptBlocking() {
        // Exposes the goods list fragment to onRefreshBegin, which acts only when it is a
        // SpecialOnlyGoodsListFragment.
        return goodsListFragment;
    }
}
