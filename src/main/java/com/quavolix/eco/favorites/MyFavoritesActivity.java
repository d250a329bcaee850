/*
 * Shows the user's favorited items in a pull-to-refresh grid, loads them page by page on
 * background tasks, and lets the user select and delete them in an edit mode. The favorites list
 * is one instance shared with the adapter. A full load replaces its contents and a page load
 * appends to them. Afterwards the list is padded with a placeholder entry (negative id) whenever
 * its size is odd. Every path that changes the list strips placeholders first and pads again
 * afterwards. The title bar's right button and the back key switch edit mode, and the grid footer
 * reports whether another page is loading or the end was reached.
 */
package com.quavolix.eco.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase.OnRefreshListener;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil.ITasker;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 我喜欢的美物
 *   
 */
public class MyFavoritesActivity extends VelmefenActivity implements OnClickListener {
	
	Activity activity;
	PullToRefreshGridviewSkin pullToRefresh;
	GridViewWithHeaderAndFooter gridView;
	LoadingView loadingView;
	private LinearLayout bottomLayout;
	private TextView selectAllView;
	private TextView delete;
	View footerView;
	MyFavoritesAdapter adapter;
	/**
	 * The same instance is passed to the adapter, so changes made here appear only after
	 * notifyDataSetChanged; it may contain placeholder entries whose id is -1.
	 */
	List<FavoritesModel> favorites = new ArrayList<FavoritesModel>();
	private boolean isEditing = false;
	
	/**
	 * Last page requested: a full load resets it to 1, the scroll listener increments it before
	 * loadMore, and an empty page result decrements it back so the same page is asked for again
	 * next time.
	 */
	int pageIndex = 1;
	/**
	 * True from the moment a scroll starts loadMore until its result arrives; while set,
	 * loadFavorites returns at once and the scroll listener starts nothing.
	 */
	boolean isLoadingMore = false;
	/**
	 * True from the start of a full load until its result arrives, so a scroll to the end cannot
	 * start a page load meanwhile.
	 */
	boolean isRequesting = false;
	
	/**
	 * Notified with 0 when the loading view's button is tapped; onDestroy clears it only when the
	 * activity is finishing, so a recreated instance still sees it.
	 */
	static OnNotifationListener sListener;
	
	/**
	 * The listener is kept in a static field until this activity finishes, and is replaced by
	 * each call to start. NEW_TASK lets a non-activity context launch it.
	 */
	public static void start(Context paramContext, OnNotifationListener listener){
		sListener = listener;
		Intent localIntent = new Intent();
		localIntent.setClass(paramContext, MyFavoritesActivity.class);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		paramContext.startActivity(localIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_my_favorites);
		activity = this;
		
		// initViews must run first because initAdapter uses gridView, and bindListeners must run
		// after initAdapter because it registers a callback on the adapter.
		initViews();
		initAdapter();
		
		bindListeners();
	}
	
	private void initViews(){
		titleBarCommon.setTitle("我的收藏");
		pullToRefresh = (PullToRefreshGridviewSkin) findViewById(R.id.favorites_gridview);
		gridView = pullToRefresh.getRefreshableView();
		loadingView = (LoadingView) findViewById(R.id.loading_View);
		bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);
		selectAllView = (TextView) findViewById(R.id.tvSelectAll);
		delete = (TextView) findViewById(R.id.tvDelete);
		
		// isEditing is still false when this runs from onCreate, so at creation the bottom bar is
		// hidden.
		if(isEditing){
			bottomLayout.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.GONE);
		}
		
		initFooter();
		applySkin();
	}

	private void applySkin() {
		// All three skin calls share one try block, so a failure in any of them skips the rest and
		// is only printed.
		try {
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), bottomLayout,
					R.drawable.apk_all_spreadkuang_tow);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), (View) delete,
					R.drawable.btn_red_selector);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), delete,
					R.color.xiyou_white);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	private void initFooter(){
		footerView = EcoListviewFooterController.getInstance().createFooterView(getLayoutInflater());
		footerView.setVisibility(View.VISIBLE);
		gridView.addFooterView(footerView);
	}
	
	private void initAdapter(){
		adapter = new MyFavoritesAdapter(activity, favorites);
		gridView.setAdapter(adapter);
		
		loadFavorites(true);
	}
	
	/**
	 * Always requests page 1 and replaces the list. With displayLoading and an empty list, the
	 * full-screen loading view replaces the grid. Otherwise the grid stays visible.
	 */
	private void loadFavorites(boolean displayLoading){
		if(isLoadingMore){
			return;
		}

		isRequesting = true;
		if(displayLoading){
			if(favorites.size() == 0){
				loadingView.setStatus(LoadingView.STATUS_LOADING);
				pullToRefresh.setVisibility(View.GONE);
			}
			else {
				pullToRefresh.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		}
		else{
			pullToRefresh.setVisibility(View.VISIBLE);
			loadingView.hide();
		}
		
		ThreadUtil.addTaskIoMsg(getApplicationContext(), false, "",new ITasker(){

			@Override
			public Object onExcute() {
				List<FavoritesModel> list = MyFavoritesController.getInstance().loadFavorites(getApplicationContext(), 1);
				return list;
			}

			@Override
			public void onFinish(Object paramObject) {
				@SuppressWarnings("unchecked")
				List<FavoritesModel> list = (List<FavoritesModel>) paramObject;
				// A result with no items leaves the list and adapter untouched, and
				// updateEmptyState below then decides from what the list already holds.
				if(list.size() > 0){
					pullToRefresh.setVisibility(View.VISIBLE);
					
					favorites.clear();
					favorites.addAll(list);
					
					addPlaceholderIfOdd(favorites);
					
					if(adapter == null){
						adapter = new MyFavoritesAdapter(activity, favorites);
						gridView.setAdapter(adapter);
					}
					else{
						adapter.notifyDataSetChanged();
					}
				}
				
				isRequesting = false;
				pageIndex = 1;
				
				// After a full load the footer is always set to its finished state, whatever the
				// number of items returned.
				EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, "只收藏了这么多~");
				pullToRefresh.onRefreshComplete();
				loadingView.hide();
				updateEmptyState(favorites);
			}

		});
	}
	
	/**
	 * With no items the right title text is removed (-1) and the loading view shows either the
	 * no-network or the no-data state; otherwise the delete text is offered unless edit mode is
	 * on.
	 */
	private void updateEmptyState(List<FavoritesModel> favorites) {
		if(favorites.size() == 0){
			titleBarCommon.setRightTextRes(-1);
			if(!NetWorkStatusUtil.isNetworkAvailable(this)){
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			}else{
				loadingView.setStatusWithText(this, LoadingView.STATUS_NODATA, "没有收藏的商品");
			}
		}else{
			if(!isEditing){
				titleBarCommon.setRightTextRes(R.string.delete);
			}
			
			loadingView.hide();
		}
		
	}
	
	/**
	 * Example: 5 items get a sixth entry with id -1 that reuses the fifth item's picture, while 4
	 * or 0 items are left as they are.
	 */
	final void addPlaceholderIfOdd(List<FavoritesModel> favorites){
		int size = favorites.size();
		//空数据填充
		if(size % 2 > 0){
			FavoritesModel emptyModel = new FavoritesModel();
			//占位数据
			emptyModel.id = -1;
			emptyModel.picture = favorites.get(size - 1).picture;
			
			favorites.add(emptyModel);
		}
	}
	
	private void bindListeners(){
		selectAllView.setOnClickListener(this);
		delete.setOnClickListener(this);
		titleBarCommon.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Edit mode can be entered only when the list is non-empty.
            	if(favorites.size() > 0){
            		toggleEditMode();
            	}
            	
            }
		});
		
		titleBarCommon.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Tapping the loading view retries the full load with the loading indicator.
		loadingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFavorites(true);
			}
		});
		
		loadingView.getmButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sListener != null)
					sListener.onNitifation(0);
				
				finish();
			}
		});
		
		pullToRefresh.setOnRefreshListener(new OnRefreshListener(){
			@Override
			public void onRefresh() {
				loadFavorites(false);
			}
		});
		
		
		gridView.setOnScrollListener(new OnListViewScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page load starts only when scrolling stops with the last visible position at
				// or beyond the adapter's last item and no other request is running. Example: with
				// a count of 10, pos is 9, so a last visible position of 9 or more triggers.
				if(favorites.size() == 0){
					return;
				}
				int pos = adapter.getCount() - 1;
				if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && (view.getLastVisiblePosition() >= pos
								&& !isRequesting)) {
					isLoadingMore = true;
					EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.LOADING,"");
					pageIndex = pageIndex + 1;
					loadMore();
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		}));
		
		// A true flag strips placeholders and then either reloads from page 1 when nothing is left
		// or pads the list again. A false flag only refreshes the select-all icon.
		adapter.setCallBackListener(new OnCallBackListener() {
			
			@Override
			public void onCallBack(Object flag) {
				boolean all = (Boolean) flag;
				if(all){
					//移除之前添加的占位数据
					removePlaceholders(favorites);
					
					//刷新前如果全部删除，重新加载数据
					if(favorites.size() == 0){
						adapter.notifyDataSetChanged();
						EcoListviewFooterController.getInstance().hideFooter(footerView);
						loadFavorites(true);
					}
					else{
						//重新填充数据
						addPlaceholderIfOdd(favorites);
						adapter.notifyDataSetChanged();
					}
				}
				else{//点击item
					if(favorites.size() > 0){
						updateSelectAllIcon();
					}
				}
			}
		});
	}
	
	/**
	 * Reads pageIndex when the task runs, after the scroll listener has already incremented it.
	 */
	final void loadMore(){
		ThreadUtil.addTaskIoMsg(getApplicationContext(), false, "",new ITasker(){

			@Override
			public Object onExcute() {
				List<FavoritesModel> list = MyFavoritesController.getInstance().loadFavorites(getApplicationContext(), pageIndex);
				return list;
			}

			@Override
			public void onFinish(Object paramObject) {
				@SuppressWarnings("unchecked")
				List<FavoritesModel> list = (List<FavoritesModel>) paramObject;
				if(list.size() > 0){
					// Example: 7 items plus a placeholder make 8; a page of 4 gives 7 after
					// stripping, 11 after appending, and 12 after padding.
					removePlaceholders(favorites);
					favorites.addAll(list);
					
					// A placeholder from an earlier page is removed before the new items are
					// appended, and the list is then padded again by its total size.
					addPlaceholderIfOdd(favorites);
					
					adapter.notifyDataSetChanged();
					EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.NORMAL, "");
				}
				else{
					pageIndex = pageIndex - 1;
					EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, "只收藏了这么多~");
				}

				pullToRefresh.onRefreshComplete();
				// Cleared whether or not the page had items, so the next idle scroll at the end
				// can try again.
				isLoadingMore = false;
			}

		});
	
	}
	
	/**
	 * 编辑/取消
	 */
	public void toggleEditMode(){
		// Entering edit mode hides the left button, shows cancel and the bottom bar; leaving it
		// restores the back button and its handler, shows delete, hides the bar and clears every
		// selection.
		isEditing = !isEditing;
		if(isEditing){
			titleBarCommon.setLeftButtonRes(-1);
			/* 取消 */
			titleBarCommon.setRightTextRes(R.string.cancel);
			bottomLayout.setVisibility(View.VISIBLE);
		}else{
			titleBarCommon.setLeftButtonRes(R.drawable.back_layout);
			/* 删除 */
			titleBarCommon.setRightTextRes(R.string.delete);
			bottomLayout.setVisibility(View.GONE);
			setSelection(favorites, false);
			
			titleBarCommon.setLeftClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		
		adapter.setEditMode(this.isEditing);
	}
	
	final void updateSelectAllIcon(){
		// The checked icon is shown only when every real item is selected, as decided by
		// isAllSelected.
		if(isAllSelected(favorites)){
			Drawable drawable = getResources().getDrawable(R.drawable.apk_bt_b2c_select);
			StringUtil.setCompoundDrawablesWithBounds(selectAllView, drawable,null, null, null);
		}
		else{
			Drawable drawable = getResources().getDrawable(R.drawable.apk_bt_b2c_select_up);
			StringUtil.setCompoundDrawablesWithBounds(selectAllView, drawable,null, null, null);
		}
	}
	
	/**
	 * 全选/取消全选
	 */
	public void toggleSelectAll(){
		// Picks the target state from isAllSelected: a fully selected list is cleared, anything
		// else is fully selected, and the icon follows.
		if(favorites == null || favorites.size() <= 0){
			return;
		}
		
		//全选变为取消全选
		if(isAllSelected(favorites)){
			Drawable drawable = getResources().getDrawable(R.drawable.apk_bt_b2c_select_up);
			StringUtil.setCompoundDrawablesWithBounds(selectAllView, drawable,null, null, null);
			setSelection(favorites,false);
		}
		else{
			Drawable drawable = getResources().getDrawable(R.drawable.apk_bt_b2c_select);
			StringUtil.setCompoundDrawablesWithBounds(selectAllView, drawable,null, null, null);
			setSelection(favorites,true);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 移除空数据
	 * @param favorites
	 */
	final void removePlaceholders(List<FavoritesModel> favorites){
		Iterator<FavoritesModel> iterator = favorites.iterator();
		while(iterator.hasNext()){
			FavoritesModel model = iterator.next();
			// Placeholders are the only entries with a negative id, since addPlaceholderIfOdd
			// assigns -1.
			if(model.id < 0){
				iterator.remove();
			}
		}
	}
	
	/**
	 * 是否全部被选中，不包含空数据
	 * @param cartComdities
	 */
	private boolean isAllSelected(List<FavoritesModel> cartComdities){
		// An empty list counts as not selected. Entries with id 0 or less are skipped, so a list
		// holding only placeholders returns true.
		if(cartComdities == null || cartComdities.size() == 0){
			return false;
		}
		
		for(FavoritesModel item : cartComdities){
			if(item.isSelect || item.id <= 0){
				continue;
			}
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * 设置选择
	 * @param cartComdities
	 */
	private void setSelection(List<FavoritesModel> cartComdities, boolean toDelete){
		// The boolean is the state each real item is set to; entries with id 0 or less keep their
		// current state.
		if(cartComdities == null || cartComdities.size() <= 0){
			return;
		}
		
		for(FavoritesModel item : cartComdities){
			if(item.isSelect == toDelete || item.id <= 0){
				continue;
			}
			
			item.isSelect = toDelete;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The footer controller is obtained through getInstance, so its state is reset here rather
		// than left for the next screen.
		EcoListviewFooterController.getInstance().resetFooter();
		
		if(footerView != null){
			footerView = null;
		}
		if(isFinishing()){
			sListener = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tvSelectAll){
			toggleSelectAll();
		}
		else if(id == R.id.tvDelete){
			deleteSelected();
		}
	}
	
	/**
	 * 删除
	 */
	private void deleteSelected(){
		// Collects the ids of selected real items and joins them with commas. Example: selected
		// ids 12, 7 and 30 become "12,7,30". Nothing selected gives an empty string, which shows a
		// toast and sends no request.
		if(favorites == null || favorites.size() == 0){
			return;
		}

		List<Integer> idList = new ArrayList<Integer>();
		idList.clear();
		
		for(FavoritesModel item : favorites){
			if(item.isSelect && item.id > 0){
				idList.add(item.id);
			}
		}
		
		StringBuilder sb = new StringBuilder();
		sb.reverse();
		int size = idList.size();
		for(int i = 0; i < size; i++){
			int id = idList.get(i);
			if(i == size - 1){
				sb.append(id);
			}
			else{
				sb.append(id).append(",");
			}
		}
		String ids = sb.toString();
		if(StringUtil.isEmpty(ids)){
			ToastUtils.show(getApplicationContext(), "你还未选择删除项哦~");
			return;
		}
		
		MyFavoritesController.getInstance().toggleFavorite(activity,ids, 1, 1,new OnCallBackListener(){

			@Override
			public void onCallBack(Object paramObject) {
				// On the callback, selected items and placeholders are dropped and the list is
				// padded again. If nothing remains, the footer is hidden, edit mode is left and
				// page 1 is reloaded.
				removeSelected(favorites);
				if(favorites.size() > 0){
					addPlaceholderIfOdd(favorites);
				}

				adapter.notifyDataSetChanged();
				
				if(favorites.size() == 0){
					EcoListviewFooterController.getInstance().hideFooter(footerView);
					toggleEditMode();
					
					loadFavorites(true);
				}
			}
			
		});
	}
	
	final void removeSelected(List<FavoritesModel> favorites){
		Iterator<FavoritesModel> iterator = favorites.iterator();
		while(iterator.hasNext()){
			FavoritesModel model = iterator.next();
			// Placeholders are removed along with the selected items so that padding can be
			// recomputed from the remaining real items.
			if(model.isSelect || model.id < 0){
				iterator.remove();
				continue;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode the back key only leaves edit mode; otherwise it closes the screen as
		// usual.
		if(isEditing){
			toggleEditMode();
		}
		else{
			super.onBackPressed();
		}
	}
}
