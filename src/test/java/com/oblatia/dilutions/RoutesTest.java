package com.oblatia.dilutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.ecobase.utils.EcoActivityCtrl;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The program's own addresses that only uiInterpreter.conf routes open the screen that does their job. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class RoutesTest {

    private Application app;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        // as FrameworkInit.initDilutions starts the router
        QuavolixDilutions.init(app, Collections.singletonList("uiInterpreter.conf"));
    }

    /** The screen the last jump started: it is the one expected and the manifest declares it. */
    private Intent started(String activity) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened " + activity, intent);
        assertEquals(activity, intent.getComponent().getClassName());
        assertNotNull(app.getPackageManager().getActivityInfo(intent.getComponent(), 0));
        return intent;
    }

    @Test
    public void ecoJumpsOpenTheirScreens() throws Exception {
        EcoActivityCtrl.getInstance().jumpToSignIn(app);
        assertEquals("/sale/sign", started("com.oblatia.ecomain.ui.sale.SaleSignActivity").getStringExtra("uri-call-path"));

        EcoActivityCtrl.getInstance().jump(app, "/sale/session", new JSONObject().put("brand_area_id", "42").put("title", "my cart").toString());
        Intent session = started("com.oblatia.ecomain.ui.special.SpecialTabCategoryActivity");
        JSONObject sent = new JSONObject(session.getStringExtra("uri-call-param")).getJSONObject("params");
        assertEquals("42", sent.getString("brand_area_id"));
        assertEquals("my cart", sent.getString("title"));

        assertTrue(QuavolixDilutions.getInstance().open("oblatia:///youbi?params=eyJjb21lX2Zyb20iOiIwIn0="));
        assertEquals("0", started("com.quavolix.ecoucoin.ui.CoinMallActivity").getStringExtra("come_from"));
    }

    @Test
    public void appJumpsOpenTheirScreens() throws Exception {
        QuavolixDilutions router = QuavolixDilutions.getInstance();
        assertTrue(router.openUri("oblatia:///sale"));
        assertEquals("/sale", started("com.oblatia.pregnancy.ui.main.MainActivity").getStringExtra("uri-call-path"));

        assertTrue(router.handleUrl("oblatia:///login"));
        started("com.velmefen.seeyou.ui.activity.user.login.LoginActivity");

        JSONObject pick = new JSONObject().put("from", "/home").put("day", 1767225600L).put("is_home_frag", true);
        assertTrue(router.navigate("oblatia", "/timeline/selectSource", pick));
        Intent chooser = started("com.velmefen.baby.ui.main.timeaxis.MediaChooseActivity");
        assertEquals(1767225600L, chooser.getLongExtra("day", 0));
        assertTrue(chooser.getBooleanExtra("is_home_frag", false));

        assertTrue(router.handleUri(DilutionsUriBuilder.buildUri("oblatia", "/news/special", new JSONObject().put("special_id", 261))));
        assertEquals(261, started("com.quavolix.news.ui.subject.SubjectActivity").getIntExtra("special_id", 0));
    }
}
