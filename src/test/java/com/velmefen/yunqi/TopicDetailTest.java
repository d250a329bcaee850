package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.ui.activity.community.event.PraiseCommentEvent;
import com.velmefen.seeyou.ui.activity.community.views.CollectButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import okhttp3.Interceptor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A topic of the community feed opens with its text and its replies, floor by floor, as the server
 * holds them; its sort menu's 最新 puts the latest reply first, and opened at a reply (goto) it shows the
 * replies from it. Its 说点什么吧… opens the reply bar in the bottom bar's place. A comment's link
 * (/circles/group/review) opens the comment with its own replies, its reply bar, and its bar to the
 * topic (原帖), which opens the topic. When
 * the server fails, a topic's link (/circles/group/topic) shows the topic's error page, and a tap on
 * it asks again. A signed-in user's praise of the topic and of a reply, and her star on the topic
 * (collected), are kept: the topic opened again shows them; her praise of a comment, on its page, stays once the
 * server has taken it. Scrolled down, the bottom bar's share icon, tapped where it
 * is drawn, opens the share dialog (the back-to-top square lies above the bar).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicDetailTest {

    private static final String TOPIC = "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity";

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
    public void aTopicOpensWithItsReplies() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath() + "?" + chain.request().url().query());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity topic = openFromTheFeed(StartApp.startFromLauncher(), "孕期散步每天走多久合适");
            ListView list = topic.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> shownRows(list).contains("不累就好，累了就歇一歇。"));
            View page = topic.getWindow().getDecorView();
            assertNotNull(CommunityTabTest.shown(page, "孕期散步每天走多久合适"));
            assertNotNull(CommunityTabTest.shown(page, "医生说要多走动，每天走一小时会不会太多？"));
            CommunityTabTest.assertInOrder(shownRows(list),
                    "豆豆妈", "1楼", "我每天饭后走半小时，分两次。", "暖暖妈", "2楼", "不累就好，累了就歇一歇。");
            assertNotNull("the first reply's row is on screen", rowOf(list, "我每天饭后走半小时，分两次。"));
            assertNotNull("the second reply's row is on screen", rowOf(list, "不累就好，累了就歇一歇。"));
            assertNull("no no-reply text under a topic with replies",
                    CommunityTabTest.shown(page, topic.getString(R.string.community_topic_no_comment_tips)));
            assertTrue(asked.toString(), asked.stream().anyMatch(request -> request.startsWith("/topic-detail?") && request.contains("topic_id=101")));

            // 排序, tapped by its word, opens the sort menu with its words; its 最新 puts the latest reply first
            OnScreen.tap(page, "排序");
            StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最新") != null);
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(OnScreen.find(menu, "最热"));
            assertNotNull(OnScreen.find(menu, "默认排序"));
            OnScreen.tap(menu, "最新");
            StartApp.idleUntil(() -> CommunityTabTest.shown(page, "最新") != null && shownRows(list).contains("我每天饭后走半小时，分两次。")
                    && shownRows(list).indexOf("不累就好，累了就歇一歇。") < shownRows(list).indexOf("我每天饭后走半小时，分两次。"));
            CommunityTabTest.assertInOrder(shownRows(list), "不累就好，累了就歇一歇。", "我每天饭后走半小时，分两次。");

            // opened at a reply (its id as goto, as her reading place or a link names it), the topic shows the replies from it
            QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/topic", "{\"topicID\":\"101\",\"gotoID\":\"1002\"}");
            ListView from = CommunityTabTest.follow(topic, TOPIC).findViewById(android.R.id.list);
            StartApp.idleUntil(() -> shownRows(from).contains("不累就好，累了就歇一歇。"));
            assertTrue(asked.toString(), asked.stream().anyMatch(request -> request.startsWith("/topic-detail?") && request.contains("goto=1002")));
            assertTrue("the reply it names: " + shownRows(from), shownRows(from).contains("不累就好，累了就歇一歇。"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void aCommentOpensWithItsReplies() throws Exception {
        Activity screen = (Activity) MyProfileTest.signIn().getContext();
        QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/review", "{\"topic_id\":\"102\",\"referenced_id\":\"1003\"}");
        Activity comment = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentDetailActivity");
        View page = comment.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(page, "谢谢，今晚试试。") != null);
        assertNotNull(CommunityTabTest.shown(page, "左侧卧，腿间夹个枕头会好很多。"));
        ListView list = comment.findViewById(android.R.id.list);
        CommunityTabTest.assertInOrder(shownRows(list),
                "小满妈妈", "1楼", "左侧卧，腿间夹个枕头会好很多。", "豆豆妈", "谢谢，今晚试试。");
        assertNotNull("the reply's row is on screen", rowOf(list, "谢谢，今晚试试。"));
        // its name, words and time lie inside the screen, off its left edge, and read on what is drawn behind them
        for (int id : new int[] {R.id.tv_user_name, R.id.tv_content, R.id.tv_time}) {
            TextView words = rowOf(list, "谢谢，今晚试试。").findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect();
            boolean drawn = words.getGlobalVisibleRect(at);
            assertTrue(words.getText() + " lies inside the screen: " + at,
                    drawn && at.left >= 8 * comment.getResources().getDisplayMetrics().density && at.right <= page.getWidth());
            int behind = CommunityTabTest.drawnAt(words, 1, 1);
            assertTrue(words.getText() + " reads on " + Integer.toHexString(behind),
                    RecordTabTest.contrast(words.getCurrentTextColor(), behind) >= 4.5);
        }
        // the reply bar shows its emoji button and its box with its word; the bar to the topic (原帖), tapped where
        // it is drawn, opens the topic
        assertNotNull(OnScreen.find(page, "表情"));
        assertEquals(comment.getString(R.string.publish_hint_content),
                ((android.widget.TextView) comment.findViewById(R.id.tv_fake_write_comment)).getHint().toString());
        assertTrue("the box shows", comment.findViewById(R.id.tv_fake_write_comment).getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("the 原帖 bar carries the topic's title", OnScreen.shown(page, "原帖").getParent(),
                OnScreen.shown(page, "孕晚期睡不好怎么办").getParent());
        // signed in, she taps the box where it is drawn: the keyboard comes up (the window is laid out shorter, as
        // adjustResize does); with the box EMPTY, and again with words typed (the emoji button brings the keyboard back),
        // the emoji button, tapped with the keyboard up, opens the emojis whole in its place (the keyboard goes down: the
        // window is whole again); back closes them
        CommunityTabTest.tapAt(comment.findViewById(R.id.tv_fake_write_comment));
        comment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, page.getHeight() / 2);
        View emojiButton = comment.findViewById(R.id.iv_emoji);
        StartApp.idleUntil(() -> emojiButton.isShown() && !page.isLayoutRequested());
        ViewGroup emojis = comment.findViewById(R.id.emojiLayout);
        CommunityTabTest.tapAt(emojiButton);
        comment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        StartApp.idleUntil(() -> TopicReplyTest.drawnWhole(emojis));
        assertTrue("with the box empty, the emojis are drawn whole: " + emojis.getWidth() + "x" + emojis.getHeight(), TopicReplyTest.drawnWhole(emojis));
        CommunityTabTest.tapAt(emojiButton);
        comment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, page.getHeight() / 2);
        StartApp.idleUntil(() -> emojiButton.isShown() && !page.isLayoutRequested());
        ((android.widget.EditText) comment.findViewById(R.id.et_write_comment)).setText("谢谢，我也试试。");
        StartApp.idleUntil(() -> !page.isLayoutRequested());
        CommunityTabTest.tapAt(emojiButton);
        comment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        StartApp.idleUntil(() -> TopicReplyTest.drawnWhole(emojis));
        assertTrue("with words typed, the emojis are drawn whole: " + emojis.getWidth() + "x" + emojis.getHeight(), TopicReplyTest.drawnWhole(emojis));
        comment.onBackPressed();
        StartApp.idleUntil(() -> comment.findViewById(R.id.tv_fake_write_comment).isShown() && !page.isLayoutRequested());
        org.robolectric.Shadows.shadowOf(screen.getApplication()).clearNextStartedActivities();
        CommunityTabTest.tapAt(OnScreen.shown(page, "原帖"));
        Activity topic = CommunityTabTest.follow(screen, TOPIC);
        StartApp.idleUntil(() -> CommunityTabTest.shown(topic.getWindow().getDecorView(), "孕晚期睡不好怎么办") != null);
        assertNotNull("the reply's topic", CommunityTabTest.shown(topic.getWindow().getDecorView(), "孕晚期睡不好怎么办"));
        // the reply (1楼), tapped where it is drawn on the topic, opens its page; there she taps the box where it is
        // drawn (the keyboard comes up), types, adds the emoji [爱心] from the emoji panel and taps 发送 where it is
        // drawn: her reply shows in the page's list, its emoji drawn as its picture (emoji_7's colour), not its code
        ListView floors = topic.findViewById(android.R.id.list);
        StartApp.idleUntil(() -> rowOf(floors, "左侧卧，腿间夹个枕头会好很多。") != null && !topic.getWindow().getDecorView().isLayoutRequested());
        CommunityTabTest.tapAt(OnScreen.shown(rowOf(floors, "左侧卧，腿间夹个枕头会好很多。"), "左侧卧，腿间夹个枕头会好很多。"));
        Activity reply = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentDetailActivity");
        View replyPage = reply.getWindow().getDecorView();
        ListView replies = reply.findViewById(android.R.id.list);
        StartApp.idleUntil(() -> shownRows(replies).contains("谢谢，今晚试试。") && !replyPage.isLayoutRequested());
        CommunityTabTest.tapAt(reply.findViewById(R.id.tv_fake_write_comment));
        reply.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, replyPage.getHeight() / 2);
        StartApp.idleUntil(() -> OnScreen.find(replyPage, "发送") != null && !replyPage.isLayoutRequested());
        android.widget.EditText input = reply.findViewById(R.id.et_write_comment);
        input.setText("侧卧真的管用，谢谢。");
        input.setSelection(input.length());
        StartApp.idleUntil(() -> !replyPage.isLayoutRequested());
        ViewGroup replyEmojis = reply.findViewById(R.id.emojiLayout);
        CommunityTabTest.tapAt(reply.findViewById(R.id.iv_emoji));
        TopicReplyTest.keyboard(reply);
        StartApp.idleUntil(() -> TopicReplyTest.drawnWhole(replyEmojis));
        CommunityTabTest.tapAt(((ViewGroup) ((ViewGroup) replyEmojis.getChildAt(0)).getChildAt(0)).getChildAt(6));
        StartApp.idleUntil(() -> input.getText().toString().endsWith("[爱心]") && !replyPage.isLayoutRequested());
        CommunityTabTest.tapAt(reply.findViewById(R.id.iv_emoji));
        TopicReplyTest.keyboard(reply);
        StartApp.idleUntil(() -> OnScreen.find(replyPage, "发送") != null && !replyPage.isLayoutRequested());
        CommunityTabTest.tapAt(OnScreen.shown(replyPage, "发送"));
        StartApp.idleUntil(() -> shownRows(replies).contains("侧卧真的管用，谢谢。[爱心]"));
        assertNotNull("her reply's row is on the page", rowOf(replies, "侧卧真的管用，谢谢。[爱心]"));
        // sent, the keyboard goes down (the window is whole again); back (the platform ends a page above the topic by its
        // finishAfterTransition, which runs the page's finish; Robolectric's onBackPressed skips it), the floor shows hers
        reply.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        StartApp.idleUntil(() -> !replyPage.isLayoutRequested() && rowOf(replies, "侧卧真的管用，谢谢。[爱心]") != null);
        TextView hers = (TextView) OnScreen.shown(rowOf(replies, "侧卧真的管用，谢谢。[爱心]"), "侧卧真的管用，谢谢。[爱心]");
        assertTrue("her reply's row draws the emoji [爱心] as its picture, not its code: " + hers.getText(),
                TopicReplyTest.near(TopicReplyTest.drawnOver(hers, "[爱心]"), 0xff26c6da));
        reply.finishAfterTransition();
        List<String> floor = new ArrayList<>();
        StartApp.idleUntil(() -> {
            floor.clear();
            shownTexts(rowOf(floors, "左侧卧，腿间夹个枕头会好很多。"), floor);
            return floor.stream().anyMatch(words -> words.contains("侧卧真的管用，谢谢。"));
        });
        assertTrue("the floor shows her reply: " + floor, floor.stream().anyMatch(words -> words.contains("侧卧真的管用，谢谢。")));
    }

    @Test
    public void aTopicScrolledDownSharesFromItsShareIcon() throws Exception {
        // others have replied to the topic on the server, more than a screen holds
        com.alibaba.fastjson.JSONArray reviews = StartApp.backend.<com.alibaba.fastjson.JSONObject>data("community")
                .getJSONArray("circles").getJSONObject(0).getJSONArray("topics").getJSONObject(2).getJSONArray("reviews");
        for (int i = 1; i <= 12; i++) {
            com.alibaba.fastjson.JSONObject review = new com.alibaba.fastjson.JSONObject();
            review.put("id", 1100 + i);
            review.put("content", "我也在走，第" + i + "天了。");
            review.put("publisher", com.alibaba.fastjson.JSON.parseObject("{\"id\":\"2003\",\"screen_name\":\"暖暖妈\"}"));
            review.put("updated_date", "2026-12-13 10:" + (10 + i) + ":00");
            reviews.add(review);
        }
        try {
            Activity topic = openFromTheFeed(StartApp.startFromLauncher(), "孕期散步每天走多久合适");
            ListView list = topic.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> rowOf(list, "不累就好，累了就歇一歇。") != null && !topic.getWindow().getDecorView().isLayoutRequested());
            // a finger draws the list up, as she reads on, until the back-to-top square shows
            View square = topic.findViewById(R.id.iv_a_key_top);
            for (int drag = 0; drag < 5 && !square.isShown(); drag++) {
                int[] at = new int[2];
                list.getLocationInWindow(at);
                long start = android.os.SystemClock.uptimeMillis();
                for (int step = 0; step <= 10; step++) {
                    android.view.MotionEvent touch = android.view.MotionEvent.obtain(start, start + step * 20,
                            step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE,
                            at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * (0.8f - 0.06f * step), 0);
                    topic.getWindow().getDecorView().dispatchTouchEvent(touch);
                    touch.recycle();
                }
                StartApp.idleUntil(() -> !topic.getWindow().getDecorView().isLayoutRequested());
            }
            assertTrue("scrolled down, the back-to-top square shows", square.isShown());
            // a tap where the bottom bar's share icon is drawn opens the share dialog
            CommunityTabTest.tapAt(topic.findViewById(R.id.iv_share));
            StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.velmefen.seeyou.ui.activity.community.dialog.TopicDetailShareDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertTrue("a tap where the share icon is drawn opens the share dialog, not the back-to-top square's scroll (the latest dialog: "
                    + ShadowDialog.getLatestDialog() + ", the list's first row " + list.getFirstVisiblePosition() + ")",
                    ShadowDialog.getLatestDialog() instanceof com.velmefen.seeyou.ui.activity.community.dialog.TopicDetailShareDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StartApp.backend.reset();
        }
    }

    @Test
    public void aTopicShowsItsErrorPageWhenTheServerFails() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        StartApp.server.createContext("/topic-detail", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/topic", "{\"topicID\":\"101\"}");
            Activity topic = CommunityTabTest.follow(screen, TOPIC);
            LoadingView error = topic.findViewById(R.id.loadingView);
            StartApp.idleUntil(() -> error.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the error page shows", error.isShown());
            assertEquals(1, asked.size());
            assertTrue(asked.get(0), asked.get(0).contains("topic_id=101"));
            error.performClick();
            StartApp.idleUntil(() -> asked.size() > 1);
            assertEquals(2, asked.size());
        } finally {
            StartApp.server.removeContext("/topic-detail");
        }
    }

    @Test
    public void herPraiseOfTheTopicAndAReplyIsKept() throws Exception {
        List<String> answered = answeredPaths();
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            Activity topic = openFromTheFeed(screen, "孕期散步每天走多久合适");
            ListView list = topic.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> rowOf(list, "我每天饭后走半小时，分两次。") != null);
            ((PraiseButton) topic.findViewById(R.id.ll_topic_content_header).findViewById(R.id.btn_praise)).performClick();
            ((PraiseButton) rowOf(list, "我每天饭后走半小时，分两次。").findViewById(R.id.btn_praise)).performClick();
            StartApp.idleUntil(() -> answered.contains("/topic-praise") && answered.contains("/review-praise"));

            Activity again = reopen(screen, "101");
            ListView kept = again.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> rowOf(kept, "不累就好，累了就歇一歇。") != null);
            PraiseButton topicPraise = again.findViewById(R.id.ll_topic_content_header).findViewById(R.id.btn_praise);
            assertTrue("the topic praised", topicPraise.isPraised());
            assertEquals(1, topicPraise.getPraiseCount());
            PraiseButton replyPraise = rowOf(kept, "我每天饭后走半小时，分两次。").findViewById(R.id.btn_praise);
            assertTrue("the reply praised", replyPraise.isPraised());
            assertEquals(1, replyPraise.getPraiseCount());
            assertFalse("not the other reply", ((PraiseButton) rowOf(kept, "不累就好，累了就歇一歇。").findViewById(R.id.btn_praise)).isPraised());
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void herPraiseOfACommentStaysOnItsPage() throws Exception {
        Activity screen = (Activity) MyProfileTest.signIn().getContext();
        QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/review", "{\"topic_id\":\"102\",\"referenced_id\":\"1003\"}");
        Activity comment = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentDetailActivity");
        ListView list = comment.findViewById(android.R.id.list);
        StartApp.idleUntil(() -> rowOf(list, "左侧卧，腿间夹个枕头会好很多。") != null && !comment.getWindow().getDecorView().isLayoutRequested());
        PraiseResults results = new PraiseResults();
        try {
            // her praise of the comment, tapped where it is drawn, stays once the server has taken it
            PraiseButton praise = rowOf(list, "左侧卧，腿间夹个枕头会好很多。").findViewById(R.id.btn_praise);
            CommunityTabTest.tapAt(praise);
            StartApp.idleUntil(() -> results.succeeded);
            assertTrue("the comment praised", praise.isPraised());
            assertEquals(1, praise.getPraiseCount());
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    /** Takes the server's praise results on the main thread, after the pages that were open before it. */
    public static class PraiseResults {
        volatile boolean succeeded;

        PraiseResults() {
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(PraiseCommentEvent event) {
            succeeded |= event.isSuccess();
        }
    }

    @Test
    public void aTopicSheCollectsStaysCollected() throws Exception {
        List<String> answered = answeredPaths();
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            Activity topic = openFromTheFeed(screen, "孕期散步每天走多久合适");
            StartApp.idleUntil(() -> rowOf(topic.findViewById(android.R.id.list), "我每天饭后走半小时，分两次。") != null);
            CollectButton star = topic.findViewById(R.id.iv_star);
            assertTrue("the star shows", star.isShown() && star.getWidth() > 0 && star.getHeight() > 0);
            assertFalse(star.isCollected());

            // 说点什么吧…, tapped, opens the reply bar in the bottom bar's place: once the keyboard is up (the page
            // shrinks above it) the bottom bar is not drawn; closed (back, the keyboard down) it is drawn again
            View bottomBar = topic.findViewById(R.id.ll_bottom_bar);
            OnScreen.tapAt(topic.findViewById(R.id.tv_fake_write_comment));
            topic.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, topic.getWindow().getDecorView().getHeight() / 2);
            StartApp.idleUntil(() -> topic.findViewById(R.id.rl_edit_bar).getHeight() > 0);
            assertFalse("no bottom bar under the reply bar", bottomBar.getGlobalVisibleRect(new android.graphics.Rect()));
            topic.onBackPressed();
            topic.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            StartApp.idleUntil(() -> topic.findViewById(R.id.rl_edit_bar).getHeight() == 0);
            assertTrue("the bottom bar is back", bottomBar.getGlobalVisibleRect(new android.graphics.Rect()) && bottomBar.getHeight() > 0);

            star.performClick();
            StartApp.idleUntil(() -> answered.contains("/favorites/101"));

            CollectButton kept = reopen(screen, "101").findViewById(R.id.iv_star);
            StartApp.idleUntil(kept::isCollected);
            assertTrue("collected when opened again", kept.isCollected());
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    /** Records (until removed) the paths that the server has answered with success. */
    private Interceptor recorder;

    private List<String> answeredPaths() {
        List<String> answered = new CopyOnWriteArrayList<>();
        recorder = chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (response.isSuccessful()) {
                answered.add(chain.request().url().encodedPath());
            }
            return response;
        };
        HttpHelper.addInterceptor(recorder);
        return answered;
    }

    /** Opens the topic of the id again, through its link. */
    private static Activity reopen(Activity screen, String id) throws Exception {
        QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/topic", "{\"topicID\":\"" + id + "\"}");
        return CommunityTabTest.follow(screen, TOPIC);
    }

    /**
     * The texts that the list shows on screen, from its header to its last row laid out, in order:
     * the text views of its children that are shown and have a height.
     */
    static List<String> shownRows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shownTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void shownTexts(View view, List<String> texts) {
        if (view == null || !view.isShown() || view.getHeight() <= 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The child of the list (a row laid out on screen) that shows the text; or null. */
    static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            shownTexts(row, texts);
            if (texts.contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Opens the community tab and, in its feed, the topic of the title. */
    static Activity openFromTheFeed(Activity screen, String title) throws Exception {
        CommunityTabTest.tapRow(CommunityTabTest.openTab(screen, title), title);
        return CommunityTabTest.follow(screen, TOPIC);
    }
}
