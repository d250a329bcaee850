package com.velmefen.seeyou.ui.activity.community.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.SeeyouTestEnv.LocalServer;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment.Direction;
import com.velmefen.seeyou.ui.activity.community.ui.ICommunityFeedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The community feed as its page shows it: the first page, the next page, the kept feed on a start, a failed load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CommunityFeedPresenterTest {

    private LocalServer server;
    private Activity activity;
    /** The view's calls, "name" each, with the arguments of the last one kept by name. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> args = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<CommunityFeedModel> shown = new ArrayList<>();
    private CommunityFeedPresenter presenter;
    private ICommunityFeedView view;

    @Before
    public void setUp() throws Exception {
        SeeyouTestEnv.start();
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = (ICommunityFeedView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICommunityFeedView.class}, (proxy, method, a) -> {
                    switch (method.getName()) {
                        case "getActivityInstance":
                            return activity;
                        case "getFeedList":
                            return shown;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == a[0];
                        case "toString":
                            return "view";
                        default:
                            calls.add(method.getName());
                            args.put(method.getName(), a == null ? new Object[0] : a);
                            Class<?> t = method.getReturnType();
                            return t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : null;
                    }
                });
        presenter = new CommunityFeedPresenter(view);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String page(String... titles) {
        StringBuilder docs = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            docs.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"type\":1,\"title\":\"")
                    .append(titles[i]).append("\",\"updated_date\":\"").append(1000 - i).append("\"}");
        }
        return "{\"code\":0,\"data\":{\"search_keyword_conf\":\"Search the circles\",\"docs\":[" + docs + "]}}";
    }

    @SuppressWarnings("unchecked")
    private List<CommunityFeedModel> loaded() {
        return (List<CommunityFeedModel>) args.get("onFeedDataLoaded")[0];
    }

    @Test
    public void theFirstPageComesFromTheServerIntoTheView() throws Exception {
        server.answer("GET /feed", 200, page("Sleeping at 30 weeks", "Pram advice"));

        presenter.loadFeed(false);
        SeeyouTestEnv.idleUntil(() -> calls.contains("onFeedDataLoaded"));

        assertEquals(2, loaded().size());
        assertEquals("Pram advice", loaded().get(1).title);
        assertEquals("Search the circles", args.get("setSearchHint")[0]);
        assertEquals(true, args.get("setCanLoadMore")[0]);
        assertTrue(calls.contains("showLoading"));
        assertFalse(calls.contains("showNoData"));
        Map<String, String> query = SeeyouTestEnv.query(server.sentTo("GET /feed").get(0));
        assertEquals("0", query.get("time"));
        assertEquals("1", query.get("first_request"));
    }

    @Test
    public void theNextPageStartsAfterTheLastShownPostAndAShortPageEndsLoading() throws Exception {
        CommunityFeedModel first = new CommunityFeedModel();
        first.updated_date = "2000";
        CommunityFeedModel last = new CommunityFeedModel();
        last.updated_date = "1500";
        shown.add(first);
        shown.add(last);
        server.answer("GET /feed", 200, page("Older post"));

        presenter.loadMoreFeed(Direction.NEXT, false, false);
        SeeyouTestEnv.idleUntil(() -> calls.contains("onFeedDataLoaded"));

        Map<String, String> query = SeeyouTestEnv.query(server.sentTo("GET /feed").get(0));
        assertEquals("next", query.get("direction"));
        assertEquals("1500", query.get("time"));
        assertEquals("0", query.get("first_request"));
        assertEquals("Older post", loaded().get(0).title);
        assertEquals(true, args.get("onFeedDataLoaded")[2]);
        assertEquals("fewer than 20 posts: nothing more to load", false, args.get("setCanLoadMore")[0]);
    }

    @Test
    public void aStartShowsTheKeptFeedThenAsksForNewerPostsAndDropsTheirDoubles() throws Exception {
        server.answer("GET /feed", 200, page("Kept one", "Kept two"));
        presenter.loadFeed(false);
        SeeyouTestEnv.idleUntil(() -> calls.contains("onFeedDataLoaded"));
        SeeyouTestEnv.idleUntil(() -> {
            CommunityFeedWrapModel kept = QuavolixCacheLoader.getInstance().getCache("CommunityFeedFragment")
                    .get("data", CommunityFeedWrapModel.class);
            return kept != null && "Kept one".equals(kept.docs.get(0).title);
        });
        calls.clear();
        server.answer("GET /feed", 200, "{\"code\":0,\"data\":{\"docs\":[{\"id\":300,\"type\":1,\"title\":\"Fresh\","
                + "\"updated_date\":\"2000\"},{\"id\":100,\"type\":1,\"title\":\"Kept one\",\"updated_date\":\"1000\"}]}}");

        CommunityFeedPresenter started = new CommunityFeedPresenter(view);
        started.loadFeedFromCache();
        SeeyouTestEnv.idleUntil(() -> calls.contains("onFeedDataLoaded"));
        assertEquals("Kept two", loaded().get(1).title);
        shown.addAll(loaded());
        calls.clear();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SeeyouTestEnv.idleUntil(() -> calls.contains("onFeedDataLoaded"));

        Map<String, String> query = SeeyouTestEnv.query(server.sentTo("GET /feed").get(1));
        assertEquals("prev", query.get("direction"));
        assertEquals("1000", query.get("time"));
        assertEquals("Fresh", loaded().get(0).title);
        assertEquals(1, shown.size());
        assertEquals("Kept two", shown.get(0).title);
    }

    @Test
    public void aFailedFirstLoadShowsTheEmptyPage() throws Exception {
        server.answer("GET /feed", 500, "{\"code\":500,\"message\":\"down\"}");

        presenter.loadFeed(false);
        SeeyouTestEnv.idleUntil(() -> calls.contains("showNoData"));

        assertFalse(calls.contains("onFeedDataLoaded"));
        assertEquals("", args.get("setSearchHint")[0]);
    }
}
