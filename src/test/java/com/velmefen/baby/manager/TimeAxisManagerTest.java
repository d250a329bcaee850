package com.velmefen.baby.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The baby photo time line: a page of the server's events stored and read back by day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TimeAxisManagerTest {
    private static final long U = BabyTestEnv.PregnancySide.USER;
    private static final String PAGE = "{\"code\":0,\"data\":{\"events_timeline\":["
            + "{\"day\":\"2024-05-01\",\"events\":[{\"event_id\":11,\"day\":1714521600,\"created_at\":\"1714520000\","
            + "\"title\":\"first walk\",\"timelines\":[" + line(100, 11, 1714522000) + "]}]},"
            + "{\"day\":\"2024-05-02\",\"events\":[{\"event_id\":12,\"day\":1714608000,\"created_at\":\"1714610000\","
            + "\"title\":\"park\",\"timelines\":[" + line(101, 12, 1714609000) + "," + line(102, 12, 1714609500) + "],"
            + "\"comments\":[{\"id\":501,\"event_id\":12,\"user_id\":7,\"type\":0,\"content\":\"cute\"}]}]}],"
            + "\"last_day\":\"1714521600\",\"last_created_at\":\"1714520000\",\"last_id\":11,\"is_last_page\":1}}";

    private TimeAxisManager manager;
    private BabyTestEnv.Server server;

    private static String line(int id, int event, long takenAt) {
        return "{\"id\":" + id + ",\"event_id\":" + event + ",\"picture_url\":\"http://img.example/" + id
                + ".jpg\",\"taken_at\":" + takenAt + ",\"taken_date\":\"" + takenAt / 86400 * 86400 + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        manager = BabyTestEnv.start().get(TimeAxisManager.class);
        server = new BabyTestEnv.Server();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        BabyTestEnv.stop();
    }

    private List<TimeAxisModel> load(String answer, int status) {
        server.answer("GET /time_line_homepage", status, answer);
        HttpResult result = manager.fetchTimeLineHomepage(new HttpHelper(), "3", "0", "0", 0, 20, 0);
        return manager.parseTimeAxisResult(result, U, 0, "3", null, false, false, 0, 0, 0);
    }

    @Test
    public void theTimeLineIsLoadedAndReadBackNewestDayFirstWithPhotosAndComments() {
        assertEquals(2, load(PAGE, 200).size());
        String sent = server.last("GET /time_line_homepage");
        assertTrue(sent, sent.contains("baby_id=3") && sent.contains("page_size=20"));

        List<TimeAxisModel> days = manager.fillTimeAxisList(manager.queryTimeAxesPage(U, "3", "0", "0", 0, 0), U, "3", 0);
        assertEquals(2, days.size());
        TimeAxisModel newest = days.get(0);
        assertEquals(12, newest.getEvent_id());
        assertEquals("park", newest.getTitle());
        assertEquals(2, newest.getTimeline_count());
        assertEquals(102, newest.getTimelines().get(0).getId());
        assertEquals("cute", newest.getComments().get(0).getContent());
        assertEquals(11, days.get(1).getEvent_id());
        assertEquals(1, days.get(1).getTimelines().size());
    }

    @Test
    public void aServerErrorARefusalAndAnEmptyAnswerStoreNothing() {
        assertNull(load("{\"code\":500}", 500));
        assertEquals(0, load("{\"code\":403,\"msg\":\"no\"}", 200).size());
        assertNull(load("{\"code\":0}", 200));
        assertEquals(0, load("{\"code\":0,\"data\":{\"events_timeline\":[],\"last_id\":0}}", 200).size());
        assertTrue(manager.queryTimeAxesPage(U, "3", "0", "0", 0, 0).isEmpty());
        assertNull(manager.parseTimeAxisResult(null, U, 0, "3", null, false, false, 0, 0, 0));
    }

    @Test
    public void withoutACursorThePhotoFlowReadsEveryPhotoNewestFirst() {
        load(PAGE, 200);
        List<TimeLineModel> photos = manager.queryTimeLinesPage(U, "3", 0, 0, 0, 0, 20, 0, -1);
        assertEquals(3, photos.size());
        assertEquals(102, photos.get(0).getId());
        assertEquals(100, photos.get(2).getId());
    }
}
