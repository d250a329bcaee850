package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.LinkedList;
import java.util.List;

/**
 * A sale channel's page: its market (banners, categories, shop windows, custom page), its brand
 * list and footer, and its loading and error states.
 */
public interface ISaleChannelView extends IBaseView {

    boolean isViewActive();

    void updateHeaderState(boolean loading, boolean isRefresh);

    void showBanner(List<SaleBannerDo> banners, String maskPicture, boolean fromCache);

    void showCategories(List<SaleCategoryDO> categories, boolean fromCache);

    void showShopWindow(LinkedList<ShopWindowModel> shopWindows, boolean fromCache);

    void showCustomPage(SaleCustomPageDo customPage, boolean fromCache);

    void onMarketShown(boolean fromCache);

    void showBrandList(ChannelBrandListDo brandList, boolean fromCache, boolean dataLoaded);

    boolean useTextFooter();

    void showFooter(String picture, String text);

    void showLoadError(int code, String message, boolean fromCache);
}
