package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A flow channel page (the B style's channel), fed by the FlowChannelPresenter.
 */
public interface IFlowChannelView extends IBaseView {

    /** The server's list style of the channel ("list_style_id", "switch_list_style_id", "list_style_switch"). */
    void showListStyle(Map<String, String> styleData, boolean refreshList);

    /** Another page changed the list style (structType 2: two columns). */
    void onListStyleChanged(int structType, boolean useSysStructJudge, boolean isLive);

    /** The system's list style is to be applied (two columns when useStructX). */
    void applySysListStyle(boolean useStructX, boolean useAnimation);

    /** Whether the page is still there to show what arrives. */
    boolean onLoadFailed();

    /** Loads the first page of the list (again); isVisibleToUser: a refresh the user sees. */
    void setUserVisible(boolean isVisibleToUser);

    void showBanner(List<SaleBannerDo> banners, String maskImageUrl, boolean isCache);

    void showCategories(List<SaleCategoryDO> categories, boolean isCache);

    void showShopWindows(LinkedList<ShopWindowModel> shopWindows, boolean isCache);

    void showCustomPage(SaleCustomPageDo customPage, boolean isCache);

    /** Records what of the header is on screen. */
    void exposeHeaderItems(boolean canExposeCategory);

    /** A page of the list arrived (null: it failed). */
    void updateItemList(ChannelBrandListDo brandList, boolean isFirstPage);

    /** The end of the list: its link and text. */
    void setFooter(String footerUrl, String footerStr);

    /** Shows the failed state (true) or the list. */
    void showLoadingState(boolean isShow);
}
