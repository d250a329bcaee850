/*
 * Shows search results as tabs in a ViewPager. initView reads the keyword and source from the
 * arguments, sets up a load-state helper whose reload reruns the search, and starts the first
 * search. search is also called by the activity for later keyword clicks. On success, showTabs
 * builds one SearchResultFragment per returned tab, selects the default tab, and refreshes a
 * page's list when that page is selected. A missing or empty tab list shows the empty state, and a
 * failure shows the error state.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.levylin.loader.helper.listener.OnReloadListener;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.globalsearch.adapter.BaseFragmentPagerAdapter;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.globalsearch.fragment.SearchResultFragment;
import com.oblatia.globalsearch.helper.SearchResultLoadStateHelper;
import com.oblatia.globalsearch.manager.SearchManager;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.sdk.common.http.mountain.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索结果Fragment
 */
public class GlobalSearchResultFragment extends PregnancyHomeBaseFragment {

    private ViewPager viewPager;
    private BaseFragmentPagerAdapter pagerAdapter;
    private AdvancedPagerSlidingTabStrip tabStrip;

    private SearchResultLoadStateHelper loadStateHelper;
    /**
     * Taken when each search starts and copied onto every tab of its result.
     */
    private long searchStartTime;
    private List<SearchResultFragment> searchFragments;

    private String keyword;

    private Call searchCall;
    private int fromType;

    @Override
    protected void initView(View view) {
        // Must run first, because the search below and the reload listener both use keyword and
        // fromType.
        loadArguments();
        titleBarCommon.setCustomTitleBar(-1);
        tabStrip = (AdvancedPagerSlidingTabStrip) view.findViewById(R.id.act_search_result_tab);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        viewPager = (ViewPager) view.findViewById(R.id.act_search_result_vp);
        View contentView = view.findViewById(R.id.act_search_result_content_ll);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.act_search_result_loading_view);
        loadStateHelper = new SearchResultLoadStateHelper(contentView, loadingView);
        loadStateHelper.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                search(keyword);
            }
        });
        // The first search uses the keyword from the arguments, which is the activity's
        // currentKeyword.
        search(keyword);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_globalsearch_result;
    }

    public void loadArguments() {
        Bundle bundle = getArguments();
        keyword = bundle.getString(GlobalSearchActivity.EXTRA_KEYWORD);
        fromType = bundle.getInt(GlobalSearchActivity.EXTRA_FROM);
    }

    /**
     * 搜索
     */
    public void search(String keyword) {
        // Storing the keyword means a reload and the new tab fragments use the latest search term.
        this.keyword = keyword;
        loadStateHelper.showLoading();
        SearchManager searchManager = SearchManager.getInstance();
        searchStartTime = System.currentTimeMillis();
        searchCall = searchManager.search(keyword, 0, 0, fromType, new SimpleCallBack() {
            @Override
            public void onSuccess(NetResponse response, Object result) {
                // The result is cast to SearchResultEntity before the tabs are built.
                onEntityReceived(response, (SearchResultEntity) result);
            }

            public void onEntityReceived(NetResponse<SearchResultEntity> result, SearchResultEntity entity) {
                showTabs(entity);
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                loadStateHelper.showError(true, error);
            }
        });
    }

    private void showTabs(SearchResultEntity resultEntity) {
        List<SearchResultEntity.Tab> tabs = resultEntity.getTabs();
        // Returns before touching the pager, so a search with no tabs leaves the previous adapter
        // in place behind the empty state.
        if (tabs == null || tabs.isEmpty()) {
            loadStateHelper.showEmpty();
            return;
        }
        loadStateHelper.showContent();
        List<String> titles = new ArrayList<>(tabs.size());
        searchFragments = new ArrayList<>(tabs.size());
        // Defaults to the first tab. If several tabs are marked default, the last one wins. For
        // example, tabs A, B (default), C select index 1.
        int currentItem = 0;
        for (int i = 0; i < tabs.size(); i++) {
            SearchResultEntity.Tab tab = tabs.get(i);
            tab.setSearch_time(searchStartTime);
            titles.add(tab.getName());
            searchFragments.add(SearchResultFragment.newInstance(tab, keyword, fromType));
            if (tab.is_default()) currentItem = i;
        }
        pagerAdapter = new BaseFragmentPagerAdapter(getActivity().getSupportFragmentManager(),
                searchFragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the tab count keeps every page alive. With 3 tabs the limit is 3,
        // so switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setCurrentItem(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                //滑动到某一页时，刷新列表
                if (i < searchFragments.size()) {
                    SearchResultFragment resultFragment = searchFragments.get(i);
                    if (resultFragment != null) resultFragment.refreshList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setViewPager(viewPager);
        // The strip is aligned with whichever page the pager ended on.
        tabStrip.setSelectItem(viewPager.getCurrentItem());
        // A lone tab needs no strip, so it is hidden.
        if (searchFragments != null && searchFragments.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last search call, if one was made.
        if (searchCall != null) searchCall.cancel();
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Only a logout closes the host activity; other login events are ignored.
        if (event.isLogout) {
            getActivity().finish();
        }
    }
}
