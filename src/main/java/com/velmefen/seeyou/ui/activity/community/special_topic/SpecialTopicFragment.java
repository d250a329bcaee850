/*
 * Shows one category's topics in a pull-to-refresh list with a footer for loading more. Once the
 * activity is created it reads specialId and catId from its arguments and requests the first page
 * after a 300 ms delay. Results arrive as SpecialTopicsEvent, and only events carrying this
 * fragment's ids are used: an ordinal of 0 or less replaces the list, a positive one appends.
 * isLoading blocks overlapping requests between a request and its matching event, and a
 * TopicDeletedEvent removes the matching topics.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SpecialTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.SpecialTopicListAdapter;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *专题二级分类列表Fragment
 */
public class SpecialTopicFragment extends PeriodBaseFragment {

	private Activity activity;
	private PullToRefreshListView listView;
	private LoadingView loadingView;
	private View footerView;
	private boolean isLoading;
	private SpecialTopicListAdapter listAdapter;
	private int specialId;
	/**
	 * Reads 0 when the arguments carry no catId.
	 */
	private int catId;
	/**
	 * Shared by reference with the list adapter, so it is only changed in place.
	 */
	public List<TopicModel> topics = new ArrayList<TopicModel>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_special_topic_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadFirstPage();
	}

	private void initViews() {
        getRootView().setBackgroundResource(0);
		titleBarCommon.setCustomTitleBar(-1);
		initListView();
		loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestTopics(true);
			}
		});
		// Read after the views are set up but before loadFirstPage sends the request that uses
		// them.
		Bundle bundle = getArguments();
		if (bundle != null) {
			specialId = bundle.getInt("specialId");
			catId = bundle.getInt("catId");
		}
	}

	private void initListView() {
		listView = (PullToRefreshListView) getRootView().findViewById(R.id.pull_list_view);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestTopics(false);
			}
		});
		// Pull-to-refresh stays off until a result brings topics, and updateEmptyState turns it
		// off again when the list is empty.
		listView.setPullToRefreshEnabled(false);
		ListView list = listView.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions inside topics open a topic; other rows such as the footer do
				// nothing.
				if (position <= topics.size() - 1) {
					TopicModel topic = topics.get(position);
					openTopic(topic);
					YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "ckzt", -323, "专题");//统计
                    YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "ztlb-ht", -334, "");
                }
			}
		});
		OnListViewScrollListener onScrollListener = new OnListViewScrollListener(activity.getApplicationContext(), new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (topics.size() == 0) {
					return;
				}
				// More is loaded only when scrolling has stopped, no request is pending and the
				// last visible row reaches the adapter's last item.
				int itemsLastIndex = listAdapter.getCount() - 1;
				boolean isAtBottom = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !isLoading && view.getLastVisiblePosition() >= itemsLastIndex;
				if (isAtBottom) {
					ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
					// The paging cursor is taken from the current topics; the event handler
					// appends when the returned ordinal is above 0.
					int ordinal = CommunityController.getInstance().getFirstOrdinal(topics);
					String publishedDate = CommunityController.getInstance().getFirstPublishedDate(topics);//上拉加载更多
					requestMoreTopics(ordinal, publishedDate);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		onScrollListener.setTag(activity.hashCode());
		list.setOnScrollListener(onScrollListener);
		footerView = ViewUtilController.getInstance().inflateFooter(ViewFactory.from(activity).getLayoutInflater());
		ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
		list.addFooterView(footerView);
		listAdapter = new SpecialTopicListAdapter(activity, topics);
		list.setAdapter(listAdapter);
	}

	private void loadFirstPage() {
		requestTopics(true);
	}

	/**
	 * show decides whether the full-screen loading state appears; pull-to-refresh passes false so
	 * the list stays visible. The request is sent 300 ms later, and since isLoading is already
	 * set, calls made meanwhile are dropped.
	 */
	private void requestTopics(boolean show) {
		if(!isLoading) {
			isLoading = true;
			if (show) {
				loadingView.setStatus(LoadingView.STATUS_LOADING);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CommunityController.getInstance().loadSpecialTopicData(specialId, catId, 0, "");
				}
			}, 300L);
		}
	}

	public void onEventMainThread(SpecialTopicsEvent event) {
		// The activity and every page receive this event, so each fragment drops results for
		// another topic or category.
		if (event.specialId != specialId || event.catId != catId) {
			return;
		}
		// Any matching result, successful or not, ends loading and resets the loading view, pull
		// indicator and footer.
		isLoading = false;
		loadingView.hide();
		listView.onRefreshComplete();
		ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE,
				"");
		if (event.result.isSuccess() && event.model != null && event.model.list != null && event.model.list.size() > 0) {
			listView.setPullToRefreshEnabled(true);
			// An ordinal of 0 or less means a first page or refresh: old topics are cleared and
			// view_style 1 turns images off, any other value turns them on.
			if (event.ordinal <= 0) {
				topics.clear();
				listAdapter.setShowImages(event.model.view_style == 1 ? false : true);//本次请求不是加载更多
			}
			topics.addAll(event.model.list);
			listAdapter.notifyDataSetChanged();
		}
		updateEmptyState();
	}

	/**
	 * With nothing listed it shows no data or no network, turns off pull-to-refresh and resets the
	 * footer.
	 */
	private void updateEmptyState() {
		if (topics.size() == 0) {
			listView.setPullToRefreshEnabled(false);
			if (NetWorkStatusUtils.isConnected(activity)) {
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			} else {
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			}
			ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL,
					"");
		}
	}

	/**
	 * Unlike requestTopics, sends at once with no delay and leaves the loading view alone.
	 */
	private void requestMoreTopics(int ordinal, String publishedDate) {
		if(!isLoading) {
			isLoading = true;
			CommunityController.getInstance().loadSpecialTopicData(specialId, catId, ordinal, publishedDate);
		}
	}

	/**
	 * Any exception thrown while opening the detail is printed and swallowed.
	 */
	private void openTopic(TopicModel topic) {
		try {
			openTopicDetail(topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openTopicDetail(TopicModel topic) {
		TopicDetailActivity.enterActivity(activity.getApplicationContext(),StringUtils.parseInt(topic.id));
	}

	/**
	 * Matches by converting event.topicId with String.valueOf against each text id, removes every
	 * match through the iterator, and notifies the adapter only if something was removed.
	 */
	public void onEventMainThread(TopicDeletedEvent event) {
		boolean isDeleted = false;
		Iterator<TopicModel> iterator = topics.iterator();
		while (iterator.hasNext()) {
			TopicModel topic = iterator.next();
			if (String.valueOf(event.topicId).equals(topic.id)) {
				isDeleted = true;
				iterator.remove();
			}
		}
		if (isDeleted && listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
}
