package com.quavolix.news.ui.news_home.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.oblatia.framework.entry.QuavolixFramework;
import com.quavolix.news.NewsTestServer;
import com.quavolix.news.ui.news_home.event.NewsHomeLoadCommunityHomeEvent;
import com.quavolix.news.ui.news_home.model.TalkModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The news feed of the home page: a pull asks the news server for the recommended items of a column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class NewsHomeCommendControllerTest {
    private NewsTestServer server;
    private Activity activity;
    private final List<NewsHomeLoadCommunityHomeEvent> loaded = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        server = new NewsTestServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NewsHomeLoadCommunityHomeEvent pull(List<TalkModel> shown) throws InterruptedException {
        loaded.clear();
        NewsHomeCommendController.getHttpHelper2().loadRecommend(activity, "news_home", 0, "next", "", shown, 1,
                true, false, false, loaded::add);
        for (int i = 0; i < 6000 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, loaded.size());
        return loaded.get(0);
    }

    @Test
    public void aPullShowsTheRecommendedNews() throws Exception {
        server.answer(200, "{\"data\":{\"time\":1700000000,\"news_time\":1700000100,\"nums\":2,\"list\":["
                + "{\"id\":501,\"recomm_type\":1,\"type\":1,\"title\":\"孕早期吃什么\"},"
                + "{\"id\":502,\"recomm_type\":1,\"type\":1,\"title\":\"胎动的规律\"}]}}");
        NewsHomeLoadCommunityHomeEvent event = pull(new ArrayList<>());
        List<String> titles = new ArrayList<>();
        for (TalkModel talk : event.talkModels) {
            titles.add(talk.title);
        }
        assertTrue(titles.toString(), titles.contains("孕早期吃什么") && titles.contains("胎动的规律"));
        assertEquals(1, event.classifyId);
        String sent = server.requests.get(0);
        assertTrue(sent, sent.startsWith("GET /v2/home_recommend?") && sent.contains("category_id=1"));
    }

    @Test
    public void aServerErrorKeepsTheItemsShown() throws Exception {
        TalkModel old = new TalkModel();
        old.id = 400;
        old.recomm_type = 1;
        old.title = "已在列表中";
        List<TalkModel> shown = new ArrayList<>();
        shown.add(old);
        server.answer(500, "down");
        NewsHomeLoadCommunityHomeEvent event = pull(shown);
        assertEquals(1, event.talkModels.size());
        assertEquals("已在列表中", event.talkModels.get(0).title);
    }
}
