/*
 * Holds the endpoint URLs for the HTTP layer. Each one is a fixed path joined to one of five base
 * URL constants from EcoHttpServer, so every value is set when the class is first initialised.
 * Most paths use the API base, while the item, stats, flash-sale and web pages each have their own
 * base. EcoHttpManager passes these constants to requestGet or requestJsonPost, which add the
 * shared and per-call query parameters. buildHelpUrl builds a complete help page address with its
 * own query string.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.util.PackageUtil;

public class EcoHttpConfigures {
    public static final String doorUrl = EcoHttpServer.API_BASE_URL + "door";
    /**
     * The coin and item-list paths use the item base rather than the API base; loadCoinInfo and
     * loadItemList send their requests here.
     */
    public static final String coinUrl = EcoHttpServer.ITEM_BASE_URL + "tae_coin";
    public static final String itemListUrl = EcoHttpServer.ITEM_BASE_URL + "tae_item_list";
    public static final String brandListUrl = EcoHttpServer.API_BASE_URL + "tae_brand_list";
    public static final String activityListUrl = EcoHttpServer.API_BASE_URL + "tae_activity_list";
    public static final String categoryItemListUrl = EcoHttpServer.API_BASE_URL + "tae_category_item_list";
    public static final String topNotifyUrl = EcoHttpServer.API_BASE_URL + "tae_top_notify";
    /**
     * Click statistics go to the stats base and are sent by reportClickStats as a JSON POST rather
     * than a GET.
     */
    public static final String clickStatsUrl = EcoHttpServer.STATS_BASE_URL + "tae_click_stats";
    public static final String tipsListUrl = EcoHttpServer.API_BASE_URL + "tae_tips_list";
    /**
     * loadConfig appends a ready-made query string from its caller to this path, and buildUrl then
     * adds the shared parameters.
     */
    public static final String configUrl = EcoHttpServer.API_BASE_URL + "tae_config";
    public static final String recommendItemCustomUrl = EcoHttpServer.API_BASE_URL + "recommend_item_custom";
    public static final String channelItemUrl = EcoHttpServer.API_BASE_URL + "tae_channel_item";
    public static final String channelItemDescUrl = EcoHttpServer.API_BASE_URL + "tae_channel_item_desc";
    public static final String signWindowsAfterUrl = EcoHttpServer.API_BASE_URL + "tae_sign_windows_after";
    /**
     * The add and remove favourite paths are camel case, unlike the underscore paths around them,
     * and both are called with GET requests carrying item_id.
     */
    public static final String addItemFavoriteUrl = EcoHttpServer.API_BASE_URL + "addItemFavorite";
    public static final String delItemFavoriteUrl = EcoHttpServer.API_BASE_URL + "delItemFavorite";
    public static final String itemFavoriteListUrl = EcoHttpServer.API_BASE_URL + "tae_item_favorite_list";
    public static final String specialTabCategoryUrl = EcoHttpServer.API_BASE_URL + "special_tab_category";
    public static final String advertiseUrl = EcoHttpServer.API_BASE_URL + "advertise";
    public static final String searchKeywordListUrl = EcoHttpServer.API_BASE_URL + "tae_search_keyword_list";
    public static final String suggestItemListUrl = EcoHttpServer.API_BASE_URL + "tae_suggest_item_list";
    public static final String searchItemListUrl = EcoHttpServer.API_BASE_URL + "tae_search_item_list";
    public static final String searchTbItemListUrl = EcoHttpServer.API_BASE_URL + "tae_search_tb_item_list";
    public static final String categoryClientItemListUrl = EcoHttpServer.API_BASE_URL + "tae_category_client_item_list";
    public static final String channelListUrl = EcoHttpServer.API_BASE_URL + "tae_channel_list";
    public static final String channelMarketUrl = EcoHttpServer.API_BASE_URL + "tae_channel_market";
    public static final String channelTopMarketUrl = EcoHttpServer.API_BASE_URL + "tae_channel_top_market";
    public static final String channelBrandUrl = EcoHttpServer.API_BASE_URL + "tae_channel_brand";
    public static final String channelCommonUrl = EcoHttpServer.API_BASE_URL + "tae_channel_common";
    public static final String rechargePhoneCreateUrl = EcoHttpServer.API_BASE_URL + "recharge_phone_create";
    public static final String orderCancelUrl = EcoHttpServer.API_BASE_URL + "order_cancel";
    public static final String rechargeReportUrl = EcoHttpServer.API_BASE_URL + "recharge_report";
    public static final String bottomTabUrl = EcoHttpServer.API_BASE_URL + "bottom_tab";
    public static final String itemListCommonUrl = EcoHttpServer.API_BASE_URL + "tae_item_list_common";
    public static final String newItemListUrl = EcoHttpServer.API_BASE_URL + "tae_new_item_list";
    /**
     * The three flash-sale endpoints share a nested path under their own base, so the full path is
     * written into each constant.
     */
    public static final String flashsaleBrandCommonUrl = EcoHttpServer.FLASHSALE_BASE_URL + "flashsale/api/brandCommon";
    public static final String flashsaleBrandListUrl = EcoHttpServer.FLASHSALE_BASE_URL + "flashsale/api/brandList";
    public static final String flashsaleBrandCheckUrl = EcoHttpServer.FLASHSALE_BASE_URL + "flashsale/api/brandCheck";
    public static final String clientComponentsUrl = EcoHttpServer.API_BASE_URL + "client_components";
    public static final String userAddressListUrl = EcoHttpServer.API_BASE_URL + "user_address_list";
    public static final String signPopupWindowUrl = EcoHttpServer.API_BASE_URL + "tae_sign_popup_window";
    /** The red envelope offered at the sign-in entry (its picture and link). */
    public static final String signRedEnvelopeUrl = EcoHttpServer.API_BASE_URL + "tae_sign_red_envelope";
    /**
     * The share, help and about pages sit on the web base; loadShare appends its encoded payload
     * to shareDoUrl.
     */
    public static final String shareDoUrl = EcoHttpServer.WEB_BASE_URL + "share_do";
    public static final String helpUrl = EcoHttpServer.WEB_BASE_URL + "help";
    public static final String aboutUsUrl = EcoHttpServer.WEB_BASE_URL + "about_us";

    /**
     * 构建问题的web url
     */
    public static String buildHelpUrl(Context mContext) {
        // The query is assembled here in full, not through EcoHttpManager.buildUrl, so the help
        // page gets only platform, v and app_id. A version name V and app id 7 give helpUrl
        // followed by ?platform=android&v=V&app_id=7.
        StringBuilder webUrl = new StringBuilder();
        webUrl.append(helpUrl);
        webUrl.append("?");
        // Values are appended without URL encoding, so the version name and app id must already be
        // safe to place in a query string.
        webUrl.append("platform=android&v=").append(PackageUtil.getVersionName(mContext));
        webUrl.append("&app_id=").append(BeanManager.getInstance().getPlatFormAppId());

        return webUrl.toString();
    }
}
