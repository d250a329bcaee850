/*
 * Shows an item detail page in the trade web view, from a detail VO in the launching intent. The
 * trade page object is a detail page for the VO's item id. onCreate picks the statistics page code
 * by whether that id is present. During title setup the item id is taken from the VO, falling back
 * to the item_id query parameter of the VO's URL.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ParseUtils;

import java.util.Map;

/**
 * 商品详情页面
 */
public class TaeDetailWebViewActivity extends TaeBaseWebViewActivity {

    /**
     * 商详页面传人参数
     *
     */
    protected static final String DETAIL_VO_KEY = "webview_vo";
    private String itemId;

    @Override
    protected EcoTaeWebViewBaseVO isDebugEnvironment() {
        return getDetailVO();
    }

    /**
     * 进入商品详情活动
     * @param context
     * @param vo
     */
    public static void entry(Context context, EcoTaeWebViewDetailVO vo) {
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeDetailWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(DETAIL_VO_KEY, vo);
            context.startActivity(intent);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page code starts at the value for no item and switches when the VO has an item id;
        // that code is both logged and set as the current page.
        String pageCode = "707000000";
        if(getDetailVO()!=null && !TextUtils.isEmpty(getDetailVO().getItemId())) {
			pageCode = "707001001";
        }
		EcoStatisticsManager.getInstance().doStatisticWithDefaultContext(pageCode);
        setStatisticsCurPage(pageCode);
        EcoStatisticsManager.getInstance().prepareModel("707");
    }

    @Override
    protected void initTitles() {
        super.initTitles();
        // Item id resolution runs after the base titles are set up.
        initItemId();
    }

    /***
     * WebView 构造参数
     * @return
     */
    protected EcoTaeWebViewDetailVO getDetailVO() {
        if (getIntent() != null) {
            return getIntent().getParcelableExtra(DETAIL_VO_KEY);
        }
        return null;
    }

    @Override
    protected AlibcBasePage isBackgroundTaskAllowed() {
        // Null without a VO or an item id, so no detail page object is given then.
        EcoTaeWebViewDetailVO vo = getDetailVO();
        if (vo != null) {
            String itemid = vo.getItemId();
            if (!TextUtils.isEmpty(itemid)) {
                return new AlibcDetailPage(itemid);
            }
        }
        return null;
    }

    private void initItemId() {
        getItemID();
    }

    public void getItemID() {
        EcoTaeWebViewDetailVO vo = getDetailVO();
        if (vo != null) {
            itemId = vo.getItemId();
            // An empty VO item id makes the URL's item_id parameter the source; it stays null if
            // the parameters come back null.
            if (TextUtils.isEmpty(itemId)) {
                Uri uri = Uri.parse(vo.getUrl());
                Map<String, String> parms = ParseUtils.getQueryParams(uri);
                if (parms != null) {
                    itemId = parms.get("item_id");
                }
            }
        }
    }

    @Override
    protected void onFinishHook() {
		super.onFinishHook();
		// Runs after the base hook, so the base finish work comes first.
		EcoStatisticsManager.getInstance().checkFlowPages();
    }

}
