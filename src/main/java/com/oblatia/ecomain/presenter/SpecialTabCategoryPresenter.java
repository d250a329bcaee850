/*
 * Loads a special's category tabs, and optionally its goods data, through
 * SpecialTabCategoryDataManager for an ISpecialTabCategoryPresenterView. Every entry point ends in
 * requestCategory, which fires one or two requests and counts the replies. Refresh stops, and the
 * final loading state is set, only when the last expected reply arrives. requestCount and
 * requestGeneration are the shared state: each call bumps the generation and resets the count, and
 * every callback first checks that its captured generation is still current.
 */
package com.oblatia.ecomain.presenter;

import android.content.Context;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.manager.SpecialTabCategoryDataManager;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.view.ISpecialTabCategoryPresenterView;
import com.oblatia.sdk.core.LogUtils;

import java.io.Serializable;
import java.util.TreeMap;

public class SpecialTabCategoryPresenter extends AbsPresenter {
    private static final String TAG = SpecialTabCategoryPresenter.class.getSimpleName();
    /**
     * Replies counted for the current generation; each callback compares it against expectedCount.
     */
    private int requestCount = 0;
    private int requestGeneration = 0;
    /**
     * Set in the field initializer, which runs after the AbsPresenter constructor, so getContext()
     * is called once the base class is set up. getDataManager rebuilds it only when it is null.
     */
    private SpecialTabCategoryDataManager dataManager = new SpecialTabCategoryDataManager(getContext());

    public SpecialTabCategoryPresenter(Context context, IBaseView iBaseView) {
        super(context, iBaseView);
    }

    public SpecialTabCategoryPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    public SpecialTabCategoryDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new SpecialTabCategoryDataManager(getContext());
        }
        return dataManager;
    }

    /**
     * 加载类目数据
     */
    public void loadCategoryData(boolean isLoading, TreeMap<String, String> paramsMap) {
        // Tabs only: there is no goods request, so a single reply finishes the load.
        requestCategory(isLoading, paramsMap, "", false);
    }

    /**
     * 加载类目数据，同时加载运营商品和Banner
     */
    public void loadCategoryDataWithArea(boolean isLoading, TreeMap<String, String> paramsMap, String noNextBrand) {
        requestCategory(isLoading, paramsMap, noNextBrand, true);
    }

    /**
     * Loads the special's common data (its goods model: header, banners, coupons) and its tab list
     * with the params given (values sent as strings); noNextBrand is the no_next_brand flag of the
     * common data request. refresh: a pull-to-refresh, no loading view.
     */
    public void requestData(boolean refresh, TreeMap<String, Object> params, String noNextBrand) {
        // Values become strings, with null mapped to an empty string. Example: {page=2, q=null}
        // becomes {page="2", q=""}. A null params map gives an empty map, so brand_area_id is
        // null.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        if (params != null) {
            for (java.util.Map.Entry<String, Object> e : params.entrySet()) {
                paramsMap.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        // requestBanner is always true here, so two replies are expected.
        requestCategory(refresh, paramsMap, noNextBrand, true);
    }

    /**
     * requestCount表示已返回的请求次数，expectedCount表示期望返回的次数，
     * 只有requestCount达到expectedCount时候，刷新页面才停止。
     */
    public void requestCategory(boolean isLoading, TreeMap<String, String> paramsMap, String noNextBrand,
                                final boolean requestBanner) {
        IBaseView iBaseView = getView();
        // Resetting the counter lets a new call restart counting. Replies still in flight from an
        // earlier call are ignored.
        final int generation = ++requestGeneration;
        requestCount = 0;
        // Two replies (goods and tabs) are expected with a banner request, one otherwise.
        final int expectedCount = requestBanner ? 2 : 1;
        // paramsMap must be non-null; its brand_area_id value is the tab id sent with the goods
        // request.
        String specialTabId = paramsMap.get("brand_area_id");
        // Without a view nothing is requested, but the generation and count above are already
        // reset, so replies from an earlier call are still dropped.
        if (iBaseView != null) {
            if (iBaseView instanceof ISpecialTabCategoryPresenterView) {
                ISpecialTabCategoryPresenterView tabCategoryView = (ISpecialTabCategoryPresenterView) iBaseView;
                // The loading view is shown only for a non-refresh load, and only when the view
                // implements the tab-category interface.
                if (!isLoading) {
                    tabCategoryView.updateLoadingView(true, false);
                }
            }
            // 需要加载运营商品和Banner
            if (requestBanner) {
                getDataManager().loadTabGoods(noNextBrand, specialTabId, new LoadCallBack() {
                    @Override
                    public void loadSyccess(Serializable data) {
                        handleGoods((SpecialGoodsModel) data);
                    }

                    public void handleGoods(SpecialGoodsModel data) {
                        if (generation != requestGeneration) return;
                        requestCount++;
                        ISpecialTabCategoryPresenterView iSpecialTabCategoryView = (ISpecialTabCategoryPresenterView) getView();
                        if (iSpecialTabCategoryView != null) {
                            LogUtils.log(TAG, " requestSpecialData success");
                            iSpecialTabCategoryView.showSpecialGoods(data);
                            // Goods are shown whichever reply comes first, but the refresh stops
                            // only on the last one. Example with two expected: tabs arrive first
                            // (count 1) and are shown without stopping. Goods then arrive (count
                            // 2), stop the refresh and set updateLoadingView(false, false), even
                            // if the tabs were empty.
                            if (requestCount >= expectedCount) {
                                iSpecialTabCategoryView.stopRefresh();
                                iSpecialTabCategoryView.updateLoadingView(false, false);
                            }
                        }
                    }

                    @Override
                    public void loadFail(int errorId, String message) {
                        if (generation != requestGeneration) return;
                        requestCount++;
                        ISpecialTabCategoryPresenterView iSpecialTabCategoryView = (ISpecialTabCategoryPresenterView) getView();
                        // A goods failure acts only when it is the last reply; if it arrives
                        // first, the tabs reply decides the final state.
                        if (iSpecialTabCategoryView != null && requestCount >= expectedCount) {
                            LogUtils.log(TAG, " requestSpecialData failed");
                            iSpecialTabCategoryView.stopRefresh();
                            iSpecialTabCategoryView.updateLoadingView(true, true);
                        }
                    }
                });
            }
            // 加载类目tab
            getDataManager().loadTabs(paramsMap, new LoadCallBack() {
                @Override
                public void loadSyccess(Serializable data) {
                    handleTabs((SpecialTabModel) data);
                }

                public void handleTabs(SpecialTabModel data) {
                    if (generation != requestGeneration) return;
                    requestCount++;
                    ISpecialTabCategoryPresenterView iSpecialTabCategoryView = (ISpecialTabCategoryPresenterView) getView();
                    if (iSpecialTabCategoryView != null) {
                        LogUtils.log(TAG, " list data load success");
                        // stopRefresh runs on the last reply whether or not any tabs came back.
                        if (requestCount >= expectedCount) {
                            iSpecialTabCategoryView.stopRefresh();
                        }
                        // Tabs with entries are shown at once. The loading state follows only on
                        // the last reply: (false, false) with entries, (true, true) without.
                        if (hasItemList(data)) {
                            iSpecialTabCategoryView.showSpecialTabs(data);
                            if (requestCount >= expectedCount) {
                                iSpecialTabCategoryView.updateLoadingView(false, false);
                            }
                        } else {
                            if (requestCount >= expectedCount) {
                                iSpecialTabCategoryView.updateLoadingView(true, true);
                            }
                        }
                    }
                }

                @Override
                public void loadFail(int errorId, String message) {
                    if (generation != requestGeneration) return;
                    requestCount++;
                    ISpecialTabCategoryPresenterView iSpecialTabCategoryView = (ISpecialTabCategoryPresenterView) getView();
                    // As with goods, a tab failure sets (true, true) only when it is the last
                    // reply. An earlier tab failure leaves the decision to the goods reply, which
                    // then sets (false, false).
                    if (iSpecialTabCategoryView != null && requestCount >= expectedCount) {
                        LogUtils.log(TAG, " list data load failed");
                        iSpecialTabCategoryView.stopRefresh();
                        iSpecialTabCategoryView.updateLoadingView(true, true);
                    }
                }
            });
        }
    }

    private boolean hasBannerList(SpecialGoodsModel goodsModel) {
        // True when either banner_list or multiple_banner_list has at least one entry; null lists
        // count as empty.
        return goodsModel != null && ((goodsModel.banner_list != null && goodsModel.banner_list.size() > 0) || (goodsModel.multiple_banner_list != null && goodsModel.multiple_banner_list.size() > 0));
    }

    private boolean hasItemList(SpecialTabModel tabModel) {
        return tabModel != null && tabModel.item_list != null && tabModel.item_list.size() > 0;
    }
}
