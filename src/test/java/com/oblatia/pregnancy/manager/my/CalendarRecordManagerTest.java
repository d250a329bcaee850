package com.oblatia.pregnancy.manager.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.home.HomeTestEnv;
import com.oblatia.pregnancy.home.HomeTestEnv.LocalServer;
import com.oblatia.sdk.common.http.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Mood diary days: kept per user as pending, sent to the server, then marked synced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CalendarRecordManagerTest {
    private CalendarRecordManager manager;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        manager = HomeTestEnv.start().get(CalendarRecordManager.class);
        server = new LocalServer();
        manager.updateRecords(8, Arrays.asList(new CalendarRecordDO("2026-05-01", "{\"mood\":2}", null, "walked"),
                new CalendarRecordDO("2026-05-02", null, null, null)), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        HomeTestEnv.stop();
    }

    @Test
    public void pendingDaysAreSentAndThenMarkedSynced() throws Exception {
        // a day without mood or diary is not kept
        assertEquals(1, manager.getRecords(8).size());
        server.answer("POST /user_diaries", 200, "{}").headers.put("X-XDS-Timestamp", "2026-05-03T08:00:00+08:00");

        assertTrue(manager.syncRecords(new HttpHelper(), 8, null).isSuccess());
        String sent = server.sentTo("POST /user_diaries").get(0);
        assertTrue(sent, sent.contains("timestamp=0"));
        assertTrue(sent, sent.contains("\"date\":\"2026-05-01\"") && sent.contains("walked"));
        assertEquals(1, manager.getRecords(8).get(0).getStatus());
        assertEquals("2026-05-03T08:00:00+08:00", manager.getSyncTimestamp());

        // nothing pending: the next sync only asks for what changed since the saved time
        server.answer("GET /user_diaries", 200, "[]");
        manager.syncRecords(new HttpHelper(), 8, manager.getSyncTimestamp());
        assertEquals(1, server.sentTo("GET /user_diaries").size());
        assertEquals(1, server.sentTo("POST /user_diaries").size());
    }

    @Test
    public void aFailedSyncKeepsTheDaysPendingAndTheTimeUnsaved() throws Exception {
        server.answer("POST /user_diaries", 500, "{\"code\":500}");
        manager.syncRecords(new HttpHelper(), 8, "2026-04-01");
        assertEquals(1, server.sentTo("POST /user_diaries").size());
        assertEquals(0, manager.getRecords(8).get(0).getStatus());
        assertNull(manager.getSyncTimestamp());
        // another user's days are neither sent nor changed
        assertTrue(manager.getRecords(9).isEmpty());
        // an empty list sends nothing
        assertNull(manager.uploadRecords(new HttpHelper(), 8, null, null));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void anotherUsersDayOfTheSameDateIsKept() {
        manager.updateRecords(9, Arrays.asList(new CalendarRecordDO("2026-05-01", "{\"mood\":1}", null, "slept")), 0);
        // user 9 writes her day again: her row is replaced, user 8's day of the same date stays
        manager.updateRecords(9, Arrays.asList(new CalendarRecordDO("2026-05-01", "{\"mood\":3}", null, "read")), 0);
        assertEquals(1, manager.getRecords(8).size());
        assertEquals("walked", manager.getRecords(8).get(0).memo);
        assertEquals("read", manager.getRecords(9).get(0).memo);
    }

    @Test
    public void serverDaysAreReadFromAnArrayOrItsDataField() {
        assertEquals("2026-05-01", manager.parseRecords("[{\"date\":\"2026-05-01\",\"memo\":\"a\"}]").get(0).date);
        assertEquals("b", manager.parseRecords("{\"data\":[{\"date\":\"2026-05-02\",\"memo\":\"b\"}]}").get(0).memo);
        assertTrue(manager.parseRecords("{\"code\":0}").isEmpty());
        assertNull(manager.parseRecords(""));
    }
}
