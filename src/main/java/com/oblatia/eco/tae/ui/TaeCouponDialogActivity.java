/*
 * Shows the coupon page as a half-screen sheet: the parent's coupon logic runs inside a
 * transparent, full-width window. Tapping the area around the sheet closes it. The web view height
 * comes from stored preferences for each coupon kind, and the content block is sized to the title
 * height plus that height. The backdrop, buy and refresh buttons each send a statistics event
 * before acting. URL interception records whether an item detail link matches the coupon's item,
 * then opens either the redirect URL or the trade page.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.StatusbarUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  功能说明：优惠券半屏显示
 */
public class TaeCouponDialogActivity extends TaeConpouWebViewActivity {

    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;
    private View bottomView;

    /**
     * Stores the VO under the parent's key, so the parent's VO reader and every inherited flow
     * find it.
     */
    public static void entry(Context context, EcoTaeWebViewConpouVO vo) {
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeCouponDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TaeConpouWebViewActivity.EXTRA_VO_KEY, vo);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tae_coupon_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before the base onCreate sets the content view; the
        // animation flag is also set before that call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bUseCustomAnimation = true;
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected void scheduleClipboardCheck() {
        // Runs after the base view setup, then makes the window transparent and as wide as the
        // screen; the height is left unchanged.
        super.scheduleClipboardCheck();
        StatusbarUtils.setupStatusBar(this);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getTitleBar().setCustomTitleBar(-1);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DeviceUtils.getScreenWidth(getApplicationContext());
        getWindow().setAttributes(layoutParams);
        getParentView().setBackgroundResource(R.color.transparent);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // Sizing needs the layouts just looked up, so it comes after findViewById.
        adjustLayoutHeight();
        initClickListeners();
    }

    /**
     * The web view height is stored dp with defaults of 266 for isTaoQuan and 240 otherwise,
     * converted to pixels. The content block gets the title's height plus that value, for example
     * a title of 120 and a web view of 532 pixels give 652.
     */
    private void adjustLayoutHeight() {
        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
        int webViewHeight;
        if (updateCloseButtonVisibility().isTaoQuan()) {
            webViewHeight = DeviceUtils.dp2px(TaeCouponDialogActivity.this, SharedPreferencesUtil.getInt("item_detail_coupontao", context, 266));
        } else {
            webViewHeight = DeviceUtils.dp2px(TaeCouponDialogActivity.this, SharedPreferencesUtil.getInt("item_detail_couponfans", context, 240));
        }
        //设置优惠券布局的高度
        titleLayout.measure(0, 0);
        contentLayoutParams.height = titleLayout.getMeasuredHeight() + webViewHeight;
        contentLayout.setLayoutParams(contentLayoutParams);
        //设置Web的高度
        webViewLayoutParams.height = webViewHeight;
        webView.setLayoutParams(webViewLayoutParams);
    }

    private void initClickListeners() {
        // The backdrop logs the item id, which is empty without a VO, and then closes through the
        // back-press handling.
        findViewById(R.id.translant_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemId = "";
                if (updateCloseButtonVisibility() != null) {
                    itemId = updateCloseButtonVisibility().getItem_id();
                }
                //点击空白关闭优惠券
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("item_id", itemId);
                EcoStatisticsManager.getInstance().prepareModel("007");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("007", "005000", 4, eventMap);
                TaeCouponDialogActivity.this.onBackPressed();
            }
        });

        // Buy logs the item and opens item detail only when there is a VO, but it closes the sheet
        // either way.
        findViewById(R.id.tae_coupon_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoTaeWebViewConpouVO vo = updateCloseButtonVisibility();
                if (vo != null) {
                    Map eventMap = new HashMap<>();
                    eventMap.put("item_id", vo.getItem_id());
                    EcoStatisticsManager.getInstance().prepareModel("007");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("005000", 1, eventMap);
                    AliTaeHelper.showDetail(TaeCouponDialogActivity.this, vo.getItem_id(), "", "", "", "707000000");
                }
                TaeCouponDialogActivity.this.onBackPressed();
            }
        });

        // Refresh logs the item id and reloads the web view without closing the sheet.
        findViewById(R.id.tae_coupon_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemId = "";
                if (updateCloseButtonVisibility() != null) {
                    itemId = updateCloseButtonVisibility().getItem_id();
                }
                //点击刷新按钮刷新优惠款页面页面
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("item_id", itemId);
                EcoStatisticsManager.getInstance().prepareModel("007");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("007", "005000", 2, eventMap);
                webView.reload();
            }
        });

        // Having a listener makes the content clickable, so taps inside the sheet are consumed
        // there.
        findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空实现，点击内容区域不关闭
            }
        });
    }

    @Override
    public void finish() {
        // The exit animation is set right after finish, so every inherited flow that finishes also
        // slides the sheet out.
        super.finish();
        overridePendingTransition(R.anim.anim_activity_coupon_in, R.anim.anim_dialog_bottom_out);
    }


    @Override
    public boolean onWebViewUrlLoading(String url) {
        boolean back = true;
        // For isTaoQuan coupons the coupon-detail scheme opens the redirect URL; otherwise it
        // falls through to the parent.
        if (url.contains(EcoScheme.taeCouponDetailScheme)) {//点击领券，跳转到领券页面
            EcoTaeWebViewConpouVO vo = updateCloseButtonVisibility();
            if (vo != null && vo.isTaoQuan()) {
                EcoUriHelper.openUri(this, vo.getRedirect_url());
                return back;
            }
        } else if (UrlUtil.isItemDetailUrl(url)) {
            EcoTaeWebViewConpouVO vo = updateCloseButtonVisibility();
            if (vo != null) {
                boolean sameItemId = isItemIdInUrl(vo.mNumIID, url);
                if (sameItemId) {//相同的商id，记录领券点击
                    recordCouponClick(vo.mNumIID, 0);
                } else {//不同的商品，记录用户点了边角点
                    recordCouponClick(vo.mNumIID, 5);
                }
                // Non-isTaoQuan coupons on their own item use the redirect URL if one is set;
                // every other case opens the link as a trade page.
                if (!vo.isTaoQuan() && sameItemId) {
                    if (!TextUtils.isEmpty(vo.getRedirect_url())) {
                        EcoUriHelper.openUri(this, vo.getRedirect_url());
                        return back;
                    }
                }
                AliTaeHelper.showAliTradePage(this, url, "707002001");
                return back;
            }
        }

        back = super.onWebViewUrlLoading(url);

        return back;
    }

    /**
     * Logs the item id with the same model and page codes as the buttons; source marks the kind of
     * click.
     */
    private void recordCouponClick(String itemId, int source) {
        Map eventMap = new HashMap<>();
        eventMap.put("item_id", itemId);
        EcoStatisticsManager.getInstance().prepareModel("007");
        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("005000", source, eventMap);
    }

    /**
     * <pre>
     *     是否有相同的itemId
     * </pre>
     *
     * @param itemId 优惠券商品id
     * @param url    需要匹配的链接
     */
    private boolean isItemIdInUrl(String itemId, String url) {
        // Splits the query after the first question mark on & and =, and is true only when a
        // parameter named exactly id equals the item id. For example spm=x&id=123 with item 123 is
        // true, but id=123#top is false, because the fragment stays in the value and nothing is
        // URL-decoded.
        boolean isInUrl = false;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(itemId)) {//没有ItemId,认为肯定不是相同的页面
            int index = url.indexOf("?");
            // index > 0 rules out a URL with no question mark or one starting with it; a trailing
            // question mark leaves an empty query and gives false.
            if (index > 0 && index < url.length()) {
                String subUrl = url.substring(index + 1);
                LogUtils.log("test", " coupon item sub url: " + subUrl);
                if (!TextUtils.isEmpty(subUrl)) {
                    try {//采取粗略的解析
                        String[] paramArray = subUrl.split("&");
                        if (paramArray != null) {
                            for (String param : paramArray) {
                                if (!TextUtils.isEmpty(param)) {
                                    String[] idParam = param.split("=");
                                    // length > 1 skips parameters with no value, such as id=, and
                                    // a value with extra = signs is cut at the second one.
                                    if (idParam != null && idParam.length > 1 && idParam[0].equals("id")) {
                                        String itemIdInUrl = idParam[1];
                                        if (!TextUtils.isEmpty(itemIdInUrl)) {
                                            if (itemIdInUrl.equals(itemId)) {
                                                isInUrl = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return isInUrl;
    }
}
