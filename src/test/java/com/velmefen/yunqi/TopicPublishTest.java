package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.sdk.common.http.HttpHelper;

import java.util.ArrayList;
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
 * A user signed in by phone opens a circle from the community tab and publishes a topic there (the
 * circle page's publish entry, a title and a text, and the publish screen's 发布, each shown): the
 * topic reaches the server, and the circle lists it first, also when it is opened again; the me
 * tab's 话题 lists it as hers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicPublishTest {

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
    public void aTopicPublishedShowsFirstInItsCircle() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            if (chain.request().url().encodedPath().endsWith("/topics")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                sent.add(chain.request().url().encodedPath() + " " + body.readUtf8());
            }
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            View tab = CommunityTabTest.openTab(screen, "孕妈圈");
            Activity circle = CommunityTabTest.openCircle(screen, tab, "孕妈圈");
            ListView topics = circle.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> CommunityTabTest.rows(topics).contains("孕期散步每天走多久合适"));
            View entry = circle.findViewById(R.id.ivRight);
            // it shows with the circle's page, once the circle is answered
            StartApp.idleUntil(() -> entry.isShown() && entry.getWidth() > 0);
            assertTrue("the publish entry shows", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
            entry.performClick();
            Activity publish = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity");
            List<EditText> fields = new ArrayList<>();
            editTexts(publish.findViewById(R.id.et_rich), fields);
            fields.get(0).setText("第一次产检要带什么");
            fields.get(1).setText("下周第一次产检，需要准备哪些东西？");
            TextView send = publish.findViewById(R.id.publish_tv_right);
            assertTrue("发布 shows", send.isShown() && send.getWidth() > 0 && send.getHeight() > 0);
            assertEquals("发布", send.getText().toString());
            send.performClick();
            StartApp.idleUntil(publish::isFinishing);

            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).startsWith("/forums/1/topics ") && sent.get(0).contains("\"title\":\"第一次产检要带什么\""));
            StartApp.idleUntil(() -> CommunityTabTest.rows(topics).contains("第一次产检要带什么"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(topics), "第一次产检要带什么", "孕20周，第一次感到胎动");

            Activity again = CommunityTabTest.openCircle(screen, tab, "孕妈圈");
            ListView kept = again.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> CommunityTabTest.rows(kept).contains("第一次产检要带什么"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(kept), "孕妈圈", "第一次产检要带什么", "禾苗", "孕20周，第一次感到胎动");

            // the me tab's 话题 lists it as hers, with its circle
            Activity mine = MyTabListTest.openFromMeTab(screen, "话题");
            ListView published = mine.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
            StartApp.idleUntil(() -> CommunityTabTest.rows(published).contains("第一次产检要带什么"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(published), "孕妈圈", "第一次产检要带什么");
            assertFalse("not another's topic", CommunityTabTest.rows(published).contains("孕20周，第一次感到胎动"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    /** The text fields of the editor, in order: the title, then the text. */
    private static void editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
