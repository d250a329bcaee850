package com.oblatia.eco.tae.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.framework.entry.QuavolixFramework;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The trade routes that web pages call: a coupon address opens the coupon dialog over the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class EcoTaeProtocolHelperTest {

    @Test
    public void couponRouteOpensTheCouponDialogWithItsCoupon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        QuavolixDilutions.init(app, null);
        // the title's UTF-8 gives '-' in the URL-safe Base64 of the parameters
        JSONObject params = new JSONObject().put("coupon_url", "https://uland.example/coupon?e=1")
                .put("item_id", "5881").put("coupon_type", 1).put("title", "小雨的券");

        assertTrue(QuavolixDilutions.getInstance().handleUri(
                DilutionsUriBuilder.buildUri("oblatia", "/tae/coupon/inner", params)));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the coupon dialog was not opened", started);
        assertEquals("com.oblatia.eco.tae.ui.TaeCouponDialogActivity", started.getComponent().getClassName());
        EcoTaeWebViewConpouVO vo = started.getParcelableExtra("webview_vo");
        assertEquals("https://uland.example/coupon?e=1", vo.getUrl());
        assertEquals("5881", vo.getItem_id());
        assertTrue(vo.isTaoQuan());

        // a coupon address without its coupon link opens nothing
        assertTrue(QuavolixDilutions.getInstance().handleUri(DilutionsUriBuilder.buildUri("oblatia",
                "/tae/coupon/inner", new JSONObject().put("item_id", "5881"))));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
