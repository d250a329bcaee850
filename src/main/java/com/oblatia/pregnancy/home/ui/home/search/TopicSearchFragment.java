/*
 * Shows topic search results one page at a time. performSearch or a tap on the loading view loads
 * page 1, and scrolling to the footer asks for the next page. Each TopicSearchResultEvent appends
 * formatted rows to results, the list the adapter displays. loadPage sets loading and clears
 * results for page 1; the event handler clears loading, appends rows, or undoes the page increment
 * when a page comes back empty. initView must run before any search, since loadPage and the
 * handler use the views and adapter it creates.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.SearchResultFormatModel;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.home.event.TopicSearchResultEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.pregnancy.home.controller.CategorySearchController;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 帖子搜索页面
 * 
 */
public class TopicSearchFragment extends SearchBaseFragment {

	@Inject
	CategorySearchController categorySearchController;
	/**
	 * Last requested page, starting at 1; the scroll listener raises it and an empty result lowers
	 * it again.
	 */
	int page = 1;
	boolean loading;
	int lastVisibleItem;
	List<SearchResultFormatModel> results = new ArrayList<SearchResultFormatModel>();
	TopicSearchResultAdapter adapter;
	String keyword;
	SearchFragmentCallbacks callbacks;
	/** ListView 脚 */
	private View footerView;
	private ListViewFooterController footerController = ListViewFooterController
			.getInstance();
	private ListView listView;
	private LoadingView loadingView;

	@Override
	public void performSearch(String keyword, boolean more, int categoryId) {
		this.keyword = keyword;
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		// A new search starts again from page 1.
		page = 1;
		loadPage(keyword, page);
	}

	/**
	 * Without a connection it only shows the no-network state and leaves loading false, so a later
	 * scroll or tap can retry.
	 */
	final void loadPage(String keyword, int page) {
		if (!NetWorkStatusUtils.isConnected(getActivity())) {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			return;
		}
		// Later pages show a loading footer and keep earlier rows; page 1 drops the old rows, but
		// the adapter is only refreshed when the result event arrives.
		if (page > 1) {
			footerController.updateState(footerView,
					ListViewFooterController.ListViewFooterState.LOADING, "");
		} else {
			results.clear();
		}
		categorySearchController.loadTopics(keyword, page);
		loading = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (SearchFragmentCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnItemClickListener");
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_topic_search;
	}

	@Override
	protected void initView(View view) {
		titleBarCommon.setCustomTitleBar(-1);
		listView = (ListView) view.findViewById(R.id.listview);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPage(keyword, 1);
			}
		});
		setupListView();
	}

	private void setupListView() {
		footerView = footerController.createFooterView(LayoutInflater.from(getActivity()));
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setDivider(null);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				int numberOfItems = adapter.getCount();
				// Loads the next page only when scrolling stops, no request is pending and the
				// bottom row is the footer: with 20 adapter rows the footer is row 20, so
				// lastVisibleItem must equal 20.
				if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !loading && lastVisibleItem == numberOfItems) {
					page += 1;
					loadPage(keyword, page);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {
				// Index of the bottom visible row: first visible 15 plus 6 visible rows minus 1
				// gives 20.
				lastVisibleItem = i - 1 + i2;
			}
		});
		adapter = new TopicSearchResultAdapter(getActivity(), results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Positions past the results, such as the footer row, are ignored.
				if (i >= results.size()) {
					return;
				}
				callbacks.onItemClickStatistics();
				// The row's rawModel is cast to TopicDO, whose id and forum_id pick the topic
				// opened through the community stub.
				TopicDO rawModel = (TopicDO) results.get(i).rawModel;
				ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToTopic(
						getActivity(), String.valueOf(rawModel.id), rawModel.forum_id);
			}
		});
		loadingView.setStatus(0);
	}

	/**
	 * A null list shows the no-data state and a non-empty list is appended. An empty list undoes
	 * the page increment, then shows the complete footer if rows exist or the no-data state if
	 * none do.
	 */
	public void onEventMainThread(TopicSearchResultEvent event) {
		loading = false;
		if (event.topics != null) {
			footerController.updateState(footerView,
					ListViewFooterController.ListViewFooterState.NORMAL, "");
			if (event.topics.size() > 0) {
				loadingView.setStatus(0);
				listView.setVisibility(View.VISIBLE);
				for (TopicDO tdo : event.topics) {
					results.add(SearchResultFormatModel.format(tdo));
				}
			} else {
				// Example: page 3 comes back empty, page returns to 2, and the next scroll to the
				// footer asks for page 3 again.
				page--;
				if (results.size() > 0) {
					footerController.updateState(footerView,
							ListViewFooterController.ListViewFooterState.COMPLETE,
							"");
				} else {
					listView.setVisibility(View.GONE);
					loadingView.setStatus(LoadingView.STATUS_NODATA);
				}
			}
		} else {
			listView.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_NODATA);
		}
		adapter.notifyDataSetChanged();
	}
}
