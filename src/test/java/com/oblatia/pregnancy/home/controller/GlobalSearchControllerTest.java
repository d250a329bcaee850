package com.oblatia.pregnancy.home.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.home.HomeTestEnv;
import com.oblatia.pregnancy.home.HomeTestEnv.EventTrap;
import com.oblatia.pregnancy.home.HomeTestEnv.LocalServer;
import com.oblatia.pregnancy.home.event.PopularKeyWordEvent;
import com.oblatia.pregnancy.home.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.home.event.SearchResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Home search: the search page's results, its suggestions and its popular words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class GlobalSearchControllerTest {

    private GlobalSearchController controller;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        controller = HomeTestEnv.start().get(GlobalSearchController.class);
        server = new LocalServer();
        HomeTestEnv.User.roleMode = 1;
        HomeTestEnv.User.dueDate = java.util.Calendar.getInstance();
        HomeTestEnv.User.dueDate.add(java.util.Calendar.DAY_OF_YEAR, 100);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        HomeTestEnv.stop();
    }

    @Test
    public void searchPostsTheNonEmptyGroupsInTheServersOrder() throws Exception {
        server.answer("GET /global_search", 200, "{\"sort\":[\"forum\",\"tips\",\"topic\"],"
                + "\"topic\":[{\"id\":5,\"forum_id\":2,\"title\":\"Morning sickness at 8 weeks\"}],"
                + "\"tips\":[],\"forum\":[{\"id\":8,\"name\":\"First trimester\"}]}");
        EventTrap<SearchResultEvent> results = new EventTrap<>(SearchResultEvent.class);
        try {
            controller.loadSearchResult("morning sickness");
            SearchResultEvent event = results.next();
            assertEquals(Arrays.asList("forum", "topic"), event.result.getSortList());
            List<?> groups = event.result.getDataList();
            assertEquals(8, ((ForumDO) ((List<?>) groups.get(0)).get(0)).getId());
            assertEquals("Morning sickness at 8 weeks", ((TopicDO) ((List<?>) groups.get(1)).get(0)).getTitle());
            Map<String, String> query = HomeTestEnv.query(server.sentTo("GET /global_search").get(0));
            assertEquals("morning sickness", query.get("title"));
            assertEquals("1", query.get("mode"));

            // the same keyword again is answered from what was found, without a request
            controller.loadSearchResult("morning sickness");
            assertEquals(2, results.next().result.getDataList().size());
            assertEquals(1, server.sentTo("GET /global_search").size());
        } finally {
            results.close();
        }
    }

    @Test
    public void aFailedSearchPostsAnEmptyResultAndIsAskedAgain() throws Exception {
        server.answer("GET /global_search", 500, "{\"code\":500,\"message\":\"down\"}");
        EventTrap<SearchResultEvent> results = new EventTrap<>(SearchResultEvent.class);
        try {
            controller.loadSearchResult("iron");
            assertTrue(results.next().result.getDataList().isEmpty());
            controller.loadSearchResult("iron");
            assertTrue(results.next().result.getDataList().isEmpty());
            assertEquals(2, server.sentTo("GET /global_search").size());
        } finally {
            results.close();
        }
    }

    @Test
    public void suggestionsForTheTypedWordOrNoneWhenTheServerFails() throws Exception {
        server.answer("POST /search_associate", 200, "{\"associate\":[{\"title\":\"iron rich food\",\"rcount\":12}]}");
        EventTrap<RelativeKeyWordEvent> suggestions = new EventTrap<>(RelativeKeyWordEvent.class);
        try {
            controller.loadRelatedKeyWords("iron");
            assertEquals("iron rich food", suggestions.next().keywords.get(0).getTitle());
            String sent = server.sentTo("POST /search_associate").get(0);
            JSONObject body = JSON.parseObject(sent.substring(sent.indexOf(' ', 5) + 1));
            assertEquals("iron", body.getString("keyword"));

            server.answer("POST /search_associate", 500, "{}");
            controller.loadRelatedKeyWords("iro");
            assertNull(suggestions.next().keywords);
        } finally {
            suggestions.close();
        }
    }

    @Test
    public void popularWordsAreFetchedOnceThenReadFromTheirCache() throws Exception {
        server.answer("GET /global_search_words", 200,
                "[{\"cate_name\":\"Everyone searches\",\"words\":[{\"word_id\":1,\"word\":\"fetal movement\"}]}]");
        EventTrap<PopularKeyWordEvent> popular = new EventTrap<>(PopularKeyWordEvent.class);
        try {
            controller.loadPopularKeyWords(false);
            PopularKeyWordEvent event = popular.next();
            assertEquals("Everyone searches", event.title);
            assertEquals("fetal movement", event.words.get(0).getWord());

            server.answer("GET /global_search_words", 500, "{}");
            controller.loadPopularKeyWords(false);
            assertEquals("fetal movement", popular.next().words.get(0).getWord());
            assertEquals(1, server.sentTo("GET /global_search_words").size());
        } finally {
            popular.close();
        }
    }

    @Test
    public void aFailedRefreshPostsNoPopularWords() throws Exception {
        server.answer("GET /global_search_words", 500, "{}");
        EventTrap<PopularKeyWordEvent> popular = new EventTrap<>(PopularKeyWordEvent.class);
        try {
            controller.loadPopularKeyWords(true);
            assertTrue(popular.next().words.isEmpty());
        } finally {
            popular.close();
        }
    }

    @Test
    public void popularWordsAreAskedForTheStageOfPregnancyOrTheBabysAge() throws Exception {
        server.answer("GET /global_search_words", 200, "[{\"cate_name\":\"x\",\"words\":[]}]");
        EventTrap<PopularKeyWordEvent> popular = new EventTrap<>(PopularKeyWordEvent.class);
        try {
            // days of pregnancy 84 | 85 (early | middle), 189 | 190 (middle | late); baby 6 | 7 months
            int[][] cases = {{1, 196, 1}, {1, 195, 2}, {1, 91, 2}, {1, 90, 3}, {3, -209, 9}, {3, -210, 10}};
            for (int[] c : cases) {
                HomeTestEnv.User.roleMode = c[0];
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.add(java.util.Calendar.DAY_OF_YEAR, c[1]);
                HomeTestEnv.User.dueDate = day;
                HomeTestEnv.User.babyBirthday = day;
                controller.loadPopularKeyWords(true);
                popular.next();
                List<String> sent = server.sentTo("GET /global_search_words");
                assertEquals(c[0] + "/" + c[1], String.valueOf(c[2]), HomeTestEnv.query(sent.get(sent.size() - 1)).get("mode"));
            }
        } finally {
            popular.close();
        }
    }
}
