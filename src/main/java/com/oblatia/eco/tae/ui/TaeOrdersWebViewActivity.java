/*
 * Shows the user's order list in the trade web view, from an order VO in the launching intent. The
 * VO's order status and all-orders flag build the trade page object. A non-empty custom title from
 * the VO replaces the list title. Statistics are set up in onCreate and wound down in the finish
 * hook.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewOrderVO;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;

public class TaeOrdersWebViewActivity extends TaeBaseWebViewActivity {

    /**
     * 我的订单页面传人参数
     *
     */
    private static final String ORDER_VO_KEY = "webview_vo";

    @Override
    protected EcoTaeWebViewBaseVO isDebugEnvironment() {
        return getOrderVO();
    }

    /**
     * 进入订单页
     * @param context
     * @param vo
     */
    public static void entry(Context context, EcoTaeWebViewOrderVO vo) {
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeOrdersWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ORDER_VO_KEY, vo);
            context.startActivity(intent);
        }
    }

    /**
     * Null when the intent holds no order VO.
     */
    @Override
    protected AlibcBasePage isBackgroundTaskAllowed() {
        EcoTaeWebViewOrderVO vo = getOrderVO();
        return vo != null ? new AlibcMyOrdersPage(vo.getOrderStatus(), vo.isAllOrder()) : null;
    }

    protected EcoTaeWebViewOrderVO getOrderVO() {
        if (getIntent() != null) {
            return getIntent().getParcelableExtra(ORDER_VO_KEY);
        }
        return null;
    }

/**
 * Runs after base title setup, so the custom title overrides the default only when it is not
 * empty.
 */
@Override
    protected void initTitles() {
        super.initTitles();
        EcoTaeWebViewBaseVO vo = getOrderVO();
		if (vo != null && !TextUtils.isEmpty(vo.getCustomTitle())) {
			setStrOlist(vo.getCustomTitle());
		}
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("010000000");
        setStatisticsCurPage("010000000");
        EcoStatisticsManager.getInstance().prepareModel("010");
    }

	/**
	 * Pops the same model source that onCreate prepared, after the base hook and the flow-page
	 * check.
	 */
	@Override
	protected void onFinishHook() {
		super.onFinishHook();
		EcoStatisticsManager.getInstance().checkFlowPages();
        EcoStatisticsManager.getInstance().popModelForSource("010");
	}
}
