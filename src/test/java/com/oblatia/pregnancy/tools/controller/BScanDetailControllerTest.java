package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.pregnancy.tools.ToolsTestEnv.PregnancySide;
import com.oblatia.sdk.common.http.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import dagger.ObjectGraph;

import java.util.List;

/** B-scan values: kept per week for the user and sent to the server, now or once back online. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BScanDetailControllerTest {
    private ObjectGraph graph;
    private BScanDetailController controller;
    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        graph = ToolsTestEnv.start();
        controller = graph.get(BScanDetailController.class);
        PregnancySide.userId = 31;
        server = new LocalServer().answer("POST /bscan_user_data", 200, "{}");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ToolsTestEnv.stop();
    }

    private static BScanDO value(String key, String userValue, String unit) {
        BScanDO item = new BScanDO();
        item.setItem_key(key);
        item.setUser_value(userValue);
        item.setUnit(unit);
        return item;
    }

    @Test
    public void aValueIsKeptForTheWeekAndSentAsTheDayOfPregnancy() throws Exception {
        controller.saveBScanValue(context, 20, value("bpd", "45mm", "mm"));
        controller.saveBScanValue(context, 20, value("hc", "170.5mm", "mm"));
        controller.saveBScanValue(context, 5, value("bpd", "3mm", "mm"));

        BScanUserDataDO week20 = controller.getUserData(20);
        assertEquals("45mm", week20.getBpd());
        assertEquals("170.5mm", week20.getHc());
        assertFalse(week20.getIsUpLoad());
        // before week 6 nothing is kept
        assertNull(controller.getUserData(5));
        String sent = server.await("POST /bscan_user_data", 2).toString();
        assertTrue(sent, sent.contains("\"day\":140") && sent.contains("\"key\":\"bpd\"") && sent.contains("\"value\":\"45\""));
        assertTrue(sent, sent.contains("\"value\":\"170.5\""));
        assertFalse(sent, sent.contains("\"value\":\"3\""));
    }

    @Test
    public void aValueWhoseSendFailsIsSentAgainWhenTheScreenRefreshes() throws Exception {
        server.answer("POST /bscan_user_data", 500, "{}");
        controller.saveBScanValue(context, 20, value("bpd", "45mm", "mm"));
        server.await("POST /bscan_user_data", 1);

        graph.get(BScanController.class).uploadUserData(context, new HttpHelper());
        List<String> sent = server.sentTo("POST /bscan_user_data");
        assertEquals(sent.toString(), 2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("{\"day\":140,\"key\":\"bpd\",\"value\":\"45"));
    }

    @Test
    public void valuesKeptOfflineAreSentWhenTheScreenRefreshes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.saveBScanValue(context, 12, value("crl", "55mm", "mm"));
        assertFalse(controller.getUserData(12).getIsUpLoad());
        assertTrue(server.requests.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        graph.get(BScanController.class).uploadUserData(context, new HttpHelper());
        String sent = server.sentTo("POST /bscan_user_data").toString();
        assertTrue(sent, sent.contains("\"day\":84") && sent.contains("\"key\":\"crl\""));
        assertTrue(controller.getUserData(12).getIsUpLoad());
    }

    @Test
    public void valuesKeptOfflineAreSentWhenTheWeekOpensOnline() throws Exception {
        server.answer("GET /bscan", 200, "[]");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.saveBScanValue(context, 12, value("crl", "55mm", "mm"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        graph.get(BScanController.class).loadBScanData(context, 12);
        server.await("GET /bscan", 1);
        String sent = server.sentTo("POST /bscan_user_data").toString();
        assertTrue(sent, sent.contains("\"day\":84") && sent.contains("\"key\":\"crl\""));
    }
}
