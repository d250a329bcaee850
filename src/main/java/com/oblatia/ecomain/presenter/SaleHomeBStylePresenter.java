/*
 * Drives a B-style sale home screen whose four parts load separately: the title header, the
 * channel tab list, the market sections and the search hot word. The header uses channel-common
 * data taken from the SaleHomeModel cache or fetched. Market sections and divider lines go to the
 * header view passed to the constructor, everything else to the main view. loadMarket sets
 * marketLoaded but draws only when the header view reports it is ready; otherwise drawing happens
 * later through showMarket. Channel types 1 and 3 read different fields for images, tab colours
 * and top text.
 */
package com.oblatia.ecomain.presenter;

import android.text.TextUtils;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.manager.EcoSceneABManager;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.presenter.view.IHomeBstyleHeaderView;
import com.oblatia.ecomain.presenter.view.ISaleHomeBStyleView;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

public class SaleHomeBStylePresenter extends AbsPresenter<ISaleHomeBStyleView>{
	/**
	 * Taken from the runtime class, so a subclass logs under its own simple name.
	 */
	String tag = getClass().getSimpleName();
	
	SaleHomeModel model;
	private SaleChannelDataManager dataManager;
	private IHomeBstyleHeaderView headerView;
	/**
	 * Set false when loadMarket starts, and true once it succeeds, fails or showMarket runs.
	 */
	boolean marketLoaded;

	public SaleHomeBStylePresenter(ISaleHomeBStyleView iView,IHomeBstyleHeaderView headerView) {
		super(iView);
		this.headerView = headerView;
		dataManager = new SaleChannelDataManager(getContext());
		model = new SaleHomeModel();
	}
	
	public IHomeBstyleHeaderView getHeaderView() {
		return headerView;
	}
	
	public boolean isMarketLoaded() {
		return marketLoaded;
	}
	
	public void loadHeader(final long channelType){
		// A cache hit draws the header at once with no request.
		SaleChannelCommomDo saleChannelCommomCache = model.getSaleChannelCommomCache();
		if (saleChannelCommomCache != null) {
			showHeader(saleChannelCommomCache, channelType);
		}else{
			loadCommonData(channelType);
		}
	}
	
	public void loadCommonData(final long channelType) {
		model.loadChannelCommomData(channelType,new ReLoadCallBack<SaleChannelCommomDo>() {
			public Class<SaleChannelCommomDo> getDataClass() {
				return SaleChannelCommomDo.class;
			}
			public void loadSyccess(String emptyTip, SaleChannelCommomDo data) {
				onCommonData(emptyTip, data);
			}
			public void onCommonData(String emptyTip,SaleChannelCommomDo sccd) {
				//先缓存起来
				model.saveSaleChannelCommomCache(sccd);
				showHeader(sccd, channelType);
			}
			public void loadFail(int statusCode, String serverError) {
				// A failure draws the view's default header for the channel type.
				handleLoadFail();
				showHeader(null, channelType);
			}
		});
	}

	private void showHeader(SaleChannelCommomDo sccd, long channelType) {
		if (sccd == null) {
			getView().showDefaultHeader(channelType);
		}else {
			String image = "";
			if (channelType == 1L) {
				image = sccd.head_image;
			}else {
				image = sccd.head_special_image;
			}
			List<TopTitleButtonDo> top_picture_volist = null;
			// top_picture_volist is preferred and top_picture_list is the fallback; the list stays
			// null when both are absent.
			if (sccd.top_picture_volist != null) {
				top_picture_volist = sccd.top_picture_volist;
			}else if(sccd.top_picture_list != null){
				top_picture_volist = sccd.top_picture_list;
			}
			getView().showTitleBar(sccd.head_title, image,sccd.head_image_for_pink,top_picture_volist);
			// The else branch also covers channel type 1 with a spotlight. That case gets the
			// special tab colours, no notify list, no notice push and no fixed pictures.
			if (channelType == 1 && !getHeaderView().hasSpotlight()) {//首页、且没有聚光灯
				getView().showNotifyList(sccd.notify_list);
				getView().showNoticePush(sccd.notice_push);
				// Fixed top pictures also need isFixTopPictureEnabled. Every item of type 1 whose
				// redirect URL, picture URL and fix_top_picture_url are all non-empty is sent, so
				// several calls may follow.
				if (top_picture_volist != null && top_picture_volist.size() > 0 && EcoSceneABManager.getInstance().isFixTopPictureEnabled()) {
					for (int i = 0; i < top_picture_volist.size(); i++) {
						// The try sits inside the loop, so an exception on one item skips only
						// that item.
						try {
							TopTitleButtonDo ttbd = top_picture_volist.get(i);
							if (ttbd != null && ttbd.type == 1 && !TextUtils.isEmpty(ttbd.redirect_url) && !TextUtils.isEmpty(ttbd.picture_url)) {
								String fix_top_picture_url = ttbd.fix_top_picture_url;
								if (!TextUtils.isEmpty(fix_top_picture_url)) {
									getView().showFixTopPicture(ttbd.redirect_url,fix_top_picture_url);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				//标签
				getView().setTabColors(sccd.new_index_tab_bg_color, sccd.index_tab_open_bg_color, sccd.index_tab_active_bg_shallow_color, sccd.index_tab_active_bg_color);
			}else {
				getView().setTabColors(sccd.new_special_tab_bg_color, sccd.special_tab_open_bg_color, sccd.special_tab_active_bg_shallow_color, sccd.special_tab_active_bg_color);
			}
		}
	}
	
	public void loadChannelTypes(long channelType){
		model.loadChannelTypeListData(channelType, new ReLoadCallBack<SaleChannelTypeDo.SaleChannelTypeDoJson>() {
			public void loadSyccess(String emptyTip,SaleChannelTypeDo.SaleChannelTypeDoJson data) {
				onChannelTypes(emptyTip, data);
			}
			public void onChannelTypes(String emptyTip, SaleChannelTypeDo.SaleChannelTypeDoJson data) {
				LogUtils.debug(tag, "loadSyccess: List data = "+data);
				// A success without a channel_list is treated like a failure, with code -1 and the
				// load_fail string.
				if (data != null && data.channel_list != null) {
					getView().showChannelList(data.channel_list);
				}else {
					getView().showLoadFail(-1, getContext().getResources().getString(R.string.load_fail));
				}
				
			}
			public void loadFail(int statusCode, String serverError) {
				LogUtils.debug(tag, "loadFail: code = "+statusCode+"  msg = "+serverError);
				getView().showLoadFail(statusCode, serverError);
			}
			public Class<SaleChannelTypeDo.SaleChannelTypeDoJson> getDataClass() {
				return SaleChannelTypeDo.SaleChannelTypeDoJson.class;
			}
		});
	}
	
	public void loadMarket(final boolean fromCache,final long channelType) {
		// Cleared first so isMarketLoaded reads false while the request is out.
		marketLoaded = false;
		model.loadMarketData(channelType, new ReLoadCallBack<SaleMarketDo>() {
			public Class<SaleMarketDo> getDataClass() {
				return SaleMarketDo.class;
			}
			
			public void loadSyccess(String emptyTip, SaleMarketDo data) {
				onMarketData(emptyTip, data);
			}
			
			public void onMarketData(String emptyTip,SaleMarketDo smd) {
				marketLoaded = true;
				// Market data is drawn only when the header is ready. Otherwise only marketLoaded
				// is set, and the caller is expected to
				// call showMarket later.
				if (getHeaderView().isHeaderReady()) {
					showMarket(smd,channelType,fromCache);
				}
			}
			
			public void loadFail(int statusCode, String serverError) {
				// A failure also counts as loaded; drawing with null leaves both divider lines
				// shown.
				marketLoaded = true;
				if (getHeaderView().isHeaderReady()) {
					showMarket(null, channelType,fromCache);
				}
			}
		});
	}
	
	public void showMarket(SaleMarketDo smd,long channelType,boolean fromCache){
		// Set here too, since this public method can run outside the load callback.
		marketLoaded = true;
		getView().onMarketLoaded();
		boolean markIsEmpty = false;
		boolean topTextIsEmpty = true;
		if (smd != null) {
			// All four sections are passed even when empty; hasMarketContent only drives the
			// divider flags.
			getHeaderView().showBanner(smd.banner_data,smd.banner_mask_picture,fromCache);
			getHeaderView().showCategories(smd.category_data,fromCache);
			getHeaderView().showShopWindow(smd.shopwindow_data,fromCache);
			getHeaderView().showCustomPage(smd.h5_data != null ? smd.h5_data.getSaleCusotmPageDo() : null,fromCache);
			boolean hasContent = hasMarketContent(smd);
			if (channelType == 1) {
				if (!TextUtils.isEmpty(smd.slogan_picture)) {
					getHeaderView().showSloganPicture(smd.slogan_picture);
				}else {
					getHeaderView().showTopText(smd.index_top_text, !TextUtils.isEmpty(smd.index_top_text));
				}
				// topTextIsEmpty ends true only when the slogan is empty or fails isValidUrl, and
				// index_top_text is empty too. For example, slogan "" with top text "x" gives
				// false. A non-empty slogan that fails isValidUrl is still shown, yet counts as
				// empty here.
				topTextIsEmpty = TextUtils.isEmpty(smd.slogan_picture) || !UrlUtil.isValidUrl(smd.slogan_picture); 
				markIsEmpty = !hasContent;
				topTextIsEmpty = topTextIsEmpty && TextUtils.isEmpty(smd.index_top_text);
			}else if(channelType == 3){
				if (!TextUtils.isEmpty(smd.slogan_picture)) {
					getHeaderView().showSloganPicture(smd.slogan_picture);
				}else {
					getHeaderView().showTopText(smd.special_top_text, !TextUtils.isEmpty(smd.special_top_text));
				}
				// Channel 3 applies the same rule using special_top_text.
				topTextIsEmpty = TextUtils.isEmpty(smd.slogan_picture) || !UrlUtil.isValidUrl(smd.slogan_picture);
				markIsEmpty = !hasContent;
				topTextIsEmpty = topTextIsEmpty && TextUtils.isEmpty(smd.special_top_text);
			}else {
				// For any other channel type both flags stay false, so showDividerLines gets
				// (false, false).
				topTextIsEmpty = false;
			}
			getHeaderView().showDividerLines(markIsEmpty, topTextIsEmpty);
		}else {//没有数据显示那两条线
			getHeaderView().showDividerLines(true,true);
		}
	}
	
	public void loadHotWords(){
		model.loadSearchHotWordList(new ReLoadCallBack<SearchKeyWordModel>() {
			public Class<SearchKeyWordModel> getDataClass() {
				return SearchKeyWordModel.class;
			}
			public void loadSyccess(String emptyTip, SearchKeyWordModel data) {
				onHotWords(emptyTip, data);
			}
			public void onHotWords(String emptyTip,SearchKeyWordModel keyWordModel) {
				// A null model on success leaves the hot word untouched; only a non-null model is
				// cached.
				if (keyWordModel != null) {
					// 搜索热词
					model.saveHotWordListCache(keyWordModel);
					List<String> keyword_default = keyWordModel.keyword_default;
					if (keyword_default != null && keyword_default.size() > 0) {
						// Only the first default keyword is shown; an empty or missing list shows
						// "".
						getView().showHotWord(keyWordModel.keyword_default.get(0));
					}else {
						getView().showHotWord("");
					}
				}
			}
			public void loadFail(int statusCode, String serverError) {
				getView().showHotWord("");
			}
		});
	}

	/**
	 * 是否有市场数据
	 * @param smd
	 * @return
	 */
	private boolean hasMarketContent(SaleMarketDo smd ){
		// Categories need more than 3 entries, while each other section needs just one. For
		// example, 3 categories and nothing else gives false, and 4 gives true.
		if (smd != null && (smd.banner_data != null && smd.banner_data.size() > 0
				|| (smd.category_data != null && smd.category_data.size() > 3)
				|| (smd.shopwindow_data != null && smd.shopwindow_data.size() > 0) 
				|| (smd.h5_data != null && !TextUtils.isEmpty(smd.h5_data.h5_url)))) {
			return true;
		}
		return false;
	}
	
}
