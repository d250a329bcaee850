package com.velmefen.baby.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.event.SyncTimeAxisEvent;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import de.greenrobot.event.EventBus;

/** A new event and its comments are sent to the server, and the server's ids replace the local ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TimeLineSyncTest {
    private static final long U = BabyTestEnv.PregnancySide.USER;
    private static final long DAY = 1714608000;
    private TimeAxisManager manager;
    private BabyTestEnv.Server server;

    @Before
    public void setUp() throws Exception {
        manager = BabyTestEnv.start().get(TimeAxisManager.class);
        server = new BabyTestEnv.Server();
        TimeAxisModel event = new TimeAxisModel();
        event.setUserId(U);
        event.setBaby_id("3");
        event.setEvent_id(-5);
        event.setDay(DAY);
        event.setCreated_at("1714611111");
        event.setTitle("new tooth");
        event.setNeedSync(1);
        manager.saveTimeAxes(Collections.singletonList(event));
        TimeLineModel photo = new TimeLineModel();
        photo.setUserId(U);
        photo.setBaby_id("3");
        photo.setEvent_id(-5);
        photo.setVid(901);
        photo.setTaken_date(String.valueOf(DAY));
        photo.setTaken_at(DAY + 100);
        photo.setNeedSync(1);
        manager.saveTimeLines(Collections.singletonList(photo));
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
        BabyTestEnv.stop();
    }

    private void post() {
        manager.postTimeLine(new HttpHelper(), "3", manager.timeAxesToJson(manager.queryUnsyncedTimeAxes(U, "3")),
                manager.toJson(manager.queryNeedSyncEvents(U, "3")), null, U, 0);
    }

    @Test
    public void aNewEventIsSentAndTakesTheServersId() throws Exception {
        server.answer("POST /time_line", 200, "{\"code\":0,\"data\":{\"events\":[{\"event_id\":55,\"user_id\":\"7\","
                + "\"created_at\":\"1714611200\",\"client_created_at\":\"1714611111\",\"taken_date\":" + DAY + "}],"
                + "\"sync_timestamp\":123}}");
        BabyTestEnv.Trap<SyncTimeAxisEvent> synced = new BabyTestEnv.Trap<SyncTimeAxisEvent>(SyncTimeAxisEvent.class);
        post();
        String sent = server.last("POST /time_line");
        assertTrue(sent, sent.contains("\"baby_id\":\"3\"") && sent.contains("new tooth") && sent.contains("\"sync_timestamp\":0"));
        assertEquals(55, synced.next().timeAxis.getEvent_id());
        assertEquals(0, manager.queryTimeAxisByEvent(U, 55).getNeedSync());
        assertNull(manager.queryTimeAxisByEvent(U, -5));
        assertEquals(55, manager.queryByVid(U, "3", 901).getEvent_id());
        assertEquals(123, manager.getTimeLineSyncTimestamp(U, "3"));
    }

    @Test
    public void aRefusedOrFailedSyncLeavesTheLocalEventPending() {
        server.answer("POST /time_line", 200, "{\"error_code\":3,\"message\":\"gone\"}");
        post();
        server.answer("POST /time_line", 500, "{}");
        post();
        assertEquals(1, manager.queryUnsyncedTimeAxes(U, "3").size());
        assertEquals(0, manager.getTimeLineSyncTimestamp(U, "3"));
        assertEquals(-5, manager.queryByVid(U, "3", 901).getEvent_id());
    }

    private CommentModel comment(long timestamp, String text) {
        CommentModel c = new CommentModel();
        c.setCur_user_id(U);
        c.setBaby_id("3");
        c.setUser_id(U);
        c.setEvent_id(12);
        c.setTimestamp(timestamp);
        c.setContent(text);
        c.setNeedSync(1);
        manager.saveComment2(c);
        return c;
    }

    @Test
    public void commentsAreSentAndKeptOrDroppedAsTheServerAnswers() throws Exception {
        comment(1001, "so cute");
        comment(1002, "hello");
        JSONArray sent = manager.appendCommentsJson(null, manager.queryUnsyncedAddComments(U, "3"));
        assertEquals(2, sent.length());
        server.answer("POST /time_line_comment", 200, "{\"code\":0,\"data\":["
                + "{\"id\":601,\"event_id\":12,\"user_id\":7,\"type\":0,\"content\":\"so cute\",\"timestamp\":1001},"
                + "{\"id\":0,\"event_id\":12,\"user_id\":7,\"type\":0,\"content\":\"hello\",\"timestamp\":1002,\"sync_error\":2001}]}");
        assertTrue(manager.postTimeComment(new HttpHelper(), U, 3, sent, 1).isSuccess());
        assertTrue(server.last("POST /time_line_comment").contains("\"content\":\"hello\""));
        assertNotNull(manager.queryCommentById(601));
        assertNull("a refused comment is removed", manager.queryCommentByTimestamp(U, "3", 12, 1002));
        // no baby or nothing to send: no request
        int before = server.got.size();
        assertNull(manager.postTimeComment(new HttpHelper(), U, 0, sent, 1));
        assertNull(manager.postTimeComment(new HttpHelper(), U, 3, null, 1));
        assertEquals(before, server.got.size());
    }
}
