package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A person's page, opened as the follow dynamics open it (with her id), shows her name, counts and
 * dynamics from the server; her fans list opens a fan's own page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomePersonalTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void showsThePersonAndOpensAFansPage() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        answer("/user_info", asked, "{\"screen_name\":\"小雨\",\"follows\":3,\"fans\":5}", "{\"screen_name\":\"阿花\",\"fans\":1}");
        answer("/friend_fans", asked, "[{\"fuid\":77,\"name\":\"阿花\"}]", "[]");
        answer("/user_dynamic", asked, "[{\"topic_id\":9,\"title\":\"今天去产检\",\"user_id\":1234,\"user_screen_name\":\"小雨\","
                + "\"published_date\":\"2026-12-01 10:00:00\",\"total_review\":2}]", "[]");
        try {
            StartApp.startFromLauncher();
            Application app = RuntimeEnvironment.getApplication();
            PersonalActivity.intent(app).friendId(1234).formId("dynamic").start();
            Activity page = next(app);
            // the person and her topics come from the server: the page is read once it shows them
            StartApp.idleUntil(() -> "小雨".contentEquals(((TextView) page.findViewById(R.id.tvPersonalName)).getText())
                    && "粉丝 5".contentEquals(((TextView) page.findViewById(R.id.tvFans)).getText())
                    && "今天去产检".contentEquals(((TextView) ((ListView) page.findViewById(R.id.personal_list)).getChildAt(1)
                            .findViewById(R.id.tvContent)).getText()));
            assertEquals("小雨", ((TextView) page.findViewById(R.id.tvPersonalName)).getText().toString());
            TextView fans = page.findViewById(R.id.tvFans);
            assertTrue(fans.isShown());
            assertEquals("粉丝 5", fans.getText().toString());
            ListView dynamics = page.findViewById(R.id.personal_list);
            assertEquals("今天去产检", ((TextView) dynamics.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());

            fans.performClick();
            Activity fansPage = next(app);
            StartApp.idleUntil(() -> asked.contains("/friend_fans uid=1234&page=1")
                    && ((ListView) fansPage.findViewById(R.id.follow_list)).getChildCount() > 0);
            ListView list = fansPage.findViewById(R.id.follow_list);
            assertTrue(asked.toString(), asked.contains("/friend_fans uid=1234&page=1"));
            list.performItemClick(list.getChildAt(0), 0, 0);
            Activity herPage = next(app);
            StartApp.idleUntil(() -> "阿花".contentEquals(((TextView) herPage.findViewById(R.id.tvPersonalName)).getText()));
            assertTrue(asked.toString(), asked.contains("/user_info uid=77"));
            assertEquals("阿花", ((TextView) herPage.findViewById(R.id.tvPersonalName)).getText().toString());
            // her page, which has no topics, shows her 资料: each row its word beside what she set
            View material = herPage.findViewById(R.id.personal_list);
            StartApp.idleUntil(() -> OnScreen.find(material, "婚姻状况") != null);
            OnScreen.shown(material, "婚姻状况");
            OnScreen.shown(material, "所在城市");
        } finally {
            StartApp.server.removeContext("/user_info");
            StartApp.server.removeContext("/friend_fans");
            StartApp.server.removeContext("/user_dynamic");
        }
    }

    /** The server answers the path with the first body for user 1234 and the second for others. */
    private static void answer(String path, List<String> asked, String first, String other) {
        StartApp.server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getQuery();
            asked.add(path + " " + query);
            byte[] body = (query.contains("uid=1234") ? first : other).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }
}
