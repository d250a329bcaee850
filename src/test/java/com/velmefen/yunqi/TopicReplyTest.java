package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.ReplyTopicFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okio.Buffer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user signed in by phone opens a topic of the community feed that has no reply yet, which says so,
 * and replies to it: the reply reaches the server, shows on screen under the topic with her name on
 * the first floor in place of the no-reply text, and is there when the topic is opened again; the me
 * tab's 话题 lists the topic among those she has replied to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicReplyTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void aReplyPostedWhileSignedInShowsInTheTopic() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            if (chain.request().url().encodedPath().equals("/publish-reply")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                sent.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            Activity topic = TopicDetailTest.openFromTheFeed(screen, "孕期能喝咖啡吗");
            ListView replies = topic.findViewById(android.R.id.list);
            String noReply = topic.getString(R.string.community_topic_no_comment_tips);
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(replies).contains(noReply));
            assertTrue("no reply yet", TopicDetailTest.shownRows(replies).contains(noReply));
            topic.findViewById(R.id.tv_fake_write_comment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) topic.findViewById(R.id.et_write_comment)).setText("医生说每天一小杯没关系。");
            topic.findViewById(R.id.btn_send).performClick();
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(replies).contains("医生说每天一小杯没关系。"));

            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).contains("\"content\":\"医生说每天一小杯没关系。\"") && sent.get(0).contains("\"topic_id\":201"));
            CommunityTabTest.assertInOrder(TopicDetailTest.shownRows(replies), "禾苗", "1楼", "医生说每天一小杯没关系。");
            assertNotNull("the reply's row is on screen", TopicDetailTest.rowOf(replies, "医生说每天一小杯没关系。"));
            assertFalse("the no-reply text is gone", TopicDetailTest.shownRows(replies).contains(noReply));

            QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/topic", "{\"topicID\":\"201\"}");
            Activity again = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity");
            ListView kept = again.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(kept).contains("医生说每天一小杯没关系。"));
            CommunityTabTest.assertInOrder(TopicDetailTest.shownRows(kept), "禾苗", "1楼", "医生说每天一小杯没关系。");
            assertNotNull("the kept reply's row is on screen", TopicDetailTest.rowOf(kept, "医生说每天一小杯没关系。"));
            assertFalse("no no-reply text once replied", TopicDetailTest.shownRows(kept).contains(noReply));

            // the me tab's 话题, on its page of replies, lists the topic she replied to (and not another)
            Activity mine = MyTabListTest.openFromMeTab(screen, "话题");
            OnScreen.tap(mine.getWindow().getDecorView(), "回复");
            shadowOf(Looper.getMainLooper()).idle();
            ListView replied = null;
            for (Fragment page : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
                if (page instanceof ReplyTopicFragment) {
                    replied = page.getView().findViewById(R.id.pulllistview).findViewById(android.R.id.list);
                }
            }
            ListView repliedTopics = replied;
            StartApp.idleUntil(() -> CommunityTabTest.rows(repliedTopics).contains("孕期能喝咖啡吗"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(repliedTopics), "孕期饮食", "孕期能喝咖啡吗");
            assertFalse("not a topic she did not reply to", CommunityTabTest.rows(repliedTopics).contains("早餐燕麦加什么好吃"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }
}
