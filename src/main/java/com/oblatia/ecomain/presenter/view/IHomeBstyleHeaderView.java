package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.LinkedList;
import java.util.List;

/**
 * The header of the B-style sale home: banners, categories, shop windows, the custom page, the
 * slogan, the top text and the divider lines.
 */
public interface IHomeBstyleHeaderView extends IBaseView {

    boolean isHeaderReady();

    boolean hasSpotlight();

    void showBanner(List<SaleBannerDo> banners, String maskPicture, boolean fromCache);

    void showCategories(List<SaleCategoryDO> categories, boolean fromCache);

    void showShopWindow(LinkedList<ShopWindowModel> shopWindows, boolean fromCache);

    void showCustomPage(SaleCustomPageDo customPage, boolean fromCache);

    void showSloganPicture(String url);

    void showTopText(String text, boolean show);

    void showDividerLines(boolean top, boolean bottom);
}
