/*
 * Drives a sale channel page built from two separate loads: market data (banner, categories, shop
 * window, custom page) and a paged brand list. Each load reads its cache on an IO task and, when
 * fromCache is false, then requests the network. dataState tracks the market side and viewState
 * the brand list, each using 0 unloaded, 1 loading, 2 success, 3 failure. Several error paths show
 * a load error only when the other side has failed as well. The top-text and change-mode views
 * arrive through setters, not the constructor.
 */
package com.oblatia.ecomain.presenter;

import android.text.TextUtils;

import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.view.IChangeModeView;
import com.oblatia.ecomain.presenter.view.ISaleChannelView;
import com.oblatia.ecomain.presenter.view.ITopTextView;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SaleChannelPresenter extends AbsPresenter<ISaleChannelView> {
	private SaleChannelDataManager dataManager;
	/**远端返回数据的状态  0:未加载 1：加载中 2：加载成功 3:加载失败*/
	private int dataState = 0;
	/**view的状态 0:未加载 1：加载中 2：加载成功 3:加载失败*/
	private int viewState = 0;
	public boolean needsRefresh;
	
	private ITopTextView topTextView;
	private IChangeModeView changeModeView;

	public SaleChannelPresenter(ISaleChannelView iView) {
		super(iView);
		dataManager = new SaleChannelDataManager(getContext());
	}
	
	public int getDataState() {
		return dataState;
	}
	public void setDataState(int dataState) {
		this.dataState = dataState;
	}
	
	public boolean isDataLoaded() {
		return getDataState() == 2;
	}

	public int getViewState() {
		return viewState;
	}
	public void setViewState(int viewState) {
		this.viewState = viewState;
	}
	
	public boolean isViewNotLoading(){
		return getViewState() != 1;
	}
	
	public void setTopTextView(ITopTextView topTextView) {
		this.topTextView = topTextView;
	}
	public void setChangeModeView(IChangeModeView changeModeView) {
		this.changeModeView = changeModeView;
	}
	
	public void loadMarketData(final boolean fromCache, final long id, final long typeId) {
		// Marks the market side as loading before the IO task starts, so isDataLoaded reports
		// false until a result has been checked.
		setDataState(1);
		ThreadUtil.addTaskIoMsg(getContext(),false,"", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return dataManager.getMarketCache(getContext(), id, typeId);
			}
			public void onFinish(Object result) {
				// A result that arrives after the view is gone is dropped, and no network request
				// follows in that case.
				if (getView().isViewActive()) {
					if (result != null) {
						SaleMarketDo smd = (SaleMarketDo) result;
						boolean hasData = checkMarketData(smd);
						showMarketData(smd, hasData, true);
					}else {
						// A cache miss counts as a market failure until the network answers.
						setDataState(3);
					}
					// With fromCache false the cached copy is only a first paint; the network
					// result then redraws the same sections.
					if (!fromCache) {
						loadMarketDataRemote(true, id, typeId);
					}
				}
			}
		});
	}
	
	public void loadMarketDataRemote(final boolean fromCache, final long id, final long typeId){
		// viewState is left as the brand list set it, so a brand-list state 3 combines with a
		// market failure to trigger an error.
		setDataState(1);
		dataManager.loadMarketData(id, typeId, new LoadCallBack<SaleMarketDo>() {
			public void loadSyccess(SaleMarketDo data) {
				onMarketLoaded(data);
			}
			public void onMarketLoaded(SaleMarketDo smd) {
				boolean hasData = checkMarketData(smd);
				if (getView().isViewActive()) {
					showMarketData(smd, hasData, fromCache);
				}
			}
			public void loadFail(int statusCode, String serverError) {
				setDataState(3);
				if (getView().isViewActive() && isViewNotLoading() && getViewState() == 3) {//在市场接口请求失败后的前提下，如果品牌接口也失败了，显示失败
					getView().showLoadError(statusCode,serverError,fromCache);
				}
			}
		});
	}
	
	public void loadBrandList(final boolean fromCache, final int pageIndex,final long id,final long typeId) {
		setViewState(1);
		ThreadUtil.addTaskIoMsg(getContext(),false,"", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return dataManager.getBrandListCache(getContext(), pageIndex, id, typeId);
			}
			public void onFinish(Object result) {
				if (getView().isViewActive()) {
					if (result != null) {
						setViewState(2);
						ChannelBrandListDo cbld = (ChannelBrandListDo) result;
						showBrandList(cbld,true);
					}else {
						setViewState(3);
					}
					if (!fromCache) {
						loadBrandListRemote(true, pageIndex, id, typeId);
					}
				}
			}
		});
	}
	
	public void loadBrandListRemote(final boolean fromCache,int pageIndex,long id,long typeId){
		setViewState(1);
		dataManager.loadBrandList(pageIndex, id, typeId,new LoadCallBack<ChannelBrandListDo>() {
			
			public void loadSyccess(ChannelBrandListDo data) {
				onBrandListLoaded(data);
			}
			
			public void onBrandListLoaded(ChannelBrandListDo cbld) {
				// checkBrandList sets viewState to 2 or 3 before drawing, and the market failure
				// paths read that value.
				boolean hasData = checkBrandList(cbld,fromCache);
				if (getView().isViewActive()) {
					showBrandList(cbld, fromCache);
				}
			}
			
			public void loadFail(int statusCode, String serverError) {
				setViewState(3);
				if (getView().isViewActive()) {
					// After a cache read, a failed refresh goes through showBrandList with null,
					// which marks failure and shows an error only if the market side failed too. A
					// direct request uses the shared failure handling instead.
					if (fromCache) {
						showBrandList(null, fromCache);
					}else{
						handleLoadFail();
					}
				}
			}
		});
	}
	
	private void showMarketData(SaleMarketDo smd,boolean hasData,boolean fromCache) {
		if (hasData) {
			getView().updateHeaderState(false, true);
			getView().showBanner(smd.banner_data,smd.banner_mask_picture,fromCache);
			getView().showCategories(smd.category_data,fromCache);
			getView().showShopWindow(smd.shopwindow_data,fromCache);
			getView().showCustomPage(smd.h5_data != null ? smd.h5_data.getSaleCusotmPageDo() : null,fromCache);
			getView().onMarketShown(fromCache);
		}else {
			// With no content every market section is cleared, and the load error appears only if
			// the brand list has also failed (viewState 3).
			getView().showBanner(null,null,fromCache);
			getView().showCategories((List)null,fromCache);
			getView().showShopWindow((LinkedList)null,fromCache);
			getView().showCustomPage((SaleCustomPageDo)null,fromCache);
			if (isViewNotLoading() && getViewState() == 3) {
				getView().showLoadError(-1,getContext().getResources().getString(R.string.load_fail),fromCache);
			}
		}
	}
	
	private boolean checkMarketData(SaleMarketDo smd) {
		boolean hasData = false;
		// Any one non-empty section is enough, and the result is recorded in dataState. For
		// example, no banners, no shop window and no h5 URL but 2 categories gives true and state
		// 2. A null smd gives false and state 3.
		if (smd == null || (!(smd.banner_data != null && smd.banner_data.size() > 0
				|| (smd.category_data != null && smd.category_data.size() > 0)
				|| (smd.shopwindow_data != null && smd.shopwindow_data.size() > 0)
				|| (smd.h5_data != null && !TextUtils.isEmpty(smd.h5_data.h5_url))))) {
			hasData = false;
		}else {
			hasData = true;
		}
		setDataState(hasData ? 2 : 3);
		return hasData;
	}
	
	private void showBrandList(ChannelBrandListDo cbld,boolean fromCache) {
		// An object with a non-null item_list is drawn even when that list is empty.
		if (cbld != null && cbld.item_list != null) {
			if (getView().useTextFooter()) {
				getView().showFooter("",cbld.bottom_text);
			}else {
				getView().showFooter(cbld.footer_picture,cbld.next_update_msg);
			}
			// topTextView and, below, changeModeView are used without null checks, so both setters
			// must have run before a brand list with items is shown. A slogan picture takes
			// precedence over update_msg text.
			if (!TextUtils.isEmpty(cbld.slogan_picture)) {
				topTextView.showTopImage(cbld.slogan_picture);
			}else {
				topTextView.showTopText(cbld.update_msg, !TextUtils.isEmpty(cbld.update_msg));
			}
			// Style values reach changeMode as strings through concatenation; for example a
			// list_style_id of 2 becomes "2".
			Map<String, String> styleMap = new HashMap<String, String>();
			styleMap.put("list_style_id", cbld.list_style_id+"");
			styleMap.put("switch_list_style_id", cbld.switch_list_style_id+"");
			styleMap.put("list_style_switch", cbld.list_style_switch+"");
			getView().showBrandList(cbld,fromCache,isDataLoaded());
			changeModeView.changeMode(styleMap, fromCache);
		}else {
			setViewState(3);
			// The error is shown here only for a load that followed a cache read and whose market
			// side also failed. The view's showBrandList below still runs with the null or
			// item-less object.
			if (fromCache && getDataState() == 3) {
				getView().showLoadError(-1, getContext().getResources().getString(R.string.load_fail),fromCache);
			}
			getView().showBrandList(cbld,fromCache,isDataLoaded());
		}
	}
	
	private boolean checkBrandList(ChannelBrandListDo cbld,boolean fromCache){
		boolean hasData = false;
		if (cbld != null && cbld.item_list != null) {
			hasData = true;
		}else {
			hasData = false;
		}
		//TODO 是否cache数据加载失败算失败？
		if (hasData && fromCache && cbld.item_list.size() == 0) {//缓存的时候没数据也算失败
			hasData = false;
		}
		// Only a cached list fails when it is empty: an empty item_list gives 3 when fromCache is
		// true but 2 when it is false.
		setViewState(hasData ? 2 : 3);
		return hasData;
	}


	/**
	 * No network: a page without data shows its no-network state; one with data keeps it.
	 */
	/**
	 * The shared handling of a failed list request: the page shows its failed state (or, offline,
	 * the no-network one) when it has nothing to show.
	 */
	private void handleLoadFail() {
		if (!getView().isViewActive()) {
			return;
		}
		// Offline, the page only switches its header, and only while market data is missing.
		// Online it shows the load_fail string with fromCache false.
		if (!NetWorkStatusUtils.isConnected(getContext())) {
			handleNoNetwork();
		} else {
			getView().showLoadError(-1, getContext().getResources().getString(R.string.load_fail), false);
		}
	}

	public void handleNoNetwork() {
		// Any market state other than 2, including a load still in flight, counts as missing data
		// here.
		if (!isDataLoaded() && getView().isViewActive()) {
			getView().updateHeaderState(true, false);
		}
	}
}
