/*
 * Shows a paged grid of items below a header with a picture, tip text, description and end time,
 * and adds pull-to-refresh, load-more at the list end, a back-to-top button, countdown timers, a
 * share action and a footer button that moves on to another id. onActivityCreated reads the ids,
 * sets statistics, builds the title bar and views, attaches the adapter and queues a first
 * background task, in that order. requestData queues each later task; isLoading, pageIndex and
 * noMoreData decide when it may run and which page it asks for. The adapter shares the items list
 * with the fragment, so refreshList, showNoMoreData and updateRefreshState only change column
 * count, timers, footer and loading view, then notify the adapter. Timers are driven by the
 * TimerController singleton, and a delayed message goes to handler.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.ecotae.EcoTaeShareDialog;
import com.quavolix.eco.event.UpdateSpecialHeaderEventMessage;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.adapter.TaeCategoryListAdapter;
import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.model.TaeTipsModel;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.quavolix.eco.view.DisplaySpecialDesView;
import com.oblatia.app.common.event.FantasyRefreshMessage;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.TimeTextView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpecialConcertFragment extends EcoBaseFragment
{
    /**
     * Calls the private requestData with the same flag, so code outside the fragment can start a
     * fresh load or a load-more.
     */
    static void access$4300( SpecialConcertFragment fragment , boolean isLoadMore )
    {
        fragment.requestData( isLoadMore );
    }

    /**
     * The setters only store values; loadArguments in onActivityCreated can overwrite them from
     * the intent extras or the fragment arguments.
     */
    public void setActivityId( int activityId )
    {
        this.activityId = activityId;
    }

    public void setBrandAreaId( int brandAreaId )
    {
        this.brandAreaId = brandAreaId;
    }

    public void setItemId( int itemId )
    {
        this.itemId = itemId;
    }

    public void setSource( String source )
    {
        this.source = source;
    }

    public void setTab( String tab )
    {
        this.tab = tab;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data )
    {
        super.onActivityResult( requestCode , resultCode , data );
        // After the base handling, every result is also handed to the TAE SDK's CallbackContext.
        CallbackContext.onActivityResult( requestCode , resultCode , data );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // loadArguments must run first, because the standalone flag it sets decides model.c below
        // and the title bar setup in initTitleBar; initViews must precede initAdapterAndLoad and
        // setListeners, which use the views it finds.
        loadArguments();
        StatisticsModel model  = new StatisticsModel( "003" );
        if(standalone)
        {
            model.c = false;
        }
        // The returned flag is kept; initAdapterAndLoad passes it to adapter.setSkipStatistics,
        // and onRefresh checks it.
        statisticsEnabled = AppStatisticsController.a().a( model );
        initTitleBar();
        initViews();
        initAdapterAndLoad();
        setListeners();
    }
    
    @Override
    protected View getContentView() {
    	// Inflated without a parent and kept in rootView, because initViews looks up the grid,
    	// loading view, tab layout and back-to-top button in it.
    	rootView = getActivity().getLayoutInflater().inflate( R.layout.layout_special_concert_page , null );
    	return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    
    @Override
    public void onPause()
    {
    	super.onPause();

    }
    
    private void loadArguments() {
    	// The host activity's intent extras are read first. If they leave brandAreaId at 0, the
    	// fragment counts as standalone and its own arguments are parsed on top, so any key they
    	// carry overwrites the extras' value.
    	parseArguments(getActivity().getIntent().getExtras());
    	if (brandAreaId == 0) {
            standalone = true;
            parseArguments(getArguments());
    	}
    }
    
	/**
	 * Accepts two bundle shapes. If UIInterpreterParam.b(data) is true, ids are read as strings
	 * and applied only when non-empty and numeric, so "12" sets 12 while "abc" leaves the field
	 * unchanged. Otherwise plain extras are read, and missing keys reset the ids to 0 and source
	 * and tab to null. Null data changes nothing.
	 */
	private void parseArguments(Bundle data) {
		if (data != null) {
	    	try {
	    		if (UIInterpreterParam.b(data)) {
	    			String strBrandArea = UIInterpreterParam.a(UIInterpreterParam.UIParam.BRAND_AREA_ID, data);
	    	    	if (!StringUtil.isEmptyOrNull(strBrandArea) && StringUtils.isNumeric(strBrandArea)) {
	    	    		// An exception here, such as a numeric string too large for an int, jumps
	    	    		// to the catch, so fields set earlier in the block keep their new values
	    	    		// and later ones are skipped.
	    	    		brandAreaId = Integer.valueOf(strBrandArea);
	    	    	}
	    	    	String strActivity = UIInterpreterParam.a(UIInterpreterParam.UIParam.ACTIVITY_ID, data);
	    	    	if (!StringToolUtils.isNull(strActivity) && StringUtils.isNumeric(strActivity)) {
	    	    		activityId = Integer.valueOf(strActivity);
	    	    	}
	    	    	String strItem = UIInterpreterParam.a(UIInterpreterParam.UIParam.ITEM_ID, data);
	    	    	if (!StringToolUtils.isNull(strItem) && StringUtils.isNumeric(strItem)) {
	    	    		itemId = Integer.valueOf(strItem);
	    	    	}
	    	    	title = data.getString("title");
	    		} else {
	    	        brandAreaId = data.getInt( "brand_area_id" , 0 );
	    	        activityId = data.getInt( "activity_id" , 0 );
	    	        itemId = data.getInt( "item_id" , 0 );
	    	        source = data.getString( "source" );
	    	        tab = data.getString( "tab" );
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding calls l() on the statistics controller. Showing rebuilds the same model as
		// onActivityCreated, with c false when standalone, but the result of a(model) is not
		// stored, so statisticsEnabled keeps its first value.
		if (hidden) {
			AppStatisticsController.a().l();
		} else {
            StatisticsModel model  = new StatisticsModel("003");
            if(standalone)
            {
                model.c = false;
            }
			AppStatisticsController.a().a(model);
		}
		
	}
	
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	try {
        	// The whole teardown runs inside one try, so an exception at any step skips every step
        	// after it.
        	gridView.removeHeaderView( headerView );
            gridView.removeFooterView( footerView );
            source = "";
            tab = "";
            if(footerView != null) {
                footerView = null;
            }
            gridView = null;
            refreshLayout = null;
            headerView = null;
            headerPic = null;
            endTimeView = null;
            loadingView = null;
            toTopButton = null;
            // The shared timer is stopped before the item and position lists are cleared and set
            // to null.
            TimerController.getInstance().stop();
            adapter = null;
            items.clear();
            items = null;
            timerPositions.clear();
            timerPositions = null;
            // After the timer stops, an empty MyTime event is posted on the default EventBus to
            // its subscribers.
            EventBus.getDefault().post( new TimerController.MyTime() );
            if(standalone)
            {
                AppStatisticsController.a().l();
            }
         } catch (Exception e) {
        	 e.printStackTrace();
    	}

    }
    
    private void initTitleBar()
    {
        // The first listener calls c() on the statistics controller and then finishes the host
        // activity; the second builds the share string from the current ids and title and opens
        // the TAE share dialog with it.
        getTitleBar().f( R.drawable.back_layout ).a( "" ).c( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				AppStatisticsController.a().c();
				getActivity().finish();
			}
		}).e(R.string.eco_share).b( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				String data = getShareParam();
				Log.d("SHARE", "param: " + data);
				EcoTaeShareDialog.showItemShareDialog( getActivity() , data );
			}
        });
        // In standalone mode the view returned by g() is hidden, and the title passed in the
        // arguments replaces the empty one set above, if there is one.
        if(standalone)
        {
            getTitleBar().g().setVisibility(View.GONE);
            if(title != null) {
                getTitleBar().a(title);
            }
        }
    }

    private void initViews()
    {
        toTopButton = (ImageButton) rootView.findViewById(R.id.ibToTop);
        // Header and both footers are added before initAdapterAndLoad calls setAdapter on the
        // grid.
        headerView = getActivity().getLayoutInflater().inflate( R.layout.special_concert_header , null );
        headerPic = (LoaderImageView) headerView.findViewById( R.id.header_special_pic );
        infoTextView = (TextView) headerView.findViewById( R.id.info_tv );
        descriptionView = (DisplaySpecialDesView) headerView.findViewById( R.id.special_concert_header_description_view );
        dividerView = headerView.findViewById( R.id.dividerHeader );
        endTimeView = (TimeTextView)headerView.findViewById(R.id.end_time_tv);
        refreshLayout = (PullToRefreshGridviewSkin)rootView.findViewById( R.id.mPullToRefreshGridView );
        gridView = (GridViewWithHeaderAndFooter) refreshLayout.getRefreshableView();
        gridView.addHeaderView( headerView );
        footerView = EcoListviewFooterController.getInstance().createFooterViewById( getActivity().getLayoutInflater(), R.layout.listfooter_more_today_sale_special_concert );
        nextBrandButton = (Button)footerView.findViewById( R.id.show_next_brand);
        gridView.addFooterView( footerView );

        View view = LayoutInflater.from( getActivity() ).inflate( R.layout.layout_empty_space, null );
        // A second footer holding empty space is added after the load-more footer.
        gridView.addFooterView( view );
        
        loadingView = (LoadingView) rootView.findViewById( R.id.loadingView );
        // Runs only after headerView, footerView, endTimeView, infoTextView and toTopButton are
        // assigned, because applySkin styles all of them.
        applySkin();
        tabLayout = (LinearLayout)rootView.findViewById(R.id.ecoTabLayout);
        RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        // The tab layout sits 60 dp above the bottom; the back-to-top button is right-aligned with
        // 15 dp right and 50 dp bottom margins.
        layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 60); //距离底部的距离
        tabLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) toTopButton.getLayoutParams();
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageParams.setMargins(0,0,DeviceUtils.dip2px(getActivity(),15),DeviceUtils.dip2px(getActivity(),50));
        toTopButton.setLayoutParams(imageParams);
        this.setupLeftTabs(tabLayout); //配置标签
        this.hideNotifyLayout();
    }

    private void applySkin()
    {
        // All skin calls share one try, so a failure in any call leaves the views after it with
        // their layout defaults.
        try
        {
            SkinEngine.getInstance().setViewImageDrawable( getActivity() , (ImageView)getTitleBar().g() , R.drawable.back_layout );
            SkinEngine.getInstance().setViewTextColor(getActivity(), getTitleBar().h(), R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewTextColor(getActivity(), getTitleBar().d(), R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewBackground((Context)getActivity(),(View)toTopButton,R.drawable.btn_top_click);
            SkinEngine.getInstance().setViewTextColor(getActivity(),endTimeView, R.color.xiyou_black);
            SkinEngine.getInstance().setViewBackground((Context)getActivity(),(View)footerView.findViewById( R.id.show_next_brand),R.drawable.btn_red_selector);
            SkinEngine.getInstance().setViewTextColor(getActivity(),(Button)footerView.findViewById( R.id.show_next_brand),R.color.xiyou_white);
            SkinEngine.getInstance().setViewTextColor(getActivity(),infoTextView, R.color.xiyou_pink);
            SkinEngine.getInstance().setViewBackground( (Context) getActivity() ,(View)infoTextView, R.color.top_notify_ad_bg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initAdapterAndLoad()
    {
        // The adapter gets the fragment's own items list, not a copy built here, so filling items
        // and calling notifyDataSetChanged is enough to update the grid.
        adapter = new TaeCategoryListAdapter( items , getActivity() , 1, false );
        adapter.setSourceAndTab(source, tab);
        adapter.setSkipStatistics(statisticsEnabled);
        gridView.setAdapter( adapter );
        // The full-screen loader shows and the grid stays hidden until a later state method shows
        // it.
        loadingView.setStatus( LoadingView.STATUS_LOADING );
        refreshLayout.setVisibility( View.GONE );
        ThreadUtil.addTaskIoMsg( getActivity() , true , "" , new SpecialConcertFragmentClosure3( this ) );
    }
    
    private final String TAG = "SpecialConcertFragment";
    /**
     * One-based page number: set to 1 for a fresh load and raised by one for each load-more.
     */
    int pageIndex = 1;
    /**
     * Only written in onScroll and printed in the scroll-state log.
     */
    int lastVisibleIndex = 0;
    /**
     * True when the last item is visible and the list is not empty; scroll-idle uses it to decide
     * on load-more.
     */
    boolean atListEnd = false;
    boolean statisticsEnabled = false;
    /**
     * Set by showNoMoreData and cleared by a fresh load; while true, reaching the end starts no
     * load-more.
     */
    boolean noMoreData;
    private boolean isPending;
    /**
     * Set true by requestData, which never clears it; while it is true, new requests return at
     * once and updateRefreshState leaves the loading view alone.
     */
    boolean isLoading = false;
    String source = "";
    String tab = "";
    // 获取数据用
    int brandAreaId;
    int activityId;
    int itemId;
    /**
     * A non-zero value makes showNoMoreData show the next button; the button's click passes this
     * value on.
     */
    public int specialId;
    TaeCategoryListAdapter adapter;
    List<TaeChildItemModel> items = new ArrayList<TaeChildItemModel>();
    TaeTipsModel tipsModel;
    PullToRefreshGridviewSkin refreshLayout;
    GridViewWithHeaderAndFooter gridView;
    private LoadingView loadingView;
    ImageButton toTopButton;
    LoaderImageView headerPic;
    View dividerView;
    TimeTextView endTimeView;
    private View headerView;
    private View footerView;
    private TextView infoTextView;
    private DisplaySpecialDesView descriptionView;
    private Button nextBrandButton;
    LinearLayout tabLayout;
    boolean standalone = false;
    private View rootView;
    private String title;

    private void requestData( final boolean isLoadMore )
    {
        // Keeps at most one request in flight; a second pull or scroll while loading is ignored.
        if ( isLoading )
            return;
        isLoading = true;
        // With items already shown, the grid stays visible during the load instead of the
        // full-screen loader.
        if ( items.size() > 0 )
        {
            loadingView.hide();
            refreshLayout.setVisibility( View.VISIBLE );
        }
        else
        {
            loadingView.setStatus( LoadingView.STATUS_LOADING );
            refreshLayout.setVisibility( View.GONE );
        }
        // Timers stop before every load; refreshList starts them again only if the new items need
        // them.
        TimerController.getInstance().stop();
        if ( isLoadMore )
        {
            EcoListviewFooterController.getInstance().setFooterState( footerView, EcoListviewFooterController.ListViewFooterState.LOADING,"");
            // Example: after page 1, reaching the end calls requestData(true), and pageIndex
            // becomes 2 for the queued task.
            pageIndex++;
        }
        else
        {
            // A fresh load restarts at page 1, allows load-more again and hides the next button
            // until showNoMoreData decides on it.
            pageIndex = 1;
            noMoreData = false;
            nextBrandButton.setVisibility( View.GONE );
        }
        ThreadUtil.addTaskIoMsg( getActivity() , false , "" , new SpecialConcertFragmentClosure4( this ) );
    }
    
    final void showNoMoreData(){
        noMoreData = true;
        loadingView.hide();
        refreshLayout.setVisibility( View.VISIBLE );

        // With a specialId the footer shows the end message "reached the bottom, go look at
        // others", and the next button and tabs appear; requestLayout makes the footer resize for
        // the now visible button. Without it, tabs and button are hidden and the footer text is
        // empty.
        if (specialId != 0){
            EcoListviewFooterController.getInstance().setFooterState( footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, "到底啦！去看看其他吧！" );
            nextBrandButton.setVisibility( View.VISIBLE );
            tabLayout.setVisibility(View.VISIBLE);
            footerView.requestLayout();
        } else {
            tabLayout.setVisibility(View.GONE);
            EcoListviewFooterController.getInstance().setFooterState( footerView,EcoListviewFooterController.ListViewFooterState.COMPLETE,"" );
            nextBrandButton.setVisibility( View.GONE );
        }
    }
    
    /**
     * True once any item has a non-zero down_count and timer_type 1 or 2; an empty list gives
     * false.
     */
    private boolean hasActiveTimer() {
        boolean hasTimer = false;
        for(TaeChildItemModel item : items) {
            if(item.down_count != 0 && (item.timer_type == 1 || item.timer_type == 2)) {
                hasTimer = true;
                break;
            }
        }
        return hasTimer;
    }
    final void refreshList(boolean showTimers, int currentPosition, boolean showTip){
        loadingView.hide();
        refreshLayout.setVisibility(View.VISIBLE);

        try {
            // A new adapter is built only if the field is null; otherwise the existing one gets
            // the new layout style and tip flag and is notified.
            if (adapter == null) {
                adapter = new TaeCategoryListAdapter(items, getActivity(), currentPosition, showTip);
                gridView.setAdapter(adapter);
            } else {
                adapter.setLayoutStyle(currentPosition);
                adapter.setNotifyAd(showTip);
                adapter.notifyDataSetChanged();
            }
            // Style 1 gives a single column; every other value gives two.
            if (currentPosition == 1) {
                gridView.setNumColumns(1);
            } else {
                gridView.setNumColumns(2);
            }
            if (showTimers && NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                if (hasActiveTimer()) {
                    // Up to four item indices whose timer_type is 1 or 2 are recorded, in list
                    // order. This loop does not check down_count, so an item with zero down_count
                    // can still take a slot. Example: types 1 or 2 at 0, 3, 5, 7 and 9 give [0, 3,
                    // 5, 7].
                    timerPositions.clear();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).timer_type == 1 || items.get(i).timer_type == 2) {
                            if (timerPositions.size() < 4) { // 只记录前四个位置
                                timerPositions.add(i);
                                LogUtils.d("倒计时出现位置: " + i);
                            }
                        }
                    }
                    // The shared timer starts only if it is not already running; the listener is
                    // replaced each time.
                    if (!TimerController.getInstance().isRunning())
                        TimerController.getInstance().start();
                    TimerController.getInstance().setListener(new SpecialConcertFragmentClosure6(this));
                } else {
                    TimerController.getInstance().stop();
                    Log.e("SpecialConcertFragment", "TimerController.getInstance().stop();");
                }
            } else {
                // With timers off or no network, every down_count is zeroed so the adapter shows
                // no countdown.
                TimerController.getInstance().stop();
                for (TaeChildItemModel item : items)
                    item.down_count = 0;
                adapter.notifyDataSetChanged();
            }

        }catch (Exception e){
            e.printStackTrace();
            // The toast only appears when Contants.a is true; in every case the loader returns and
            // a retry closure runs after 1000 ms.
            if(Contants.a) {
                ToastUtils.show(getActivity(), "调试日志，异常处理");
            }
            if(loadingView != null) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            new Handler().postDelayed(new SpecialConcertFragmentClosure7(this),1000L);

        }
        // Called again here because the adapter may have just been created, and the one bound in
        // setListeners would not cover it.
        bindAdapterListener();
        if(showTimers) {
            // Sends timerMessage to handler 800 ms later, and only when timers are requested.
            handler.sendEmptyMessageDelayed(timerMessage, 800);
        }
    }
    
    final void updateRefreshState(){
        // Four cases: no network and no items shows the no-network state; no network with items
        // shows the grid and an "all data loaded" footer; network and no items shows the no-data
        // state; network with items shows the grid. The loading view is changed only while no
        // request is in flight.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())){
            if (items.size() == 0){
                if (!isLoading) {
                    loadingView.setStatus( LoadingView.STATUS_NONETWORK );
                }
                refreshLayout.setVisibility( View.GONE );
            }
            else
            {
                refreshLayout.setVisibility( View.VISIBLE );
                EcoListviewFooterController.getInstance().setFooterState( footerView,EcoListviewFooterController.ListViewFooterState.COMPLETE,"数据都加载完了哦！" );
                if (!isLoading) {
                    loadingView.hide();
                }
            }
        }else{
            if (items.size() == 0){
                if (!isLoading) {
                    loadingView.setStatus( LoadingView.STATUS_NODATA );
                }
                refreshLayout.setVisibility( View.GONE );
            }
            else
            {
                refreshLayout.setVisibility( View.VISIBLE );
                if (!isLoading) {
                    loadingView.hide();
                }
            }
        }
        // Always ends the pull gesture, whichever case ran.
        refreshLayout.onRefreshComplete();
    }
 
    private void setListeners()
    {
        toTopButton.setOnClickListener( new SpecialConcertFragmentClosure8( this ) );
        loadingView.setOnClickListener( new SpecialConcertFragmentClosure9( this ) );
        refreshLayout.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // requestData(false) resets pageIndex too, so this line only repeats it.
                pageIndex = 1;
                requestData( false );
                // The first and third statistics calls run only when statisticsEnabled is false;
                // the event with "10007;" and brandAreaId is sent on every pull.
                if(!statisticsEnabled) {
                    AppStatisticsController.a().a("003000", 0);
                    AppStatisticsController.a().b(new StatisticsModel("003"));
                }
                AppStatisticsController.a().a(StatisticsParam.h().b("0").a(-1).e("10007;" + brandAreaId).a());
                if(!statisticsEnabled) {
                    AppStatisticsController.a().k();
                }

            }
               
        } );
        refreshLayout.setOnScrollListener( new OnListViewScrollListener( new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged( AbsListView view , int scrollState )
            {
                try
                {
                    LogUtils.d( "SpecialConcertFragment" , "lastIndex:"
                            + adapter.getCount() + "-->mLastVisibleIndex:" + lastVisibleIndex + "-->isLoading:" + isLoading + "-->scrollState:" + scrollState);
                    // Load-more needs all four conditions: scrolling has stopped, no request is
                    // running, the end is visible and more data is still expected.
                    if ( scrollState == SCROLL_STATE_IDLE && !isLoading && atListEnd )
                    {
                        if ( !noMoreData)
                            requestData( true );
                    }
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onScroll( AbsListView view , int firstVisibleItem , int visibleItemCount , int totalItemCount )
            {
                // Example: first 20, visible 6, total 26 gives lastVisibleIndex 20 - 1 + 6 - 3 =
                // 22 and atListEnd true, since 20 + 6 >= 26.
                lastVisibleIndex = firstVisibleItem - 1 + visibleItemCount - 3;
                atListEnd = ( ( firstVisibleItem + visibleItemCount >= totalItemCount ) && ( totalItemCount != 0 ) );
                // The back-to-top button appears once the first visible position is past 12 and is
                // hidden otherwise.
                if ( firstVisibleItem > 12 )
                {
                    toTopButton.setVisibility( View.VISIBLE );
                    LogUtils.d( "mUserView INVISIBLE" );
                }
                else
                {
                    toTopButton.setVisibility( View.INVISIBLE );
                }
            }
        } ) );
        nextBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ppzc-xygzc");
                AppStatisticsController.a().a(StatisticsParam.h().b("003000")
                        .e("10007;" + specialId).e("20001;" + activityId).a(0).c("" + itemId).a("10007").a());
                // Calls SpecialConcertActivity.a with specialId and activityId; the host activity
                // is finished afterwards only when this fragment is not standalone.
                SpecialConcertActivity.a(getActivity(), specialId, activityId, 0, "", "");
                if (!standalone)
                    getActivity().finish();
            }
        });
        bindAdapterListener();
    }

    /**
     * Any adapter callback starts a fresh reload from page 1; each call replaces the adapter's
     * previous listener.
     */
    private void bindAdapterListener() {
        if(adapter != null) {
            adapter.setCallBackListener(new OnCallBackListener() {
                @Override
                public void a(Object obj) {
                    requestData(false);
                }
            });
        }
    }

    final void bindHeader(LoaderImageView headerPic, final String picUrl, final String uri, final String name, final String text,
                          final String tips, final String descriptionText, final int activityId, final int specialId){
        // Tip text and description are each shown only when non-empty and hidden otherwise.
        if (!StringUtil.isEmptyOrNull(tips)) {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(tips);
        } else {
            infoTextView.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmptyOrNull(descriptionText)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setArrowText(descriptionText);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // The divider is shown exactly when the end-time view is gone, so one of the two always
        // separates the header.
        if(endTimeView.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        // Height follows the image's aspect ratio at full screen width, found as bounds[0] width
        // and bounds[1] height. Example: screen 1080 and image 750x300 give 1080 * 300 / 750 =
        // 432; the product is taken first, so integer division loses little. Without two bounds
        // the height is 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headerPic.getLayoutParams();
        int fixedWidth = DeviceUtils.getScreenWidth( getActivity() );
        int[] bounds = BitmapUtil.getImageSize(picUrl);
        if(bounds != null && bounds.length == 2) {
            layoutParams.height = (int) (fixedWidth * bounds[1] / bounds[0]);
        } else {
            layoutParams.height = DeviceUtils.dip2px( getActivity() , 0 );
        }
        layoutParams.width = fixedWidth;
        headerPic.requestLayout();
        // The image is only requested for a non-empty URL, at the width and height just set.
        if ( !StringUtil.isEmptyOrNull( picUrl ) )
        {
            ImageLoader.getInstance().displayImage( getActivity() , headerPic , picUrl , R.color.black_i , R.color.black_i ,  R.color.black_i , R.color.black_i , false , fixedWidth , layoutParams.height, null );
        }
        headerPic.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ppzc-zcsm");
                // Statistics use the fragment's own activityId field, while the controller call
                // below uses the activityId and specialId passed to bindHeader; uri and text
                // become ints through parseIntSafe.
                AppStatisticsController.a().a(StatisticsParam.h().c("" + itemId).b("001000").a(0)
                        .e("10007;" + brandAreaId).e("20001;" + SpecialConcertFragment.this.activityId).e("" + uri + ";" + name)
                        .a(uri).a());
                EcoController.getInstance(getActivity()).a(getActivity(), StringUtil.parseIntSafe(uri), name, "", StringUtil.parseIntSafe(text), name, activityId, specialId);
            }
        });
    }

    /**
     * 获取分享参数
     */
    final String getShareParam() {
        // Builds a URI prefix followed by a JSON object holding the ids as quoted strings, the
        // escaped title-bar text, a fixed uriPath and type. Example: brandAreaId 12, activityId 3,
        // itemId 0 give "brand_area_id":"12","activity_id":"3","item_id":"0".
        StringBuffer param = new StringBuffer();
        param.append("meiyou:///{\"brand_area_id\":\"" + brandAreaId + "\",")
                .append("\"activity_id\":\"" + activityId + "\",")
                .append("\"item_id\":\"" + itemId + "\",")
                .append("\"title\":\"" + escapeJsonText(getTitleBar().h().getText()) + "\",")
                .append("\"uriPath\":\"sale/session\",")
                .append("\"type\":\"item_list\"}");
        return param.toString();
    }

    private static String escapeJsonText(CharSequence text) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: a"b\c becomes a\"b\\c. A null title becomes the text null.
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }
    /**
     * 头部需要更新时刷新列表
     * @param msg
     */
    public void onEventMainThread( final UpdateSpecialHeaderEventMessage msg )
    {
        // Under EventBus's naming convention this runs on the main thread; the grid is redrawn
        // only when the message asks for it and the header and grid still exist.
        if (msg.isNeedUpdate() && headerView != null && gridView != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void onEventMainThread( FantasyRefreshMessage message )
    {
        // When message.a() is true and the fragment is visible, the grid scrolls to the top, the
        // refresh indicator shows and page 1 is loaded again.
        if ( message.a() && !isHidden())
        {
            gridView.scrollTo( 0 , 0 );
            refreshLayout.setRefreshing();
            pageIndex = 1;
            requestData( false );
        }
    }
    /**
     * What refreshList sends to handler 800 ms later when timers are requested.
     */
    private final int timerMessage = 110001;
    Handler handler = new SpecialConcertFragmentClosure5( this );
    /**
     * Holds up to four item indices whose timer_type is 1 or 2; refreshList rebuilds it.
     */
    ArrayList<Integer> timerPositions = new ArrayList<Integer>();
}
