/*
 * Shows forum ("circle") search results in a paged list. performSearch resets to the first page
 * and calls loadForums, which asks CategorySearchController for results starting at the current
 * list size. The answer arrives in onEventMainThread, which appends it to the forums list that
 * BlockSearchResultAdapter renders. Scrolling onto the footer while no request is pending loads
 * the next batch, and circle add or remove events update rows through the adapter. The loading
 * flag, page counter and forums list are shared by these paths, and the fragment stays registered
 * with ProtocolInterpreter while it is attached.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.OnEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.CategorySearchController;
import com.oblatia.pregnancy.home.event.BlockSearchResultEvent;
import com.oblatia.pregnancy.home.event.CircleAddEvent;
import com.oblatia.pregnancy.home.event.CircleRemoveEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 搜索分类 -- 社区
 */
public class BlockSearchFragment extends SearchBaseFragment {
    @Inject
    CategorySearchController categorySearchController;

    /**
     * Host activity, cast in onAttach and used to report item-click statistics.
     */
    SearchBaseFragment.SearchFragmentCallbacks callbacks;
    private BlockSearchResultAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    private String keyword;

    private int lastVisibleItem;// 最后一行
    /**
     * The adapter receives this same list object, so appending to it or clearing it here changes
     * what the adapter shows on its next refresh.
     */
    private List<ForumDO> forums = new ArrayList<ForumDO>();
    private ListViewFooterController footerController;
    private View footerView;
    /**
     * The request offset comes from forums.size(), so page only decides whether a load is a first
     * load, which clears the list, or a follow-up, which shows the footer spinner.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so the scroll listener cannot start a second page load.
     */
    private boolean loading;

    public BlockSearchFragment() {
        super();
        footerController = ListViewFooterController.getInstance();
    }

    @Override
    public void performSearch(String query, boolean isSearchButtonClick, int searchType) {
        this.keyword = query;
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        listView.setVisibility(View.GONE);
        // Resetting to page 1 makes loadForums clear the old results before it sends the new
        // request.
        page = 1;
        loadForums(query, page);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_topic_search;
    }

    private void loadForums(String query, int page) {
        // Without a connection, only the no-network state is shown: loading stays false and forums
        // is left untouched.
        if (!NetWorkStatusUtils.isConnected(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            if (page > 1) {
                footerController.updateState(footerView, ListViewFooterController.ListViewFooterState.LOADING, "");
            } else {
                forums.clear(); // cleat exist data
            }
            // The offset is the number of items already held. After two batches of 20, the next
            // request starts at 40; on page 1 the list was just cleared, so the offset is 0.
            categorySearchController.searchCircles(query, forums.size());
            loading = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast requires the host to implement SearchFragmentCallbacks. register sits
            // inside the try, so it runs only after the cast succeeds.
            callbacks = (SearchFragmentCallbacks) activity;
            ProtocolInterpreter.getDefault().register(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnItemClickListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onAttach, so the fragment receives no events once it is
        // detached.
        ProtocolInterpreter.getDefault().unRegister(this);
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        listView = (ListView) view.findViewById(R.id.listview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                // Tapping the loading view retries the current keyword as a first load, from
                // offset 0.
                loadForums(keyword, 1);
            }
        });
        setupListView();
    }

    private void setupListView() {

        footerView = footerController.createFooterView(ViewFactory.from(getActivity()).getLayoutInflater());
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setDivider(null);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount counts only forums, so its value equals the list index of the footer
                // view.
                int itemsLastIndex = adapter.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
                    // For example, with 20 forums, first visible index 15 and six visible rows,
                    // lastVisibleItem is 20, the footer's index. page then becomes 2 and the next
                    // batch is requested.
                    if (lastVisibleItem == itemsLastIndex) {
                        page++;
                        loadForums(keyword, page);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem - 1 + visibleItemCount;
            }
        });
        adapter = new BlockSearchResultAdapter(getActivity(), forums, categorySearchController, keyword);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
                if (pos >= forums.size()) {
                    return;
                }
                callbacks.onItemClickStatistics();
                // The pos value includes no header offset, since no header is added. A tap on the
                // footer gives pos == forums.size() and is ignored above.
                final ForumDO forum = forums.get(pos);
                ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToSearchCircleResult(getActivity(), keyword, (int) forum.id);
                categorySearchController.reportForumClick(keyword, pos, forum, keywordSearched);
            }
        });
        loadingView.setStatus(0);
    }

    /**
     * A null list shows no-data. An empty batch undoes the page increment and either marks the
     * footer complete, when earlier results exist, or shows no-data. A non-empty batch is
     * appended.
     */
    public void onEventMainThread(BlockSearchResultEvent event) {
        loading = false;
        if (event.forums != null) {
            footerController.updateState(footerView, ListViewFooterController.ListViewFooterState.NORMAL, "");

            if (event.forums.size() > 0) {
                loadingView.setStatus(0);
                listView.setVisibility(View.VISIBLE);
                forums.addAll(event.forums);
            } else {
                // Rolls back the increment made by the scroll listener, so page again counts only
                // the batches that returned data.
                page -= 1;
                if (forums.size() > 0) {
                    footerController.updateState(footerView, ListViewFooterController.ListViewFooterState.COMPLETE, "");
                } else {
                    listView.setVisibility(View.GONE);
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                }
            }
        } else {
            listView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
        // setJoinFlag also calls notifyDataSetChanged, which is what redraws the list with the
        // newly appended forums.
        adapter.setJoinFlag(keywordSearched);
        // The raw event list is reported as received, so it can be null or empty here.
        categorySearchController.reportBlockSearchResult(event.forums, keyword, keywordSearched);
    }


    @OnEvent("CircleAddEvent")
    public void onCircleAddEvent(CircleAddEvent event) {
        // Only a successful join changes the adapter; the circle id is converted with
        // Integer.valueOf to match setJoined's int parameter.
        if (event != null && event.result.isSuccess()) {
            adapter.setJoined(Integer.valueOf(event.circleId), true);
        }
    }

    @OnEvent("CircleRemoveEvent")
    public void onCircleRemoveEvent(CircleRemoveEvent event) {
        if (event != null && event.result.isSuccess()) {
            adapter.setJoined(event.position, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (footerController != null) {
            footerController.release();
        }
    }
}
