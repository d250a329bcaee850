/*
 * Shows the community circles that match a search keyword taken from the launching intent. It
 * supports pull-to-refresh, paging when the list is scrolled to its end, and a loading view that
 * also works as a retry button. Every request goes through CircleSearchPresenter.loadBlocks with
 * the keyword. The presenter answers through fillUI, which replaces the list, or loadMore, which
 * appends to it. blockModels is the one list shared by the adapter, the paging count and the
 * empty-state check. Join, leave and login events keep the shown state up to date.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_category.CircleAdapter;
import com.velmefen.seeyou.ui.activity.community.common.RefreshableActivity;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区搜索结果页面
 */
public class CircleSearchResultActivity extends RefreshableActivity implements ICircleSearchView {
	/**
	 * Backs the adapter directly, so changes here appear after notifyDataSetChanged, and its size
	 * is the count sent when the next page is requested.
	 */
	private List<BlockModel> blockModels = new ArrayList<>();
	private CircleAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LoadingView loadingView;
	private String keyword;
	private CircleSearchPresenter presenter;
	private View footerView;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity, such as
	 * an application context.
	 */
	public static void doIntent(Context context, String keyword) {
		Intent intent = new Intent(context, CircleSearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is built first because the load below calls it, and views are built before
		// the load because fillUI and updateEmptyState use them.
		initPresenter();
		initViews();
		loadKeywordResults();
		bindListeners();
	}

	private void initPresenter() {
		presenter = new CircleSearchPresenter(this);
	}


	@Override
	public void loadMore(List<BlockModel> blocks, boolean isChangedSkin) {
		// When the flag is false the footer is just marked complete and nothing is added. When it
		// is true, an empty page ends paging and a non-empty page is appended.
		if (isChangedSkin) {
			if (blocks == null || blocks.size() == 0) {
				ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
			} else {
				ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
				blockModels.addAll(blocks);
				adapter.notifyDataSetChanged();
			}
		} else {
			ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
		}
	}

	@Override
	public void fillUI(List<BlockModel> blocks, boolean isChangedSkin) {
		try {
			// A non-empty result replaces the held list and gets a new adapter; a null or empty
			// one leaves the list unchanged, and updateEmptyState then decides what is shown.
			if (blocks != null && blocks.size() > 0) {
				blockModels.clear();
				blockModels.addAll(blocks);
				adapter = new CircleAdapter(this, blockModels);
				listView.setAdapter(adapter);
				if (isChangedSkin) {
					loadingView.hide();
				}
				if (blockModels.size() == 0) {
					loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.no_circle_tips));
				} else {
					// Pull-to-refresh stays disabled from initViews until the first non-empty
					// result reaches this point.
					pullToRefreshListView.setPullToRefreshEnabled(true);
					ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isChangedSkin) {
				loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
			}
		}

		// Runs after the catch as well, so the visible views follow the list size and the network
		// status.
		updateEmptyState();
	}

	@Override
	public PullToRefreshBase getRefreshableView() {
		return pullToRefreshListView;
	}

	@Override
	public LoadingView getLoadingView() {
		return loadingView;
	}

	@Override
	protected IPresenter getPresenter() {
		return presenter;
	}

	private void loadKeywordResults() {
		keyword = getIntent().getStringExtra("keyword");
		// Concatenating with an empty string shows the text "null" when the extra is missing.
		titleBarCommon.setTitle("" + keyword);
		presenter.loadBlocks(false, keyword, 0);
	}

	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.loadBlocks(false, keyword, 0);
			}
		});
		// Stays disabled until data arrives; the footer is added to the list before any adapter is
		// set on it.
		pullToRefreshListView.setPullToRefreshEnabled(false);
		footerView = ViewUtilController.getInstance().inflateFooter(ViewFactory.from(this).getLayoutInflater());
		listView.addFooterView(footerView);
		ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
		refreshSkin();
	}


	@Override
	public int getLayoutId() {
		return R.layout.layout_circlesearchresult;
	}

	private void loadMoreResults() {
		ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
		// Passes the number of items already held, e.g. 20 after a first page of twenty, while the
		// first load and refreshes pass 0.
		presenter.loadBlocks(false, keyword, blockModels.size());
	}

	private void updateEmptyState() {
		// Chooses between the no-network and no-data messages only when the list is empty; held
		// items are shown whatever the connectivity.
		if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
			if (blockModels.size() == 0) {
				loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
				listView.setVisibility(View.GONE);

			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		} else {
			if (blockModels.size() == 0) {
				loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.no_circle_tips));
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		}
	}

	private void bindListeners() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the loading view retries from the start, passing true as the first
				// argument, unlike the first load and pull-to-refresh.
				presenter.loadBlocks(true, keyword, 0);
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				try {
					// pos is used directly as an index into blockModels; any exception, such as
					// from an index past its end, is caught and printed.
					BlockModel blockModel = blockModels.get(pos);
					YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "ss-ckqz", -334, null);
					// Only positive ids open the circle page.
					if (blockModel.id > 0) {
						CommunityBlockActivity.enterActivity(CircleSearchResultActivity.this, blockModel.id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The list adapter's count includes the footer, so paging starts when the
					// footer row is the last visible one and at least one item is held.
					if (blockModels.size() > 0
							&& listView.getLastVisiblePosition() == listView
							.getAdapter().getCount() - 1) {
						loadMoreResults();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}


	public void onEventMainThread(BlockAddEvent event) {
		// The adapter exists only after the first non-empty fillUI, so earlier events are ignored;
		// this event's id goes through StringUtils.toInt, the remove event's id is passed as is.
		if (event.httpResult != null && event.httpResult.isSuccess() && adapter != null) {
			adapter.updateJoinState(StringUtils.toInt(event.blockId), true);
		}
	}

	public void onEventMainThread(BlockRemoveEvent event) {
		if (event.httpResult != null && event.httpResult.isSuccess() && adapter != null) {
			adapter.updateJoinState(event.blockId, false);
		}
	}

	@Override
	public void onEventMainThread(LoginEvent event) {
		super.onEventMainThread(event);
		// Reloads from the start after login only when a user id above 0 is set.
		if (BeanManager.getInstance().getUserId(this) > 0) {
			presenter.loadBlocks(true, keyword, 0);
		}
	}

	@Override
	protected void onDestroy() {
		// The presenter is detached before the base class teardown.
		if (getPresenter() != null) {
			getPresenter().detach();
		}
		super.onDestroy();
	}
}
