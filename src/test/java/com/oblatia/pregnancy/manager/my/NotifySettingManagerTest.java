package com.oblatia.pregnancy.manager.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.data.NotifySetDO;
import com.oblatia.pregnancy.home.HomeTestEnv;
import com.oblatia.pregnancy.home.HomeTestEnv.LocalServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification switch of the settings page: read from the server and set on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class NotifySettingManagerTest {
    private NotifySettingManager manager;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        manager = HomeTestEnv.start().get(NotifySettingManager.class);
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        HomeTestEnv.stop();
    }

    @Test
    public void theSwitchIsReadAndSet() throws Exception {
        server.answer("GET /notify_setting", 200, "{\"data\":{\"switch_config\":1}}").answer("POST /notify_setting", 200, "{}");
        HttpResult read = manager.getNotifySetting(new HttpHelper());
        assertEquals(1, ((NotifySetDO) read.getResult()).getData().getSwitch_config());

        assertTrue(manager.updateNotifySwitch(new HttpHelper(), false).isSuccess());
        String sent = server.sentTo("POST /notify_setting").get(0);
        assertTrue(sent, sent.contains("switch_id=1") && sent.contains("value=0"));
    }

    @Test
    public void aRefusedSwitchIsNotReportedAsSet() throws Exception {
        server.answer("POST /notify_setting", 500, "{\"code\":500}");
        HttpResult result = manager.updateNotifySwitch(new HttpHelper(), true);
        assertFalse(result != null && result.isSuccess());
        assertTrue(server.sentTo("POST /notify_setting").get(0).contains("value=1"));
    }
}
