package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A topic's link (/circles/group/topic) opens the topic, which asks the server for it and, without
 * data, shows its error page; a tap on that page asks again. A comment's link
 * (/circles/group/review) opens the comment, which asks for it and shows its error page too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicDetailTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void topicAndCommentLinksAskTheServerAndShowTheirErrorPage() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath() + "?" + chain.request().url().query());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = StartApp.startFromLauncher();
            Activity topic = open(screen, "circles/group/topic", "{\"topicID\":\"5\"}",
                    "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity");
            LoadingView topicError = topic.findViewById(R.id.loadingView);
            StartApp.idleUntil(() -> topicError.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the error page shows", topicError.isShown());
            assertEquals(1, count(asked, "/topic-detail?", "topic_id=5"));
            topicError.performClick();
            StartApp.idleUntil(() -> count(asked, "/topic-detail?", "topic_id=5") > 1);
            assertEquals(2, count(asked, "/topic-detail?", "topic_id=5"));

            Activity comment = open(screen, "circles/group/review", "{\"topic_id\":\"5\",\"referenced_id\":\"9\"}",
                    "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentDetailActivity");
            LoadingView commentError = comment.findViewById(R.id.loadingView);
            StartApp.idleUntil(() -> commentError.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the error page shows", commentError.isShown());
            assertEquals(1, count(asked, "/topic-comment-detail?", "referenced_id=9"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    private static Activity open(Activity screen, String path, String params, String expected) throws Exception {
        QuavolixDilutions.getInstance().navigate("oblatia", path, params);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(expected, intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(expected).asSubclass(Activity.class), intent).setup().get();
    }

    private static int count(List<String> asked, String path, String param) {
        int n = 0;
        for (String request : asked) {
            if (request.startsWith(path) && request.contains(param)) {
                n++;
            }
        }
        return n;
    }
}
