/*
 * Shows one sale activity's brand list as a paged pull-to-refresh list. onActivityCreated runs a
 * fixed sequence: it reads the activity id from the intent or the fragment arguments, sets up the
 * title bar, finds the views, then loads. Loading first shows any cached copy of the activity from
 * a background task, then requests page 1 from the network; later pages are requested when the
 * list comes to rest at its bottom. Every request shares the brandItems list, the pageIndex
 * counter and the loading and noMoreData flags, and each one ends in updateEmptyState, which
 * chooses between showing the list and showing the loading view.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.adapter.HuodongListAdapter;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.TaeHuodongModel;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.oblatia.app.common.event.FantasyRefreshMessage;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动专场List
 */
public class TodaySaleHuodongFragment extends EcoBaseFragment {

    private PullToRefreshListView pullRefreshListView;
    private ListView listView;    
    private LoadingView loadingView;
    private View footerView;
    
    /**
     * A page shorter than this is taken as the last one, as checked in requestData.
     */
    private static final int pageSize = 20;
    /**
     * One-based page number sent to the server. It is raised before a load-more request and
     * lowered again if that request returns null.
     */
    int pageIndex = 1;
    private int pageOffset = 0;
    private int pageLimit = pageSize;
    
    private HuodongListAdapter adapter;
    /**
     * The adapter is built on this same list object, so changes made here appear once
     * notifyDataSetChanged is called.
     */
    List<BrandItemModel> brandItems = new ArrayList<BrandItemModel>();
    public int activityId;
    public String title;
    /**
     * Passed to the server fetch and to the adapter when the adapter is created; onDestroy resets
     * it to empty.
     */
    public String source = "";
    
    private String activityListJson;
    
    private TaeHuodongModel cachedModel;
    /**
     * True while a network request is running. requestData returns at once while it is set, so at
     * most one page request is in flight.
     */
    boolean loading = false;
    /**
     * Set when the intent gave activity id 0 and the fragment arguments were read instead. In that
     * case the back button is hidden and the server's activity name is never used as the title.
     */
    boolean isFromArguments = false;
    
    private View contentView;

    //为true时不上传页面统计
    private boolean statisticsDisabled = false;

    public void setStatisticsDisabled(boolean statisticsDisabled) {
        this.statisticsDisabled = statisticsDisabled;
    }

    @Override
    protected View getContentView() {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_today_sale_huodong, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page-start statistic here pairs with onPageEnd in onDestroy. setStatisticsDisabled
        // must be called before this point for both to be skipped.
        if (!statisticsDisabled) {
            AppStatisticsController.getInstance().onPageStart(new StatisticsModel("004"));
        }
        // Arguments are read first because initTitleBar reads isFromArguments and title, and
        // loadData needs activityId.
        loadArguments();
        initTitleBar();

        initViews();
        loadData();
        bindListeners();
        
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        if (!statisticsDisabled) {
            AppStatisticsController.getInstance().onPageEnd("004");
        }
    	listView.removeFooterView(footerView);
    	if(footerView != null){
    		footerView = null;
    	}
        source = "";

        if (pullRefreshListView != null) {
            pullRefreshListView.release();
        }
    }
    
	/**
	 * Intent extras take priority. The fragment arguments are read only when the extras yield
	 * activity id 0, which is also the case when there are no extras at all.
	 */
	private void loadArguments() {		
		parseArguments(getActivity().getIntent().getExtras());
		if (activityId == 0) {
			isFromArguments = true;
			parseArguments(getArguments());
		}
	}
	
	private void parseArguments(Bundle bundle) {
		if (bundle != null) {
			if (UIInterpreterParam.hasUriCallParam(bundle)) {
				// A URI call carries the id as a string, and Integer.valueOf throws
				// NumberFormatException if it is not a number. This branch sets title and leaves
				// source unchanged.
				activityId = Integer.valueOf(UIInterpreterParam.getParamFromBundle(UIInterpreterParam.UIParam.ACTIVITY_ID, bundle));
				title = bundle.getString("title");
			} else {
				activityId = bundle.getInt("activity_id", 0);
				// getString returns null when the key is missing, so source can become null here.
				source = bundle.getString("source");
			}
		}

	}	

	
	private void initTitleBar() {
		getTitleBar().setLeftButtonRes(R.drawable.back_layout).setTitle("").setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// When the fragment is driven by arguments, the back button is hidden and the title comes
		// from the arguments.
		if(isFromArguments){
			getTitleBar().getLeftButton().setVisibility(View.GONE);
			if (title != null) {
				getTitleBar().setTitle(title);
			}
		}
		
	}

	private void initViews() {
		pullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pulllistview);
        listView = (ListView) pullRefreshListView.getRefreshableView();
		loadingView = (LoadingView)contentView.findViewById(R.id.loadingView);

		// The footer is added here, before refreshAdapter sets any adapter on the list.
		footerView = EcoListviewFooterController.getInstance().createFooterView(getActivity().getLayoutInflater());
		listView.addFooterView(footerView);
            tabLayout = (LinearLayout) contentView.findViewById(R.id.ecoTabLayout);
        
        //调整底部间距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tabLayout.getLayoutParams();
        // Lifts the tab layout 60dp above the bottom edge.
        layoutParams.bottomMargin = DeviceUtils.dp2px(getActivity(), 60.0F);
        tabLayout.setLayoutParams(layoutParams);
        
        hideNotifyLayout();
        setupLeftTabs(tabLayout);
	}
	
	private void loadData(){
        // The list and the tabs stay hidden behind the loading view until the cached result
        // arrives.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        pullRefreshListView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        
        ThreadUtil.addTaskIoMsg(getActivity(), true, "", new ThreadUtil.ITasker() {
			
			@Override
			public void onFinish(Object result) {
				if(result != null){
					TaeHuodongModel cachedActivity = (TaeHuodongModel) result;
					if (!isFromArguments){
						getTitleBar().setTitle(cachedActivity.name);
					}
					
					brandItems.clear();
					if(cachedActivity.list != null){
						brandItems.addAll(cachedActivity.list);
					}
					refreshAdapter();
					
					if(bindLeftTabs(cachedActivity.layer_tab)){
						tabLayout.setVisibility(View.VISIBLE);
					}else {
						tabLayout.setVisibility(View.GONE);
					}
				}
				
				updateEmptyState();
				// Runs whether or not the cache had data, so the network always refreshes page 1
				// after the cached copy is shown.
				requestData(false, false);
			}
			
			@Override
			public Object doInBackground() {				
				return TodaySaleController.getInstance().loadHuodongCache(getActivity(), activityId);
			}
		});
	}
	
	final void requestData(final boolean needScrollToTop, final boolean isLoadMore){
		if(loading){
			return;
		}
		loading = true;
		// The scroll-to-top branch only shows the refresh indicator. It leaves pageIndex and
		// noMoreData as they are.
		if (needScrollToTop) {
			pullRefreshListView.setRefreshing();
			pullRefreshListView.setVisibility(View.VISIBLE);
		}else {
			if(brandItems.size() > 0){
				loadingView.hide();
				pullRefreshListView.setVisibility(View.VISIBLE);
			}else {
				loadingView.setStatus(LoadingView.STATUS_LOADING);
				pullRefreshListView.setVisibility(View.GONE);
			}
			
			if (isLoadMore) {
				EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.LOADING,"");
				// Raised before the fetch so that the background task asks for the next page; for
				// example, after page 1 the value goes from 1 to 2.
				pageIndex++;
			} else {
				this.pageIndex = 1;
				// A fresh page-1 load clears noMoreData so that scrolling can trigger load-more
				// again.
				noMoreData = false;
			}
		}

        ThreadUtil.addTaskIoMsg(getActivity(), false, "", new ThreadUtil.ITasker() {
            @Override
            public void onFinish(Object result) {
            	
				// Cleared first, so the next request can start even if this result is unusable.
				loading = false;
				if (result == null && isLoadMore) {
					// Rolls back a failed load-more. If page 3 returns null, pageIndex goes back
					// to 2, and the next scroll to the bottom asks for page 3 again.
					pageIndex--;
				}
				
				if(result != null){
					TaeHuodongModel cachedActivity = (TaeHuodongModel) result;	
					if (!isFromArguments){
						getTitleBar().setTitle(cachedActivity.name);
					}
					if(bindLeftTabs(cachedActivity.layer_tab)){
						tabLayout.setVisibility(View.VISIBLE);
					}else {
						tabLayout.setVisibility(View.GONE);
					}
					// A null list in a non-null result is treated as empty, like the cache path,
					// which checks for null.
					if (cachedActivity.list != null && cachedActivity.list.size() > 0) {
                        //下拉刷新 第一页数据清空之前的数据
                        if (pageIndex == 1) {
                            brandItems.clear();
						}

                        brandItems.addAll(cachedActivity.list);

						refreshAdapter();
					
						// For example, 13 items is fewer than 20, so the footer switches to "no
						// more data" and further load-more stops.
						if (cachedActivity.list.size() < pageSize) {
							showNoMoreFooter();
						}
					} else {
						showNoMoreFooter();
					}		
					
				}
				
				// Called on every result, including null, so the pull-refresh indicator always
				// ends and the right view is shown.
				updateEmptyState();

            }

            @Override
            public Object doInBackground() {

            	// pageIndex is read here on the background thread, after requestData has already
            	// adjusted it.
            	TaeHuodongModel model = new TodaySaleController().fetchHuodong(getActivity(), activityId, pageIndex,source);
            	if(pageIndex == 1){
            		// Only page 1 is cached, and this is the copy loadData shows first the next
            		// time the page opens.
            		TodaySaleController.getInstance().cacheHuodong(getActivity(), model, activityId);            		
            	}
                return model;
            }
        });
	}
	
	final void showNoMoreFooter(){
		EcoListviewFooterController.getInstance().setFooterState(footerView,EcoListviewFooterController.ListViewFooterState.COMPLETE, "");
		loadingView.hide();
		pullRefreshListView.setVisibility(View.VISIBLE);
		// Blocks scroll-triggered load-more until a request that is not a load-more resets the
		// flag in requestData.
		noMoreData = true;
	}
    LinearLayout tabLayout;

    
    /**
     * The adapter is created once on the shared brandItems list and takes source and activityId at
     * that moment; later calls only notify it of changes.
     */
    final void refreshAdapter(){
    	loadingView.hide();
    	pullRefreshListView.setVisibility(View.VISIBLE);
    	if(adapter == null){
			adapter = new HuodongListAdapter(brandItems, getActivity(),activityId);
            adapter.setSource(source);
			listView.setAdapter(adapter);

		}else {
			adapter.notifyDataSetChanged();
		}    	
    }
	
    /**
     * 加载状态控制
     */
	final void updateEmptyState(){
		
		// When items exist, the list stays visible whatever the network state. An empty list shows
		// the no-network status when offline and the no-data status otherwise.
		if(!NetWorkStatusUtil.isConnected(getActivity())){
			if(brandItems.size() == 0){
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
				pullRefreshListView.setVisibility(View.GONE);
			}else {
				pullRefreshListView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
			
		}else {
			if(brandItems.size() == 0){
				loadingView.setStatus(LoadingView.STATUS_NODATA);
				pullRefreshListView.setVisibility(View.GONE);
			}else {
				pullRefreshListView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		}
		
		// Ends the pull-to-refresh indicator in every case.
		pullRefreshListView.onRefreshComplete();
    }
	
	/**
	 * Set by showNoMoreFooter and cleared by requestData for requests that are not load-more.
	 */
	boolean noMoreData ;
	/**
	 * Kept current by onScroll and read when scrolling stops.
	 */
	boolean isAtBottom;
	private void bindListeners() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the loading view retries page 1.
				requestData(false, false);
			}
		});
		
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Redundant with requestData(false,false), which also resets pageIndex to 1; skipped
                // while a request is running so its page is kept.
                if (!loading) {
                    pageIndex = 1;
                }
                requestData(false,false);
                //下拉刷新统计
                AppStatisticsController.getInstance().onEvent(StatisticsParam.newBuilder().setPosition(-1).setItemId("0").build());
            }
        });
                  
        pullRefreshListView.setOnScrollListener(new OnListViewScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                	
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& !loading && isAtBottom && !noMoreData) {
						// Load-more starts only when scrolling stops at the bottom, no request is
						// running, and more data may exist.
						requestData(false, true);
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
            	// For example, first 10, visible 10 and total 20 gives 20 >= 20, so the list is at
            	// the bottom. A total of 0 never counts as the bottom.
            	isAtBottom = (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0);
            }
        }));
	}
	
	/**
	 * 读取assets中的默认活动列表
	 * @param context
	 * @return
	 */
	public String getActivityListJson(Context context){
		// The asset is read once and kept. If reading fails, the field stays empty and the next
		// call tries again.
		if(StringUtil.isNull(activityListJson)){
			InputStream is = null;
			try {
				is = context.getResources().getAssets().open("activity_list.json");
				
				int size = is.available();
			    byte[] buffer = new byte[size];
			    is.read(buffer);
			    activityListJson = new String(buffer, "utf-8");
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return activityListJson;
		
	}
	private TaeHuodongModel getCachedModel(Context context){
		if(cachedModel == null){
			// Built once from the asset JSON, then reused.
			cachedModel = new TaeHuodongModel(getActivityListJson(context));
		}
		return cachedModel;
	}
	
	public void onEventMainThread(FantasyRefreshMessage event) {
		// Acts only when the event asks for a refresh and this fragment is not hidden. It jumps to
		// the top and shows the indicator; page 1 is reset and requested unless a request is
		// already running, in which case requestData returns at once.
		if (event.isRefresh() && !isHidden()) {
			listView.setSelectionFromTop(0, 0); //跳到第一个item
			pullRefreshListView.setRefreshing();
			if (!loading) {
				pageIndex = 1;
			}
			requestData(false, false);
		}
		
	}
	
}
