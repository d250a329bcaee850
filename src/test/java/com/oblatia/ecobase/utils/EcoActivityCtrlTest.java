package com.oblatia.ecobase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.proxy.model.DetailProxyDo;
import com.oblatia.framework.entry.QuavolixFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Buying from a goods page: the jump to the trade detail route, by item (trade SDK) or by address (web page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class EcoActivityCtrlTest {

    @Test
    public void anItemGoesToTheTradeStandInAndAnAddressOpensTheDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        QuavolixDilutions.init(app, null);

        // as the goods page does; the trade SDK's stand-in is never set up, so no trade page opens
        DetailProxyDo item = new DetailProxyDo();
        item.item_id = "5881";
        EcoActivityCtrl.getInstance().jump(app, "/tae/item/detail", item);
        assertNull(shadowOf(app).getNextStartedActivity());

        EcoActivityCtrl.getInstance().jump(app, "/tae/item/detail",
                "{\"url\":\"https://detail.example/item?id=5881&from=app\",\"title\":\"婴儿湿巾\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the detail page was not opened", started);
        assertEquals("com.oblatia.eco.tae.ui.TaeDetailWebViewActivity", started.getComponent().getClassName());
        EcoTaeWebViewDetailVO vo = started.getParcelableExtra("webview_vo");
        assertEquals("https://detail.example/item?id=5881&from=app", vo.getUrl());
        assertEquals("婴儿湿巾", vo.getCustomTitle());
    }
}
