/*
 * Shows a paged list of can-eat or can-do search results, choosing which by the host activity's
 * getType(), where 0 is eat and 1 is do. A search from the arguments or from doSearch resets the
 * paging state and clears the list. requestData then asks the injected controller for a page at
 * the current offset, and the answer comes back through onEventMainThread, which appends it,
 * advances the offset and updates the footer and LoadingView. Scrolling near or to the end calls
 * loadMore, which reuses the same request path with isLoadingMore set. The flags isRequesting,
 * isRefreshing and isLoadingMore are shared between these steps and decide both the UI state and
 * how an empty page is read.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.tools.event.CanEatOrDoSearchEvent;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoSearchFragment extends SearchBaseFragment{
    public static final String FROM_KEY = "from";
	public static final int STATUS_EMPTY = 2;
	public static final int STATUS_ERROR = 3;
	public static final int STATUS_CONTENT = 4;
	public static final int STATUS_NO_NETWORK = 5;
	public static final int PAGE_SIZE_LIMIT = 60;
	/**
	 * True while a pull refresh is in flight; onEventMainThread then skips adding the results it
	 * receives.
	 */
	private boolean isRefreshing;
	private boolean isLoadingMore;
	/**
	 * Set just before a controller request and cleared when a matching event arrives; the scroll
	 * handlers check it so one page is not requested twice.
	 */
	private boolean isRequesting;
	/**
	 * Index of the last visible row, recomputed in onScroll and read by onScrollStateChanged.
	 */
	private int lastVisibleItem;
	private CanDoAdapter canDoAdapter;
	private CanEatAdapter canEatAdapter;
	private SearchFragmentCallbacks callbacks;
	/**
	 * Filters passed through to searchCanEat; they are kept between calls because search() reuses
	 * them.
	 */
	private int mattersType;
	private int crowdType;
	@Inject
	CanEatOrDoSearchController controller;
	ListView listView;
	View footerView;
	int categoryId;
	/**
	 * Read from the allow argument, sent with can-do searches, and compared with event.total to
	 * decide whether an event belongs to this fragment.
	 */
	int allowType;
	private int source;
	private Button loadMoreButton;
	private PullToRefreshListView pullToRefreshListView;
	private LoadingView loadingView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private String keyword;
	/**
	 * Paging position sent to the controller; doSearch resets it to 0 and each non-empty page
	 * raises it by 20.
	 */
	private int offset = 0;
   /**
    * 0 selects the eat list and adapter, 1 the do list and adapter; it is refreshed from callbacks
    * before adapter setup and before each new search.
    */
   public int type = 0;
	/**
	 * Set false only when a first search returns nothing; onScroll needs it true to load more.
	 */
	private boolean hasMore = true;
	private final List<CanEatListDO> eatList = new ArrayList<>();
	private final List<CanDoListDO> doList = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement SearchFragmentCallbacks, otherwise attaching fails with
		// a ClassCastException carrying the activity's description.
		try {
			callbacks = (SearchFragmentCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnItemClickListener");
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.can_eat_or_do_search_fragment;
	}

	@Override
	protected void initView(View rootView) {
		titleBarCommon.setCustomTitleBar(-1);
		pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pulllistview);
		loadingView = (LoadingView) rootView
				.findViewById(R.id.loadingView);
		// The list and its adapter are set up before the loading view, which starts in status 0.
		initListView();
        initLoadingView();
	}	
	
	@Override
	public void searchWithArguments() {
			Bundle bundle = getArguments();
			if (bundle != null) {
			  // Keyword and categoryId are locals passed straight to search, while the other
			  // values go into fields that later requests read.
			  String keyword = bundle.getString("keyword");
        int categoryId = bundle.getInt("CategoryId",0);
        mattersType = bundle.getInt("matters",0);
        crowdType = bundle.getInt("crowd", 0);
        allowType = bundle.getInt("allow");
        source = bundle.getInt(FROM_KEY,0);
	    search(keyword,false,categoryId);
			}
		// Auto search is switched off even when no arguments were given.
		setAutoSearch(false);
	}

	@Override
	public void search(String keyword, boolean isNeedCache, int categoryId) {
		// isNeedCache is not used here; the cache choice comes from callbacks at request time, and
		// the stored matters and crowd filters are reused.
		doSearch(keyword, categoryId, mattersType, crowdType);
	}
	
	/**
	 * 初始化Adapter
	 */
	private void setupAdapter() {
        if (callbacks != null){
            type = callbacks.getType();
        }
		// Any type other than 0 or 1 leaves both adapters null, which hasNoAdapter reports, so the
		// scroll handlers do nothing.
		if (type == 0) {
			canEatAdapter= new CanEatAdapter(getActivity(), eatList,null);
            listView.setAdapter(canEatAdapter);
		} else if (type == 1) {
            canDoAdapter = new CanDoAdapter(getActivity(),doList);
            listView.setAdapter(canDoAdapter);
		}
	}

    private boolean hasNoAdapter(){
        return canEatAdapter == null && canDoAdapter == null;
    }

    private BaseAdapter currentAdapter(){
        if (hasNoAdapter()){return null;};
        // When both adapters exist the do adapter wins; each setupAdapter call creates only one of
        // them.
        return canDoAdapter == null?canEatAdapter:canDoAdapter;
    }
	
	private void initListView(){
		listView = pullToRefreshListView.getRefreshableView();
		listView.setClipToPadding(false);
        footerView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		// The footer is added before the adapter is set and stays hidden until updateLoadMoreState
		// shows it.
		listView.addFooterView(footerView);
      listView.setDivider(null);

		setupAdapter(); // 初始化Adapter
		// Pulling is switched off here, so the refresh listener below does not fire from a pull
		// while this setting holds.
		pullToRefreshListView.setPullToRefreshEnabled(false);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
                    if (!hasNoAdapter()){
                        // Once scrolling stops with the last visible index equal to the adapter
                        // count, the next page is requested; exceptions here are only printed.
                        int totalItemCount = currentAdapter().getCount();
                        // 滚动到最底部
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && !isRequesting && lastVisibleItem == totalItemCount) {
                            loadMore();
                        }
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 5 with 12 rows visible gives lastVisibleItem 16.
				lastVisibleItem = firstVisibleItem - 1 + visibleItemCount;
                if (!hasNoAdapter()){
                    // Prefetch threshold: with 40 adapter items this is 30, so the next page is
                    // asked for when row 30 becomes the last visible one; the equality test fires
                    // only on that exact index.
                    totalItemCount = currentAdapter().getCount() - 10;
                    // 距底部10条时加载更多
                    if (!isRequesting && lastVisibleItem == totalItemCount && hasMore) {
                        loadMore();
                    }
                    // 滚动到最底部
                    if (!isRequesting && lastVisibleItem == currentAdapter().getCount()+2 && hasMore) {
                        loadMore();
                    }
                }
			}
		});
		// 设置ListView中选项的触发事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                if (type == 0){
                    // A position equal to the list size is the footer row, which is ignored.
                    if (eatList.size() != position) {
                        onItemSelected(eatList.get(position),position);
                    }
                }else if (type == 1){
                    if (doList.size() != position) {
                        // Only can-do clicks are logged to analytics before the selection is
                        // handled.
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(),"nbnz-sx");
                        onItemSelected(doList.get(position),position);
                    }
                }
			}
		});
	}

    private void initLoadingView(){
        // A tap on the loading view retries requestData with whatever refresh and load-more flags
        // are current.
        loadingView.setStatus(0);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }


    public void doSearch(String keyword,int categoryId,int mattersType,int crowdType) {
			// 请求接口
        if (callbacks != null){
            type = callbacks.getType();
        }
        this.keyword = keyword;
			this.categoryId = categoryId;
			// A new search starts from the first page with both paging flags cleared, so
			// requestData takes the first-load branch.
			offset = 0;
			isRefreshing = false;
			isLoadingMore = false;
			this.mattersType = mattersType;
			this.crowdType = crowdType;
			// 隐藏软键盘
		DeviceUtils.hideKeyboard(getActivity());
			// Only the list of the current type is cleared and its adapter notified, so old
			// results disappear before the request goes out.
			if (type == 0){
					eatList.clear();
				if (canEatAdapter != null) {
					canEatAdapter.notifyDataSetChanged();
				}
			}else if(type == 1){
					doList.clear();
				if (canDoAdapter != null ) {
					canDoAdapter.notifyDataSetChanged();
				}
			}
		requestData();
	}

	/**
	 * 加载更多数据
	 */
	private void loadMore() {
		isRefreshing = false;
		isLoadingMore = true;
       // The request is made only when cached data may be used or the network is up; otherwise
       // nothing happens and the flags stay set.
       if (callbacks.isNeedCache() || NetWorkStatusUtils.isNetworkAvailable(getActivity())){
			requestData();
		}
	}

    private void refresh() {
        // requestData repeats the network check and shows the no-network state itself when that
        // check fails.
        isRefreshing = true;
        isLoadingMore = false;
        if (!callbacks.isNeedCache() || NetWorkStatusUtils.isNetworkAvailable(getActivity())){
            requestData();
        }
    }
	
	/**
	 *  请求接口
	 */
	private void requestData() {
      // Proceeds when callbacks exist and either the cache is allowed or the network is available;
      // otherwise the list is hidden and the no-network state shown.
      if (callbacks != null && (callbacks.isNeedCache() || NetWorkStatusUtils.isNetworkAvailable(getActivity()))){
			// The flags choose the UI: refresh shows the pull indicator, load more shows the
			// footer spinner, and a first load hides the footer and shows the full loading view.
			if (isRefreshing) {
				pullToRefreshListView.setRefreshing();
				loadingView.setStatus(0);
			} else {
				if (isLoadingMore) {
					updateLoadMoreState(LOAD_MORE_STATE.LOADING);
					loadingView.setStatus(0);
				} else {
					updateLoadMoreState(LOAD_MORE_STATE.GONE);// 首次加载时将加载更多隐藏
					loadingView.setStatus(LoadingView.STATUS_LOADING);
				}
			}
			// Set before the controller call; onEventMainThread clears it when the matching result
			// event arrives.
			isRequesting = true;
			listView.setVisibility(View.VISIBLE);
			if (type == 0) {
				controller.searchCanEat(getActivity(), callbacks.isNeedCache(),
						keyword, offset, categoryId, mattersType, crowdType);
            }else if (type == 1){
				controller.searchCanDo(getActivity(), callbacks.isNeedCache(),
						keyword, offset, categoryId,allowType);
            }
		} else {
			listView.setVisibility(View.GONE);
			updateLoadMoreState(LOAD_MORE_STATE.GONE);
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
	}

	
	/**
	 * 选中ListView中选项后的回调方法
	 * @param item
	 * @param position
	 */
	private void onItemSelected(Object item, int position){
	  // The host handles the click first, then the click is reported with the list size, position,
	  // keyword, source and the inherited searching value.
	  if (callbacks != null){
	      callbacks.onItemClick(item);
	  }
	  if(item instanceof CanEatListDO){
	    controller.uploadSearchClick((BaseSearchResultDO) item, eatList.size(), position,keyword,source,searching);//上报点击行为
	  }else if(item instanceof CanDoListDO){
	    controller.uploadSearchClick((BaseSearchResultDO) item, doList.size(), position,keyword,source,searching);//上报点击行为
	  }
	}
	
	/**
	 * 处理 请求服务器成功后的回调
	 * @param event
	 */
	public void onEventMainThread(CanEatOrDoSearchEvent event) {
		// Events whose total differs from allowType are ignored entirely, which leaves
		// isRequesting set.
		if (allowType == event.total) {
			isRequesting = false;
			loadingView.setStatus(0);
			pullToRefreshListView.onRefreshComplete();
			// While refreshing, the event only ends the spinners and its results are not added.
			if (!isRefreshing) {
          CanEatOrDoSearchActivity activityParent = null;
        if (getActivity() instanceof CanEatOrDoSearchActivity){
          activityParent = (CanEatOrDoSearchActivity)getActivity();
        }
				  if (!callbacks.isNeedCache() && !NetWorkStatusUtils.isNetworkAvailable(getActivity())) { // 无缓存 && 无网络
					loadingView.setStatus(LoadingView.STATUS_NONETWORK);
					updateLoadMoreState(LOAD_MORE_STATE.GONE);
				} else {
					List<CanEatListDO> eatResults = event.eatResults;
					List<CanDoListDO> doResults = event.doResults;
					if ((eatResults != null && eatResults.size() != 0) || (doResults != null && doResults.size() != 0)) {// 查询数据不为空的回调
						// Each non-empty page moves the offset by 20, e.g. from 0 to 20 to 40, for
						// the next request.
						offset += 20;
						updateLoadMoreState(LOAD_MORE_STATE.COMPLETE);
						hasMore = true;
						if (type == 0) {
						// The result is reported with the clicked keyword's index plus one when
						// the search came from a keyword click, else with 0.
						if(activityParent != null) controller.uploadSearchResult(activityParent.isClickKeywordToSearch,true,eatResults, event.keyword, source, searching,activityParent.isClickKeywordToSearch?activityParent.clickKeywordIndex+1:0);
							eatList.addAll(eatResults);
							canEatAdapter.notifyDataSetChanged();
							// A list size of exactly 1 after addAll means this was the first page
							// with a single hit, so eatResults.get(0) is that same item; it is
							// opened at once when its title or alias contains the keyword.
							if(!TextUtils.isEmpty(keyword) && eatList.size() == 1){//让用户立即搜索出内容；
							    CanEatListDO lddo = eatList.get(0);
                if (lddo.getTitle().contains(keyword) || (!TextUtils.isEmpty(lddo.getTitle_alias()) && lddo.getTitle_alias().contains(keyword))){
                    onItemSelected(eatResults.get(0), 0);
                }
              }
						} else if(type == 1){
						if(activityParent != null) controller.uploadSearchResult(activityParent.isClickKeywordToSearch,false,doResults, event.keyword, source, searching,activityParent.isClickKeywordToSearch?activityParent.clickKeywordIndex+1:0);
							doList.addAll(doResults);
							canDoAdapter.notifyDataSetChanged();
							if(!TextUtils.isEmpty(keyword) && doList.size() == 1){
							    CanDoListDO cddo = doList.get(0);
                if (cddo.getTitle().contains(keyword) || (!TextUtils.isEmpty(cddo.getTitle_alias()) && cddo.getTitle_alias().contains(keyword))){
                    onItemSelected(doResults.get(0), 0);
                }
              }
						}
					} else {// 查询数据为空（第一次查询为空或者加载更多为空）
						// An empty page during load more only marks the footer complete and
						// returns, leaving hasMore and the keyword-click flag as they were.
						if (isRefreshing || isLoadingMore) {// 加载更多为空的UI状态
							updateLoadMoreState(LOAD_MORE_STATE.COMPLETE);
							return;
						}
						// 第一次查询为空
						if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
							loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }else{
                    loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_relate_content);
                    if(activityParent != null) controller.uploadSearchResult(activityParent.isClickKeywordToSearch,event.searchType == 0?true:false,event.searchType == 0?eatResults:doResults, event.keyword, source, searching,activityParent.isClickKeywordToSearch?activityParent.clickKeywordIndex+1:0);
                }
                updateLoadMoreState(LOAD_MORE_STATE.GONE);
                // onScroll then stops loading more; only a later non-empty page sets this true
                // again.
                hasMore = false;
            }
          }
          // Cleared after each handled event so the next search is not counted as a keyword click.
          if (activityParent != null){activityParent.isClickKeywordToSearch = false;}
        }
      }
    }

    /**
     * 更新加载更多UI的状态
     * @param loadMoreState
     */
    private void updateLoadMoreState(LOAD_MORE_STATE loadMoreState){
      // GONE only hides the footer and leaves its spinner and text as last set; COMPLETE hides the
      // spinner but keeps the footer visible with the complete text.
      if(loadMoreState == LOAD_MORE_STATE.ERROR){
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText(getString(R.string.loading_error));
      }else if(loadMoreState == LOAD_MORE_STATE.LOADING){
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(getString(R.string.loading_more));
      }else if(loadMoreState == LOAD_MORE_STATE.GONE){
        footerView.setVisibility(View.GONE);
      }else if(loadMoreState == LOAD_MORE_STATE.COMPLETE){
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        footerText.setText(getString(R.string.loading_complete));
      }
    }
}
