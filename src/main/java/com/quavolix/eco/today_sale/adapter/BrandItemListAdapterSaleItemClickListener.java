/*
 * Handles a click on a sale item and chooses both the report and the destination from the model's
 * fields. A nonzero redirect_brand_area_id always leads to the area page. Otherwise, sttag_type 6
 * does nothing, and every other type is reported and then routed by redirect_type. Types 1 and 3
 * open a web view, types 2 and 4 open the Ali item detail, and any other value sends the report
 * only. Reported positions are made relative to their section by subtracting the adapter's
 * mPromotionCount, and for non-5 types also mTodayCount.
 */
package com.quavolix.eco.today_sale.adapter;

import android.view.View;

import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

class BrandItemListAdapterSaleItemClickListener implements View.OnClickListener {
    final BrandItemListAdapter adapter;
    final TodaySaleItemModel model;
    final int position;

    BrandItemListAdapterSaleItemClickListener(BrandItemListAdapter adapter, TodaySaleItemModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.mActivity, "zxtm-spxq");
        // 有转场专场时进入专场页
        if (model.redirect_brand_area_id != 0) {
            // Items with sttag_type 5 are counted after the promotion rows only. With 2
            // promotions, a click at position 5 sends "jrsx-wz4" and reports position 3.
            if (model.sttag_type == 5) {
                MobclickAgent.onEvent(adapter.mActivity, "zxtm-jrsx");
                MobclickAgent.onEvent(adapter.mActivity, "jrsx-wz" + (position + 1 - adapter.mPromotionCount));
                AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("012000").setPosition(position - adapter.mPromotionCount).setClickId("" + model.id).setPathCode("10007")
                        .withLinkParam("20001;" + adapter.mOffset).withLinkParam("10007;" + model.redirect_brand_area_id).build()
                );
            } else {
                // Other items are counted after both the today rows and the promotion rows. At
                // position 9 with 4 today rows and 2 promotions, this sends "lssp-wz4" and reports
                // position 3.
                MobclickAgent.onEvent(adapter.mActivity, "zxtm-lssp");
                // This event subtracts both mTodayCount and mPromotionCount, as the report below
                // does.
                MobclickAgent.onEvent(adapter.mActivity, "lssp-wz" + (position + 1 - adapter.mTodayCount - adapter.mPromotionCount));
                AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("013000").setPosition(position - adapter.mTodayCount - adapter.mPromotionCount).setClickId("" + model.id).setPathCode("10007").withLinkParam
                        ("20001;" + adapter.mOffset).withLinkParam("10007;" + model.redirect_brand_area_id).build());
            }
            // The area page is opened with the source "item", not "brand_area".
            SpecialConcertActivity.enter(adapter.mActivity, model.redirect_brand_area_id, model.activity_id, 0, "", "item");
        } else {
            if (model.sttag_type == 6) {
                // sttag_type 为 6 时不做处理
            } else {
                if (model.sttag_type == 5) {
                    MobclickAgent.onEvent(adapter.mActivity, "zxtm-jrsx");
                    MobclickAgent.onEvent(adapter.mActivity, "jrsx-wz" + (position + 1 - adapter.mPromotionCount));
                    // promotion_type 4 switches the page code to "015000". Path "10008" adds the
                    // item id as an extra link param.
                    AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode(model.promotion_type == 4 ? "015000" : "012000").setPosition(position - adapter.mPromotionCount)
                            .setClickId("" + model.id).setPathCode("10008").withLinkParam("10008;" + model.item_id).withLinkParam("20001" +
                                    ";" + adapter.mOffset).withLinkParam("10007;" + model.brand_area_id).build());
                } else {
                    MobclickAgent.onEvent(adapter.mActivity, "zxtm-lssp");
                    MobclickAgent.onEvent(adapter.mActivity, "lssp-wz" + (position + 1 - adapter.mTodayCount - adapter.mPromotionCount));
                    // For promotion_type 4 the raw position is reported, without the section
                    // offsets.
                    AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode(model.promotion_type == 4 ? "015000" : "013000").setPosition(model.promotion_type == 4 ? position : position
                            - adapter.mTodayCount - adapter.mPromotionCount).setClickId("" + model.id).setPathCode("10008").withLinkParam("10008;" + model.item_id).withLinkParam
                            ("20001;" + adapter.mOffset).withLinkParam("10007;" + model.brand_area_id).build());
                }
                if (model.redirect_type == 1) {
                    String url = model.redirect_url;
                    // The check is a plain substring match on "source" anywhere in the URL. "p"
                    // with keyword k becomes "p?source=k&tab=item", while a URL that already has
                    // "?" gets "&source=k".
                    if (!model.redirect_url.contains("source")) {
                        if (model.redirect_url.contains("?")) {
                            url += "&source=" + adapter.mKeyword;
                        } else {
                            url += "?source=" + adapter.mKeyword;
                        }
                    }
                    // Appended with & after a query string, otherwise with ?.
                    url += url.contains("?") ? "&tab=item" : "?tab=item";
                    // shop_type 1 picks the first title; every other value picks the second.
                    String title = model.shop_type == 1 ? "淘宝商品" : "天猫商品";
                    // The web view is started from the application context, not from the activity.
                    WebViewActivity.enterActivity(adapter.mActivity.getApplicationContext(), url, title, false, true, true, true);
                } else if (model.redirect_type == 2) {
                    // For promotion_type 4, the model id is registered with the lifecycle listener
                    // before the detail opens, and the longer overload is used.
                    if (model.promotion_type == 4) {
                        AliTaeActivityLiftcycleListener.getInstance().setItemID("" + model.id);
                        AliTaeUtil.showItemDetail(adapter.mActivity,
                                model.item_id, //商品id
                                model.item_shop_type,
                                1,
                                AliTaeUtil.getCustomAliTaeActivityTitle(model.item_shop_type),//title
                                adapter.mKeyword, //来源
                                true,
                                true,
                                false
                                , null
                                , null);
                    } else {
                        AliTaeUtil.showItemDetail(adapter.mActivity,
                                model.item_id, //商品id
                                model.item_shop_type,
                                1,
                                AliTaeUtil.getCustomAliTaeActivityTitle(model.item_shop_type),//title
                                adapter.mKeyword, //来源
                                true);
                    }

                } else if (model.redirect_type == 3) {
                    String url = model.redirect_url;
                    if (!model.redirect_url.contains("source")) {
                        if (model.redirect_url.contains("?")) {
                            url += "&source=" + adapter.mKeyword;
                        } else {
                            url += "?source=" + adapter.mKeyword;
                        }
                    }
                    url += url.contains("?") ? "&tab=item" : "?tab=item";
                    String title = model.shop_type == 1 ? "淘宝商品" : "天猫商品";
                    WebViewActivity.enterActivity(adapter.mActivity.getApplicationContext(), url, title, false, true, true, true);
                } else if (model.redirect_type == 4) {
                    if (model.promotion_type == 4) {

                        AliTaeActivityLiftcycleListener.getInstance().setItemID("" + model.id);

                        AliTaeUtil.showItemDetail(adapter.mActivity,
                                model.item_id, //商品id
                                model.item_shop_type,
                                2,
                                AliTaeUtil.getCustomAliTaeActivityTitle(model.item_shop_type),//title
                                adapter.mKeyword, //来源
                                true,
                                true,
                                false
                                , null
                                , null);
                    } else {
                        AliTaeUtil.showItemDetail(adapter.mActivity,
                                model.item_id, //商品id
                                model.item_shop_type,
                                2,
                                AliTaeUtil.getCustomAliTaeActivityTitle(model.item_shop_type),//title
                                adapter.mKeyword, //来源
                                true);
                    }
                }
            }
        }

    }
}
