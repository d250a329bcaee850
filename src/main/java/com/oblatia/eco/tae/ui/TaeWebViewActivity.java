package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewVO;
import com.oblatia.eco.tae.page.AlibcPage;

/**
 * A trade page opened by its url.
 */
public class TaeWebViewActivity extends TaeBaseWebViewActivity<EcoTaeWebViewVO> {

    protected static final String VO_EXTRA_KEY = "webview_vo";

    public static void entry(Context context, EcoTaeWebViewVO vo) {
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VO_EXTRA_KEY, vo);
            context.startActivity(intent);
        }
    }

    @Override
    protected EcoTaeWebViewVO isDebugEnvironment() {
        return getIntent() == null ? null : (EcoTaeWebViewVO) getIntent().getParcelableExtra(VO_EXTRA_KEY);
    }

    @Override
    protected AlibcBasePage isBackgroundTaskAllowed() {
        EcoTaeWebViewVO vo = isDebugEnvironment();
        if (vo == null || TextUtils.isEmpty(vo.getUrl())) {
            return null;
        }
        return new AlibcPage(vo.getUrl());
    }
}
