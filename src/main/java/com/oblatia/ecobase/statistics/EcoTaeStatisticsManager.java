/*
 * Turns web-view URLs into statistics events by matching URL substrings against page paths and
 * calling the EcoStatisticsManager singleton. recordPageChange goes through trackPage, which finds
 * the first matching page path and may reshape the statistics controller's model stack for that
 * page's source id. recordUrlLoading goes through trackUrl, which first caches item parameters
 * from item-detail URLs. It then picks trackers according to the first source id that
 * isSourceAhead reports. Each track* helper tests the URL, reports or prepares a model, and
 * returns whether it matched, so callers chain them by precedence. Shared state is the cached
 * itemParams and a Handler for deferred reports.
 */
package com.oblatia.ecobase.statistics;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.framework.entry.QuavolixFramework;

import java.util.HashMap;
import java.util.Map;

public class EcoTaeStatisticsManager {
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
     * created on a thread that has one; the deferred page reports run on that thread.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Holds the item parameters from the last item-detail URL seen by trackUrl, and
     * trackOrderSubmit reads them when asked for item params; it stays null until first set or
     * read.
     */
    private Map<String, String> itemParams;

    public Context getContext() {
        return context;
    }

    public EcoTaeStatisticsManager(Context context) {
        // Keeps the application context instead of the given one, so this manager does not keep a
        // short-lived context such as an Activity reachable.
        this.context = context.getApplicationContext();
    }

    public void trackPage(String url) {
        // The first path contained in the URL wins, so the order of this chain is the precedence;
        // url must be non-null because contains would throw.
        if (checkPageStatus(url, EcoTaePageEnum.ORDER_DETAIL, "035")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TB_ORDER_SUBMIT, "033")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TMAIL_ORDER_SUBMIT, "033")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.LOGISTICS_DETAIL, "036")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.RATE_ADD, "037")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TMALL_RATE_ADD, "037")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TB_REFUND, "034")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TMAIL_REFUND, "034")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TB_CORE_DETAIL, "007")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.TMAIL_ITEM_DETAIL, "007")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.CHAOSHI_DETAIL, "007")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.CART, "009")) {
        } else if (checkPageStatus(url, EcoTaePageEnum.ORDER_LIST, "010")) {
        }
    }

    /**
     * Returns true whenever the path matches, even if nothing else changes. When sourceId is not
     * ahead, one model is popped and the check is repeated. If it is still not ahead, the popped
     * model is added back. If popping brought it ahead, a fresh model is prepared for sourceId
     * instead, so at most one entry is dropped.
     */
    private boolean checkPageStatus(String url, EcoTaePageEnum eTaePageEnum, String sourceId) {
        boolean isTrack = false;
        if (url.contains(eTaePageEnum.getPath())) {
            isTrack = true;
            if (!EcoStatisticsManager.getInstance().isSourceAhead(sourceId)) {
                StatisticsModel model = EcoStatisticsManager.getAppStatisticsController().popModelForce();
                if (!EcoStatisticsManager.getInstance().isSourceAhead(sourceId)) {
                    if (model != null) {
                        EcoStatisticsManager.getAppStatisticsController().addModel(model);
                    }
                } else {
                    EcoStatisticsManager.getInstance().prepareModel(sourceId);
                }
            }
        }
        return isTrack;
    }

    /**
     * 统计淘宝webview
     */
    public void trackUrl(String url) {
        // Parsing failures are printed and swallowed so a malformed item URL does not stop the
        // tracking below.
        try {
            if (UrlUtil.isItemDetailUrl(url)) {
                updateItemParams(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first source id reported as ahead, checked in this order, selects which
        // trackers run for the URL.
        if (EcoStatisticsManager.getInstance().isSourceAhead("039")) {
            if (trackItemDetail(url)) {
                //在优惠券的商品列表下点击商品
            } else {
            }
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("007")) {
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("010")) {
            dispatchPage(url);
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("009")) {
            if (!trackItemDetail(url)) {
                // When no item detail matched, an order-submit page is reported with secondary
                // "001000" and an empty parameter map.
                if (trackOrderSubmit(url, "001000", false)) {

                } else {

                }
            }
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("033")) {
            if (trackItemDetail(url)) {

            } else {

            }
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("035")) {
            // A payment page is reported with an empty secondary; any other URL falls through to
            // dispatchPage.
            if (!trackPayment(url, "")) {
                dispatchPage(url);
            }
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("036")) {
            if (!trackItemDetail(url)) {
                if (trackOrderDetail(url)) {

                } else {

                }
            }
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("037")) {
        } else if (EcoStatisticsManager.getInstance().isSourceAhead("038")) {
        }
    }

    private void dispatchPage(String url) {
        // Tries each page tracker in turn and stops at the first that matches, so an order-detail
        // URL is never also counted as payment or refund.
        if (trackOrderDetail(url)) {

        } else if (trackPayment(url, "")) {

        } else if (trackRefund(url)) {

        } else if (trackRateAdd(url)) {

        } else if (trackLogisticsDetail(url)) {

        } else if (trackItemDetail(url)) {

        } else {

        }
    }

    private boolean trackLogisticsDetail(String url) {
        if (url.contains(EcoTaePageEnum.LOGISTICS_DETAIL.getPath())) {
            // The report is queued on the handler rather than run inline, so the method returns
            // true before prepareModel and the send happen.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().prepareModel("036");
                    EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("001000", "", "", 0, new HashMap());
                }
            }, 10);

            return true;
        }
        return false;
    }

    private boolean trackRateAdd(final String url) {
        if (url.contains(EcoTaePageEnum.RATE_ADD.getPath())
                || url.contains(EcoTaePageEnum.TMALL_RATE_ADD.getPath())) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().prepareModel("037");
                    EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("001000", "", "", 0, new HashMap());
                }
            }, 10);

            return true;
        }
        return false;
    }

    private boolean trackOrderDetail(String url) {
        if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().prepareModel("035");
                    EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("001000", "", "", 0, new HashMap());
                }
            }, 10);

            return true;
        }
        return false;
    }

    private boolean trackRefund(String url) {
        if (url.contains(EcoTaePageEnum.TB_REFUND.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_REFUND.getPath())) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // Refund pages prepare source id "038" here, while trackPage pairs the refund
                    // paths with "034".
                    EcoStatisticsManager.getInstance().prepareModel("038");
                    EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("001000", "", "", 0, new HashMap());
                }
            }, 10);

            return true;
        }
        return false;
    }

    private boolean trackPayment(String url, String secondary) {
        if (url.contains(EcoTaePageEnum.ALIPAY.getPath())
                || url.contains(EcoTaePageEnum.BATCH_PAYMENT.getPath())) {
            // With a secondary id the payment is sent directly as a page event. Without one,
            // orderId is merged into the controller's last model and then sent.
            if (!TextUtils.isEmpty(secondary)) {
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap(secondary, "034000000", "0", 0, buildOrderParams(url));
            } else {
                EcoStatisticsManager.getInstance().getControllerBySourceId("034");
                StatisticsModel model = EcoStatisticsManager.getAppStatisticsController().getLastModel();
                // A null model or action skips the merge, but 034000000 is still sent.
                if (model != null && model.action != null) {
                    model.action.params.putAll(buildOrderParams(url));
                }
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("034000000");
            }
            return true;
        }
        return false;
    }

    private boolean trackOrderSubmit(String url, String secondary, boolean needItemParams) {
        if (url.contains(EcoTaePageEnum.TB_ORDER_SUBMIT.getPath()) || url.contains(EcoTaePageEnum.TMAIL_ORDER_SUBMIT.getPath())) {
            if (!TextUtils.isEmpty(secondary)) {
                Map actionParams;
                // Item params come from the cache filled by updateItemParams, so they describe the
                // last item-detail URL seen, not this URL.
                if (needItemParams) {
                    actionParams = getItemParams();
                } else {
                    actionParams = new HashMap<>();
                }
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap(secondary, "033000000", "", 0, actionParams);
            } else {
                EcoStatisticsManager.getInstance().getControllerBySourceId("033");
                EcoStatisticsManager.getAppStatisticsController().doStatistic(getContext(), "033000000");
            }
            // Runs after either branch, so every matching order-submit URL leaves a "033" model
            // prepared.
            EcoStatisticsManager.getInstance().prepareModel("033");
            return true;
        }
        return false;
    }

    private boolean trackItemDetail(final String url) {
        if (url.contains(EcoTaePageEnum.TB_CORE_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_ITEM_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.CHAOSHI_DETAIL.getPath())) {
            // Reports 707000000 with a fixed view type and the AppUtils.isTaobaoInstalled result,
            // then prepares a "707" model.
            EcoStatisticsManager.getInstance().getControllerBySourceId("707");
            Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
            params.put("url", "url");
            params.put("item_id", "");
            params.put("view_type", "tbk_detail");
            params.put("isInstallTaoBao ", AppUtils.isTaobaoInstalled(QuavolixFramework.getContext()));
            EcoStatisticsManager.getInstance().addActionParams(params);
            EcoStatisticsManager.getAppStatisticsController().doStatistic(getContext(), "707000000");
            EcoStatisticsManager.getInstance().prepareModel("707");
            return true;
        }
        return false;
    }

    public void updateItemParams(String h5Url) {
        itemParams = buildItemParams(h5Url);
    }

    public Map<String, String> getItemParams() {
        // Creates the map lazily, so callers never get null; they get the live cached map, not a
        // copy.
        if (itemParams == null) {
            itemParams = new HashMap<>();
        }
        return itemParams;
    }

    public Map<String, String> buildItemParams(String h5Url) {
        Map<String, String> query = null;
        query = EcoStringUtils.parseQueryParams(h5Url);
        Map<String, String> maps = new ArrayMap<>();
        try {
            // item_id is taken from the "id" query parameter, and is "" when the URL has no query,
            // e.g. "...?id=123&x=1" gives {item_id=123}.
            maps.put("item_id", (query != null && query.size() > 0) ? query.get("id") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    public Map<String, String> buildOrderParams(String h5Url) {
        Map<String, String> query = null;
        query = EcoStringUtils.parseQueryParams(h5Url);
        Map<String, String> maps = new ArrayMap<>();
        String order_id = "";
        // The first non-empty of orderId, pay_order_id, bizOrderId and parentBizOrderId wins, e.g.
        // "?pay_order_id=88&bizOrderId=99" gives orderId=88. With no query it stays "". If the
        // query has none of these keys, the last lookup's result is stored.
        if (query != null && query.size() > 0) {
            order_id = query.get("orderId");
            if (TextUtils.isEmpty(order_id)) {
                order_id = query.get("pay_order_id");
            }
            if (TextUtils.isEmpty(order_id)) {
                order_id = query.get("bizOrderId");
            }
            if (TextUtils.isEmpty(order_id)) {
                order_id = query.get("parentBizOrderId");
            }
        }
        maps.put("orderId", order_id);
        return maps;
    }

    /**
     * Public entry points that hand straight to trackPage and trackUrl.
     */
    public void recordPageChange(String url) {
        trackPage(url);
    }

    public void recordUrlLoading(String url) {
        trackUrl(url);
    }
}
