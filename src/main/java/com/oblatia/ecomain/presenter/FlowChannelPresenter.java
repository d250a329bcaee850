package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.ecomain.presenter.view.IFlowChannelView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a flow channel: its market (banner, categories, shop windows, custom page) and its list
 * page by page, through the {@link SaleChannelDataManager}. One request runs at a time.
 */
public class FlowChannelPresenter extends AbsPresenter<IFlowChannelView> {

    private final SaleChannelDataManager dataManager;
    private boolean loading;
    private boolean dataLoaded;

    public FlowChannelPresenter(IFlowChannelView view) {
        super(view);
        dataManager = new SaleChannelDataManager(getContext());
    }

    /** Whether no request is running (a new one may start). */
    public boolean isIdle() {
        return !loading;
    }

    /** Whether a page of the list was shown already. */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Loads the channel (id, type): the market first (from the cache, then the server), then the
     * first page of the list.
     */
    public void loadChannel(final boolean refresh, final long id, final long typeId) {
        SaleMarketDo cached = dataManager.getMarketCache(getContext(), id, typeId);
        if (cached != null && !refresh && getView().onLoadFailed()) {
            showMarket(cached, true);
        }
        loading = true;
        dataManager.loadMarketData(id, typeId, new LoadCallBack<SaleMarketDo>() {
            @Override
            public void loadSyccess(SaleMarketDo data) {
                loading = false;
                if (getView().onLoadFailed()) {
                    showMarket(data, false);
                    getView().setUserVisible(refresh);
                }
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                loading = false;
                if (getView().onLoadFailed()) {
                    getView().setUserVisible(refresh);
                }
            }
        });
    }

    private void showMarket(SaleMarketDo market, boolean fromCache) {
        if (market == null) {
            return;
        }
        getView().showBanner(market.banner_data, market.banner_mask_picture, fromCache);
        getView().showCategories(market.category_data, fromCache);
        getView().showShopWindows(market.shopwindow_data, fromCache);
        getView().showCustomPage(market.h5_data, fromCache);
        getView().exposeHeaderItems(true);
    }

    /**
     * Loads the page (1 = the first, which replaces the list) of the channel's list.
     */
    public void loadPage(boolean refresh, final int page, long id, long typeId) {
        loading = true;
        final boolean firstPage = page <= 1;
        dataManager.loadBrandList(page, id, typeId, new LoadCallBack<ChannelBrandListDo>() {
            @Override
            public void loadSyccess(ChannelBrandListDo data) {
                loading = false;
                if (!getView().onLoadFailed()) {
                    return;
                }
                if (data != null) {
                    dataLoaded = true;
                    if (firstPage) {
                        Map<String, String> style = new HashMap<>();
                        style.put("list_style_id", String.valueOf(data.list_style_id));
                        style.put("switch_list_style_id", String.valueOf(data.switch_list_style_id));
                        style.put("list_style_switch", String.valueOf(data.list_style_switch == 1));
                        getView().showListStyle(style, true);
                    }
                    getView().setFooter(data.footer_picture, data.bottom_text);
                }
                getView().updateItemList(data, firstPage);
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                loading = false;
                if (getView().onLoadFailed()) {
                    getView().updateItemList(null, firstPage);
                }
            }
        });
    }
}
