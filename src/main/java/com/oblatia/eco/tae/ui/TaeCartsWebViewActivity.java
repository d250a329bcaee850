/*
 * Opens the Baichuan shopping-cart page with the VO passed in the intent, optionally replacing the
 * cart title with the VO's custom title. It also records cart-page statistics, starting a "009"
 * model in onCreate and popping it when the activity finishes.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;

public class TaeCartsWebViewActivity extends TaeBaseWebViewActivity {
    private static final String VO_EXTRA_KEY = "webview_vo";
    /**
     * 打开购物车页面
     */
    public static void entry(Context fromContext, EcoTaeWebViewBaseVO webViewBaseVO) {
        // Does nothing if either argument is null. FLAG_ACTIVITY_NEW_TASK allows starting from a
        // context that is not an activity.
        if (fromContext != null && webViewBaseVO != null) {
            Intent intent = new Intent(fromContext, TaeCartsWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VO_EXTRA_KEY, webViewBaseVO);
            fromContext.startActivity(intent);
        }
    }

    @Override
    protected AlibcBasePage isBackgroundTaskAllowed() {
        return new AlibcMyCartsPage();
    }

    @Override
    protected EcoTaeWebViewBaseVO isDebugEnvironment() {
        return getIntent() == null ? null : (EcoTaeWebViewBaseVO) getIntent().getParcelableExtra(VO_EXTRA_KEY);
    }

    @Override
    protected void initTitles() {
        // The base onCreate calls this before the trade page opens, so a custom VO title replaces
        // the default cart title in time.
        super.initTitles();
        EcoTaeWebViewBaseVO vo = isDebugEnvironment();
        if (vo != null && !TextUtils.isEmpty(vo.getCustomTitle())) {
            setStrCart(vo.getCustomTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("009000000");
        setStatisticsCurPage("009000000");
        // The "009" model prepared here is popped in onFinishHook, so each opened cart page pairs
        // one prepare with one pop.
        EcoStatisticsManager.getInstance().prepareModel("009");
    }

    @Override
    protected void onFinishHook() {
        super.onFinishHook();
        EcoStatisticsManager.getInstance().checkFlowPages();
        EcoStatisticsManager.getInstance().popModelForSource("009");
    }
}
