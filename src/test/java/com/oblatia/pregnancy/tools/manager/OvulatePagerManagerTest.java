package com.oblatia.pregnancy.tools.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.sdk.common.http.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Ovulation paper records: kept per user, counted by time, and synced as adds, updates, deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class OvulatePagerManagerTest {
    private static final long T1 = 1780000000000L;
    private static final long T2 = T1 + 86400000L;
    private static final long T3 = T2 + 86400000L;
    private OvulatePagerManager manager;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        manager = ToolsTestEnv.start().get(OvulatePagerManager.class);
        server = new LocalServer();
        manager.saveAll(Arrays.asList(paper(61, 0, 0, -1, T1, "http://img/1.jpg"), paper(61, 7, 1, 3, T2, "http://img/2.jpg"),
                paper(61, 9, 2, 1, T3, "http://img/3.jpg"), paper(62, 0, 0, 2, T1, "http://img/4.jpg")));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ToolsTestEnv.stop();
    }

    private static OvulatePaperDO paper(long user, int id, int state, int degree, long shot, String url) {
        OvulatePaperDO p = new OvulatePaperDO();
        p.setUserId(user);
        p.setId(id);
        p.setNeedUploadState(state);
        p.setDegree(degree);
        p.setShootTime(shot);
        p.setRemoteIamgeUrl(url);
        return p;
    }

    @Test
    public void papersAreKeptPerUserAndSyncedAsAddsUpdatesAndDeletes() throws Exception {
        // the one marked for deletion is no longer shown
        assertEquals(2, manager.findPendingByUser(61).size());
        assertTrue(manager.hasPaperAt(T1, 61));
        assertFalse(manager.hasPaperAt(T3, 61));
        assertEquals(1, manager.countInRange(61, T1, T2));
        assertEquals(2, manager.countInRange(61, T1, T3));
        assertEquals("http://img/4.jpg", manager.findByUserIdAndUrl(62, "http://img/4.jpg").getRemoteIamgeUrl());

        server.answer("POST /ovulate_paper", 200, "{}");
        manager.syncPagers(new HttpHelper(), manager.findNotUploaded(61));
        String sent = server.sentTo("POST /ovulate_paper").get(0);
        assertTrue(sent, sent.matches(".*\"add\":\\[\\{[^\\]]*\"img\":\"http://img/1.jpg\".*"));
        assertTrue("degree -1 is sent as label 2: " + sent, sent.matches(".*\"add\":\\[\\{[^\\]]*\"label\":\"2\".*"));
        assertTrue(sent, sent.matches(".*\"update\":\\[\\{[^\\]]*\"id\":\"7\".*"));
        assertTrue(sent, sent.matches(".*\"delete\":\\[\\{[^\\]]*\"id\":\"9\".*"));
        assertFalse(sent, sent.contains("img/4.jpg"));

        // after the server took them: the deleted one is gone, the others are uploaded
        assertEquals(2, manager.findRegularByUser(61).size());
        assertTrue(manager.findNotUploaded(61).isEmpty());
        assertEquals(1, manager.findNotUploaded(62).size());
    }

    @Test
    public void papersStayToSendWhenTheServerFails() throws Exception {
        server.answer("POST /ovulate_paper", 500, "{\"code\":500}");
        manager.syncPagers(new HttpHelper(), manager.findNotUploaded(61));
        assertEquals(1, server.sentTo("POST /ovulate_paper").size());
        assertEquals(3, manager.findNotUploaded(61).size());
        // nothing that can be sent: no request
        assertNull(manager.syncPagers(new HttpHelper(), Arrays.asList(paper(61, 0, 2, 0, T1, null))));
        assertEquals(1, server.sentTo("POST /ovulate_paper").size());
    }
}
