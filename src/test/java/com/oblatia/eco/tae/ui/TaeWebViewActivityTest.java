package com.oblatia.eco.tae.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewVO;
import com.oblatia.ecomain.EcoTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/** A trade page opened by its url: the taoke pid it carries goes with it to the trade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class, shadows = TaeWebViewActivityTest.OpenedTrade.class)
public class TaeWebViewActivityTest {

    /** Keeps the taoke params of the trade page opened last. */
    @Implements(AlibcTrade.class)
    public static class OpenedTrade {
        static AlibcTaokeParams taokeParams;

        @Implementation
        public static void openByUrl(Context context, String identity, String url, WebView webView, WebViewClient webViewClient,
                                     WebChromeClient webChromeClient, AlibcShowParams showParams,
                                     AlibcTaokeParams taoke, Map<String, String> exParams, AlibcTradeCallback callback) {
            taokeParams = taoke;
        }
    }

    @Test
    public void aPageWithItsOwnPidOpensWithThatPid() throws Exception {
        EcoTestEnv env = new EcoTestEnv();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo taobao = new PackageInfo();
            taobao.packageName = "com.taobao.taobao";
            taobao.applicationInfo = new ApplicationInfo();
            taobao.applicationInfo.packageName = taobao.packageName;
            shadowOf(app.getPackageManager()).installPackage(taobao);
            EcoTaeWebViewVO vo = new EcoTaeWebViewVO();
            vo.setUrl("https://s.click.example/t?e=7");
            vo.setPid("mm_77_88_99");
            Intent intent = new Intent(app, TaeWebViewActivity.class).putExtra(TaeWebViewActivity.VO_EXTRA_KEY, vo);
            TaeWebViewActivity activity = Robolectric.buildActivity(TaeWebViewActivity.class, intent).setup().get();

            activity.showTradePage();

            assertEquals("mm_77_88_99", OpenedTrade.taokeParams.pid);
        } finally {
            env.stop();
        }
    }
}
