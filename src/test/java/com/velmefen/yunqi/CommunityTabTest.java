package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.p_community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The community tab (圈子) against the server's data: it lists the circles the user is in and the
 * feed of topics, latest first, under its title bar's messages and publish entry; 更多圈 lists every circle,
 * each row's 加入 (or 退出) by its word, and a row opens its circle; a circle (its cell,
 * tapped by its name) lists its own topics, newest first, its name, description and authors readable (joined, no 加入), and its row in the header
 * opens its details (圈详情) with their rule rows, which open the rules' page, and their managers, each (one without an avatar too) opening her page from the details and from the managers' list; its header's arrow and rank
 * icon show, and its search bar, tapped by its word, opens the search in the circle, which finds the circle's
 * own topics only, and with its box emptied shows the circle's hot words under a readable 热门搜索, one of which, tapped, searches it; the
 * search's and its result's backs and its clear show and work where they are drawn; the circle's title, with its
 * arrow, opens the menu of its tabs (全部, 精华, 新鲜), and 精华 lists its elite topics only. Signed in, her 签到 in a
 * circle that has it, tapped, signs her in there. Not signed in, joining a
 * circle (its 加入, a word on its block) or posting in it opens the login screen and sends nothing. When the server fails, the tab
 * shows its retry page, and a tap asks again. The friend search (/addfriend) keeps a searched word in
 * its history, and its clear button empties the box; its 清除历史 empties the history, and its back leaves. Opened
 * for a keyword in a circle, the same search finds that circle's topics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CommunityTabTest {

    private static final String LOGIN = "com.velmefen.seeyou.ui.activity.user.login.LoginActivity";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void communityTabListsCirclesAndTheFeed() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath() + "?" + chain.request().url().query());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = StartApp.startFromLauncher();
            View tab = openTab(screen, "孕20周，第一次感到胎动");
            StartApp.idleUntil(() -> shown(tab, "孕妈圈") != null && shown(tab, "孕期饮食") != null && shown(tab, "更多圈") != null);
            assertNotNull("a circle she is in", shown(tab, "孕妈圈"));
            assertNotNull("a circle she is in", shown(tab, "孕期饮食"));
            assertNull("a circle she is not in", shown(tab, "待产包交流"));
            assertNotNull("the way to the other circles", shown(tab, "更多圈"));
            ListView feed = listOf(shown(tab, "孕20周，第一次感到胎动"));
            assertInOrder(rows(feed), "孕20周，第一次感到胎动", "早餐燕麦加什么好吃", "孕晚期睡不好怎么办", "孕期散步每天走多久合适");
            assertTrue(asked.toString(), asked.stream().anyMatch(request -> request.startsWith("/feed?") && request.contains("time=0")));

            // the title bar's messages and publish entry show, and each opens its screen from a tap where it is drawn
            shadowOf(screen.getApplication()).clearNextStartedActivities();
            tapAt(OnScreen.shown(tab, "消息"));
            Intent messages = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertNotNull("the messages open", messages);
            assertEquals("com.oblatia.message.ui.msg.MessageActivity", messages.getComponent().getClassName());
            tapAt(OnScreen.shown(tab, "发布"));
            assertEquals("com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity",
                    shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());

            // 更多圈 lists every circle: a row's 加入 (a joined one's 退出) shows by its word, and the row, tapped at its name, opens the circle's page
            OnScreen.tap(tab, "更多圈");
            View more = follow(screen, "com.velmefen.seeyou.ui.activity.community.ui.TabCategoryActivity").getWindow().getDecorView();
            StartApp.idleUntil(() -> OnScreen.find(more, "待产包交流") != null);
            View row = OnScreen.shown(more, "待产包交流");
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            OnScreen.shown(row, "加入");
            OnScreen.shown(more, "退出"); // a joined circle's
            // the categories are a narrow column at the left of the circles; a row's description reads on its row
            Rect categories = new Rect();
            Rect circles = new Rect();
            assertTrue(more.findViewById(R.id.lv_category).getGlobalVisibleRect(categories) && ((View) row.getParent()).getGlobalVisibleRect(circles));
            assertTrue(categories + " left of " + circles, categories.right <= circles.left && categories.width() < circles.width());
            TextView desc = (TextView) OnScreen.shown(row, "待产包清单和经验");
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(row.getWidth(), row.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            row.draw(new android.graphics.Canvas(drawn));
            int back = drawn.getPixel(1, 1);
            assertTrue("the description reads on its row", android.graphics.Color.alpha(back) == 255 && RecordTabTest.contrast(desc.getCurrentTextColor(), back) >= 4.5);
            tapAt(OnScreen.shown(row, "待产包交流"));
            StartApp.idleUntil(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
            Activity circle = follow(screen, "com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity");
            StartApp.idleUntil(() -> OnScreen.find(circle.getWindow().getDecorView(), "待产包交流") != null);
            OnScreen.shown(circle.getWindow().getDecorView(), "待产包交流");
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void aCircleListsItsTopics() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Activity circle = openCircle(screen, openTab(screen, "孕妈圈"), "孕妈圈");
        ListView topics = circle.findViewById(android.R.id.list);
        StartApp.idleUntil(() -> rows(topics).contains("孕期散步每天走多久合适") && rows(topics).contains("孕期的事，和同月份的妈妈一起聊"));
        List<String> rows = rows(topics);
        assertTrue(rows.toString(), rows.contains("孕期的事，和同月份的妈妈一起聊"));
        assertInOrder(rows, "孕妈圈", "孕20周，第一次感到胎动", "孕晚期睡不好怎么办", "孕期散步每天走多久合适");
        assertTrue("no topic of another circle", !rows.contains("早餐燕麦加什么好吃") && !rows.contains("待产包里最有用的三样东西"));
        // the circle's name and description read on the page, and so does a topic's author line; joined, it shows no 加入
        for (int id : new int[]{R.id.tvTypeName, R.id.tvTypeIntroduce}) {
            TextView words = circle.findViewById(id);
            assertTrue("reads on the page", RecordTabTest.contrast(words.getCurrentTextColor(), drawnAt(words, words.getWidth() - 2, 2)) >= 4.5);
        }
        StartApp.idleUntil(() -> shown(topics, "暖暖妈") != null);
        TextView author = shown(topics, "暖暖妈");
        View line = (View) author.getParent();
        assertTrue("the author line reads on its row", RecordTabTest.contrast(author.getCurrentTextColor(), drawnAt(line, line.getWidth() - 2, line.getHeight() / 2)) > 2);
        assertNull("joined, no 加入", OnScreen.find(circle.getWindow().getDecorView(), "加入"));

        // the circle's row in the header shows and takes a tap: 圈详情, whose rule rows show with their labels in them
        View info = circle.findViewById(R.id.llQuanInfo);
        assertTrue("the circle's row shows", info.getGlobalVisibleRect(new Rect()));
        shadowOf(screen.getApplication()).clearNextStartedActivities();
        info.performClick();
        Activity detail = follow(screen, "com.velmefen.seeyou.ui.activity.community.ui.BlockDetailActivity");
        View rule = detail.findViewById(R.id.rl_one_stipulate);
        StartApp.idleUntil(() -> rule.isShown() && "孕妈圈圈规".contentEquals(((TextView) detail.findViewById(R.id.tvOneStipulate)).getText()));
        assertRowHoldsItsLabel(detail.findViewById(R.id.rl_tata_stipulate), detail.findViewById(R.id.tvTataStipulate));
        assertRowHoldsItsLabel(rule, detail.findViewById(R.id.tvOneStipulate));

        // the header's arrow and rank icon show, and its search bar, by its word, opens the search in the circle with its 搜索
        for (int icon : new int[]{R.id.ivRightarrow, R.id.ivRankIcon}) {
            View shows = circle.findViewById(icon);
            assertTrue("the icon shows", shows.isShown() && shows.getWidth() > 0 && shows.getHeight() > 0);
        }
        shadowOf(screen.getApplication()).clearNextStartedActivities();
        ((View) shown(circle.findViewById(R.id.search_bar), "搜索").getParent()).performClick();
        Activity search = follow(screen, "com.velmefen.seeyou.ui.activity.community.search.SearchCircleWithinActivity");
        assertNotNull("its 搜索 shows", shown(search.getWindow().getDecorView(), "搜索"));
        assertTrue(search.findViewById(R.id.btnSearch).getHeight() > 0);
        // its search keeps to the circle: 孕期 finds its topic, not the one of 孕期饮食
        ((EditText) search.findViewById(R.id.editSearch)).setText("孕期");
        OnScreen.tap(search.getWindow().getDecorView(), "搜索");
        Activity results = follow(screen, "com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity");
        ListView found = ((com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView)
                results.findViewById(R.id.pulllistview)).getRefreshableView();
        StartApp.idleUntil(() -> rows(found).contains("孕期散步每天走多久合适"));
        assertTrue("no topic of another circle: " + rows(found), !rows(found).contains("孕期能喝咖啡吗"));
        // the result's back, tapped where it is drawn, leaves it; the search's clear empties its box, and its back leaves it
        tapAt(OnScreen.shown(results.getWindow().getDecorView(), "返回"));
        assertTrue("the result's back leaves it", results.isFinishing());
        tapAt(OnScreen.shown(search.getWindow().getDecorView(), "清除"));
        assertEquals("", ((EditText) search.findViewById(R.id.editSearch)).getText().toString());
        // with the box empty its hot words show; one, tapped by its word, searches it
        assertNotNull("its hot words show", OnScreen.find(search.getWindow().getDecorView(), "散步"));
        TextView hotTitle = shown(search.getWindow().getDecorView(), "热门搜索");
        assertTrue("热门搜索 reads on the page", RecordTabTest.contrast(hotTitle.getCurrentTextColor(), drawnAt(hotTitle, hotTitle.getWidth() - 2, 2)) >= 4.5);
        OnScreen.tap(search.getWindow().getDecorView(), "胎动");
        Activity hot = follow(screen, "com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity");
        ListView hotFound = ((com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView)
                hot.findViewById(R.id.pulllistview)).getRefreshableView();
        StartApp.idleUntil(() -> rows(hotFound).contains("孕20周，第一次感到胎动"));
        assertTrue("the hot word's topic: " + rows(hotFound), rows(hotFound).contains("孕20周，第一次感到胎动"));
        tapAt(OnScreen.shown(search.getWindow().getDecorView(), "返回"));
        assertTrue("the search's back leaves it", search.isFinishing());

        // its rule row opens the web view at the circle's rules
        shadowOf(screen.getApplication()).clearNextStartedActivities();
        rule.performClick();
        Intent rules = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url"), rules.getStringExtra("url").endsWith("/help/circle-stipulate.html?forum_id=1"));
        // the address, on the program's server, answers the circle's own rules
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(HttpHelper.applyBaseUrl(rules.getStringExtra("url"))).openConnection();
        assertEquals(200, page.getResponseCode());
        String text = new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<h3>孕妈圈圈规</h3>") && text.contains("话题请写明孕周"));

        // the title's arrow shows beside it; the title, by its word, opens the menu of the circle's tabs, whose 精华 is taken
        TextView title = circle.findViewById(R.id.tvTitle);
        View arrow = circle.findViewById(R.id.iv_title_arrow);
        assertTrue("the arrow shows", arrow.isShown() && arrow.getWidth() > 0 && arrow.getHeight() > 0);
        int[] titleAt = new int[2];
        int[] arrowAt = new int[2];
        title.getLocationOnScreen(titleAt);
        arrow.getLocationOnScreen(arrowAt);
        assertTrue("beside the title", arrowAt[0] >= titleAt[0] + title.getWidth()
                && arrowAt[1] < titleAt[1] + title.getHeight() && arrowAt[1] + arrow.getHeight() > titleAt[1]);
        OnScreen.tap(circle.getWindow().getDecorView(), title.getText());
        StartApp.idleUntil(() -> OnScreen.find(circle.getWindow().getDecorView(), "精华") != null);
        assertNotNull(OnScreen.find(circle.getWindow().getDecorView(), "全部"));
        OnScreen.tap(circle.getWindow().getDecorView(), "精华");
        StartApp.idleUntil(() -> !circle.findViewById(R.id.rl_menu_container).isShown());
        assertEquals("精华", title.getText().toString());
        // 精华 lists only the circle's elite topics
        StartApp.idleUntil(() -> !rows(topics).contains("孕20周，第一次感到胎动") && rows(topics).contains("孕晚期睡不好怎么办"));
        assertInOrder(rows(topics), "孕晚期睡不好怎么办", "孕期散步每天走多久合适");
        assertTrue("only the elite topics: " + rows(topics), !rows(topics).contains("孕20周，第一次感到胎动"));
    }

    @Test
    public void aManagerWithoutAnAvatarOpensHerPage() throws Exception {
        // the circle's details name two managers, the second with no avatar
        Interceptor managers = chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("/block-detail")) {
                return answer;
            }
            String body = "{\"master_avatar\":[{\"id\":2001,\"screen_name\":\"小满妈妈\",\"avatar\":{\"medium\":\"\"}},"
                    + "{\"id\":2002,\"screen_name\":\"暖暖妈\",\"avatar\":null}]," + answer.body().string().substring(1);
            return answer.newBuilder().body(okhttp3.ResponseBody.create(answer.body().contentType(), body)).build();
        };
        HttpHelper.addInterceptor(managers);
        try {
            Activity screen = StartApp.startFromLauncher();
            Activity circle = openCircle(screen, openTab(screen, "孕妈圈"), "孕妈圈");
            shadowOf(screen.getApplication()).clearNextStartedActivities();
            circle.findViewById(R.id.llQuanInfo).performClick();
            Activity detail = follow(screen, "com.velmefen.seeyou.ui.activity.community.ui.BlockDetailActivity");
            View page = detail.getWindow().getDecorView();
            StartApp.idleUntil(() -> shown(page, "小满妈妈") != null);
            // her avatar on the details opens her page
            TextView name = shown(page, "暖暖妈");
            assertNotNull("she is among the managers", name);
            tapAt(((View) name.getParent()).findViewById(R.id.riv_avatar));
            assertEquals(2002, shadowOf(screen.getApplication()).getNextStartedActivity().getIntExtra("friend_id", 0));
            // and so does her row in the managers' list
            tapAt(detail.findViewById(R.id.manager_num));
            View list = follow(screen, "com.velmefen.seeyou.ui.activity.community.ui.CircleManagerActivity").getWindow().getDecorView();
            StartApp.idleUntil(() -> shown(list, "暖暖妈") != null);
            tapAt(shown(list, "暖暖妈"));
            Intent her = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertNotNull("her page opens", her);
            assertEquals(2002, her.getIntExtra("friend_id", 0));
        } finally {
            HttpHelper.removeInterceptor(managers);
        }
    }

    @Test
    public void signedInSheSignsACircle() throws Exception {
        Activity screen = FriendsTest.signIn();
        Activity circle = openCircle(screen, openTab(screen, "孕期饮食"), "孕期饮食");
        View page = circle.getWindow().getDecorView();
        StartApp.idleUntil(() -> shown(page, "签到") != null);
        OnScreen.tap(page, "签到");
        // signed, the circle shows its arrow in place of 签到
        StartApp.idleUntil(() -> shown(page, "签到") == null && circle.findViewById(R.id.ivRightarrow).isShown());
        assertNull("签到 is gone", shown(page, "签到"));
        assertTrue("the arrow shows", circle.findViewById(R.id.ivRightarrow).isShown());
        // her score shows a moment (SignAddScoreToast): +2 积分, laid out with a size inside its window
        android.app.Dialog toast = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("SignAddScoreToast", toast.getClass().getSimpleName());
        TextView score = toast.findViewById(R.id.tvContent);
        assertEquals("+2 积分", score.getText().toString());
        View window = toast.getWindow().getDecorView();
        StartApp.idleUntil(() -> window.getHeight() > 0);
        int[] at = new int[2];
        score.getLocationInWindow(at);
        assertTrue("+2 积分 has a size inside its window", score.getWidth() > 0 && score.getHeight() > 0
                && at[1] >= 0 && at[1] + score.getHeight() <= window.getHeight() && at[0] + score.getWidth() <= window.getWidth());
    }

    /** The row (which takes the tap) shows on the screen, with its label in it. */
    private static void assertRowHoldsItsLabel(View row, View label) {
        Rect shown = new Rect();
        Rect tapped = new Rect();
        assertTrue("the label shows", label.getGlobalVisibleRect(shown) && shown.height() == label.getHeight());
        assertTrue("the row holds its label", row.isClickable() && row.getGlobalVisibleRect(tapped) && tapped.contains(shown));
    }

    @Test
    public void notSignedInJoiningOrPostingInACircleAsksToSignIn() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = StartApp.startFromLauncher();
            QuavolixDilutions.getInstance().navigate("oblatia", "circles/group", "{\"groupID\":\"3\"}");
            Activity circle = follow(screen, "com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity");
            View page = circle.getWindow().getDecorView();
            StartApp.idleUntil(() -> shown(page, "待产包里最有用的三样东西") != null);
            // its 加入, its word drawn on its block and read there, tapped where it is drawn
            TextView join = shown(page, "加入");
            View block = circle.findViewById(R.id.tvAddBlock);
            Rect word = new Rect();
            Rect drawnBlock = new Rect();
            assertTrue("加入's word on its block", join != null && join.getGlobalVisibleRect(word) && block.getGlobalVisibleRect(drawnBlock) && drawnBlock.contains(word));
            assertTrue("加入 reads on its block", RecordTabTest.contrast(join.getCurrentTextColor(), drawnAt(block, 2, block.getHeight() / 2)) >= 4.5);
            tapAt(join);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LOGIN, shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());

            circle.findViewById(R.id.ivRight).performClick();
            Activity publish = follow(screen, "com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity");
            assertTrue(publish.isFinishing());
            assertEquals(LOGIN, shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, count(asked, "/add-circle-new") + count(asked, "/topics"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void communityTabRetriesWhenTheServerFails() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        StartApp.server.createContext("/feed", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            appSettingsKept(screen);
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            tabHost.getTabWidget().getChildTabViewAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View tab = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
            LoadingView retry = tab.findViewById(R.id.loadingView);
            StartApp.idleUntil(() -> retry.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the retry page shows", retry.isShown());
            assertEquals(1, asked.size());

            retry.performClick();
            StartApp.idleUntil(() -> asked.size() > 1 && retry.getStatus() == LoadingView.STATUS_NODATA);
            assertEquals(2, asked.size());
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());
        } finally {
            StartApp.server.removeContext("/feed");
        }
    }

    @Test
    public void aTopicSubjectWithoutAPublishEntryOpens() throws Exception {
        // the server answers the subject 孕期好物, with its ranking card, and with no post object (it takes no publishing)
        Interceptor subject = chain -> {
            if (!"/hot-topic-list".equals(chain.request().url().encodedPath())) {
                return chain.proceed(chain.request());
            }
            String body = "{\"code\":0,\"message\":\"\",\"data\":{\"subject\":{\"id\":7,\"title\":\"孕期好物\","
                    + "\"introduction\":\"妈妈们都在用的好物\",\"description\":\"12人参与\","
                    + "\"card\":{\"left_text\":\"好物榜\",\"right_text\":\"去看看\",\"redirect_url\":\"\"}},\"topic_list\":[],\"next_page\":false}}";
            return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        };
        HttpHelper.addInterceptor(subject);
        try {
            Activity screen = StartApp.startFromLauncher();
            QuavolixDilutions.getInstance().navigate("oblatia", "circles/topic/subject", "{\"subjectID\":\"7\"}");
            Activity page = follow(screen, "com.velmefen.seeyou.ui.activity.community.hottopic.HotTopicActivity");
            // its page shows the subject and its topic list, and stays open after its header is sized
            StartApp.idleUntil(() -> OnScreen.find(page.getWindow().getDecorView(), "妈妈们都在用的好物") != null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertNotNull(OnScreen.find(page.getWindow().getDecorView(), "妈妈们都在用的好物"));
            assertTrue("the page stays open", !page.isFinishing());
            assertNotNull("its topic list is there", page.findViewById(R.id.news_home_listview));
        } finally {
            HttpHelper.removeInterceptor(subject);
        }
    }

    @Test
    public void friendSearchKeepsTheWordInItsHistory() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        QuavolixDilutions.getInstance().navigate("oblatia", "addfriend", "{}");
        Activity search = follow(screen, "com.velmefen.seeyou.search.SearchActivity");
        EditText box = search.findViewById(R.id.editSearch);
        TextView button = search.findViewById(R.id.btnSearch);
        box.setText("小禾");
        assertTrue("the clear button shows", search.findViewById(R.id.linearClose).isShown());
        assertEquals("搜索", button.getText().toString());
        assertTrue("the button shows", button.getGlobalVisibleRect(new Rect()));
        button.performClick();
        StartApp.idleUntil(() -> "小禾".equals(((ListView) search.findViewById(R.id.search_lv_history)).getItemAtPosition(0)));
        assertEquals("小禾", ((ListView) search.findViewById(R.id.search_lv_history)).getItemAtPosition(0));

        search.findViewById(R.id.linearClose).performClick();
        assertEquals("", box.getText().toString());
        assertEquals("取消", button.getText().toString());

        // 清除历史, tapped by its word, empties the history; the back, where it is drawn, leaves the search
        assertNotNull("the word in the history", OnScreen.find(search.getWindow().getDecorView(), "小禾"));
        OnScreen.tap(search.getWindow().getDecorView(), "清除历史");
        StartApp.idleUntil(() -> OnScreen.find(search.getWindow().getDecorView(), "小禾") == null);
        assertNull("the word is gone from the history", OnScreen.find(search.getWindow().getDecorView(), "小禾"));
        tapAt(OnScreen.shown(search.getWindow().getDecorView(), "返回"));
        assertTrue("the back leaves the search", search.isFinishing());
    }

    @Test
    public void aKeywordSearchFindsTheTopicsOfItsCircle() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        // the search opened for a keyword in 孕期饮食 (its block id): 孕期, tapped 搜索, finds its topic, not the one of 孕妈圈
        screen.startActivity(new Intent(screen, com.velmefen.seeyou.search.SearchActivity.class).putExtra("BlockId", 2));
        Activity search = follow(screen, "com.velmefen.seeyou.search.SearchActivity");
        ((EditText) search.findViewById(R.id.editSearch)).setText("孕期");
        tapAt(OnScreen.shown(search.getWindow().getDecorView(), "搜索"));
        Activity results = follow(screen, "com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity");
        ListView found = ((com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView)
                results.findViewById(R.id.pulllistview)).getRefreshableView();
        StartApp.idleUntil(() -> rows(found).contains("孕期能喝咖啡吗"));
        assertTrue("no topic of another circle: " + rows(found), !rows(found).contains("孕期散步每天走多久合适"));
    }

    /** Opens the community tab of the main screen and waits for the text; returns the tab's view. */
    static View openTab(Activity screen, String text) throws Exception {
        appSettingsKept(screen);
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        View root = screen.getWindow().getDecorView();
        StartApp.idleUntil(() -> shown(root, text) != null);
        return root;
    }

    /**
     * Waits until the app keeps the server's switches that the welcome screen asked for (/app_settings):
     * the tab takes its form (the feed) from them when it is made, as on a phone that has them from before.
     */
    static void appSettingsKept(Activity screen) throws InterruptedException {
        StartApp.idleUntil(() -> !com.oblatia.app.common.door.DoorPref.getValue("circle_home_feeds_type", screen).isEmpty());
    }

    /** The colour drawn at (x, y) of the view, in its window as it shows. */
    public static int drawnAt(View view, int x, int y) {
        View root = view.getRootView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return drawn.getPixel(at[0] + x, at[1] + y);
    }

    /** Taps where the view is drawn, and lets the screen take the tap. */
    static void tapAt(View view) {
        OnScreen.tapAt(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the circle of the name among the tab's circles (its cell, by its name) and starts its page. */
    static Activity openCircle(Activity screen, View tab, String name) throws Exception {
        OnScreen.tap(tab, name);
        return follow(screen, "com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity");
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(View root, String text) {
        View row = shown(root, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The list that shows the view in one of its rows. */
    static ListView listOf(View view) {
        while (!(view instanceof ListView)) {
            view = (View) view.getParent();
        }
        return (ListView) view;
    }

    /** Starts the activity that the program started, which is the one expected. */
    static Activity follow(Activity screen, String expected) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        assertEquals(expected, next.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(expected).asSubclass(Activity.class), next).setup().get();
    }

    /** A text view on screen whose text is the text (spaces around it aside), or null. */
    static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a list's rows as its adapter makes them, in order (spaces around them aside). */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts are among the rows, in this order. */
    static void assertInOrder(List<String> rows, String... texts) {
        int at = -1;
        for (String text : texts) {
            int next = rows.subList(at + 1, rows.size()).indexOf(text);
            assertTrue(Arrays.toString(texts) + " in order in " + rows, next >= 0);
            at += 1 + next;
        }
    }

    private static int count(List<String> paths, String end) {
        int n = 0;
        for (String path : paths) {
            if (path.endsWith(end)) {
                n++;
            }
        }
        return n;
    }
}
