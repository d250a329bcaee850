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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.ui.home.search.CategorySearchActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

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
 * The home's circle search lists the circles whose name holds the word; a circle joined there
 * (its add button) shows as joined once the community has joined it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CircleSearchJoinTest {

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
    public void aCircleJoinedFromSearchShowsAsJoined() throws Exception {
        // The circle search is not in the replacement server yet: the circles of the community
        // data whose name holds the word.
        StartApp.server.createContext("/community/forum-find", exchange -> {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            String word = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("name");
            JSONArray found = new JSONArray();
            JSONArray circles = StartApp.backend.<JSONObject>data("community").getJSONArray("circles");
            for (int i = 0; i < circles.size(); i++) {
                JSONObject circle = circles.getJSONObject(i);
                if (word != null && circle.getString("name").contains(word)) {
                    JSONObject forum = new JSONObject();
                    forum.put("id", circle.get("id"));
                    forum.put("name", circle.get("name"));
                    forum.put("introduction", circle.get("introduction"));
                    forum.put("is_joined", circle.get("is_joined"));
                    found.add(forum);
                }
            }
            byte[] body = found.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity main = (Activity) MyProfileTest.signIn(app).getContext();
            // the home search's jump to its circles (GlobalSearchController.jumpToCategorySearch)
            CategorySearchActivity.start(main, "forum", "待产", "搜索");
            Activity search = next(app);
            ListView list = search.findViewById(R.id.listview);
            StartApp.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvtitle).isShown());
            View row = list.getChildAt(0);
            assertEquals("待产包交流", ((TextView) row.findViewById(R.id.tvtitle)).getText().toString());
            assertEquals(R.drawable.btn_detail_add_selector, button(list));

            row.findViewById(R.id.btn_add_forum).performClick();
            StartApp.idleUntil(() -> button(list) == R.drawable.apk_all_rightarrow);
            assertEquals(R.drawable.apk_all_rightarrow, button(list));
            JSONArray circles = StartApp.backend.<JSONObject>data("community").getJSONArray("circles");
            for (int i = 0; i < circles.size(); i++) {
                if (circles.getJSONObject(i).getIntValue("id") == 3) {
                    assertTrue("the community has joined it", circles.getJSONObject(i).getBooleanValue("is_joined"));
                }
            }
        } finally {
            StartApp.server.removeContext("/community/forum-find");
        }
    }

    /** The picture on the first row's add button. */
    private static int button(ListView list) {
        return shadowOf(list.getChildAt(0).findViewById(R.id.btn_add_forum).getBackground()).getCreatedFromResId();
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
