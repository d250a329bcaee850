package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * The home page's title bar search opens the search screen; a search shows the server's result
 * and the result opens its page; the next search screen shows the word in its history, which
 * searches again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomeSearchTest {

    private static final String RESULT = "{\"code\":0,\"data\":{\"tabs\":[{\"name\":\"综合\",\"type\":\"1\",\"search_type\":1,\"is_default\":true}],"
            + "\"docs\":[{\"search_type\":1,\"type\":\"know\",\"more\":false,\"items\":[{\"id\":5,\"type\":2,\"title\":\"孕期补钙\","
            + "\"content\":\"每天喝奶\",\"redirect_url\":\"http://tips.example/tips_client?id=5\"}]}]}}";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.server.removeContext("/v2/search");
        StartApp.stopServer();
    }

    @Test
    public void searchesAndOpensAResult() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        StartApp.server.createContext("/v2/search", exchange -> {
            asked.add(new String(new java.util.zip.GZIPInputStream(exchange.getRequestBody()).readAllBytes(), "UTF-8"));
            byte[] body = RESULT.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.llSearchLayout).performClick();
        Activity search = next(app);
        assertTrue(search.findViewById(R.id.container).isShown());
        EditText box = search.findViewById(R.id.editSearch);
        box.setText("补钙");
        search.findViewById(R.id.btnSearch).performClick();
        settle();
        assertTrue(asked.toString(), asked.toString().contains("补钙"));
        RecyclerView results = search.findViewById(com.oblatia.globalsearch.R.id.search_result_rv);
        assertTrue(results.isShown());
        TextView title = results.getChildAt(0).findViewById(com.oblatia.globalsearch.R.id.search_result_article_title_tv);
        assertEquals("孕期补钙", title.getText().toString());
        results.getChildAt(0).performClick();
        Activity tip = next(app);
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", tip.getClass().getName());
        assertEquals("http://tips.example/tips_client?id=5", tip.getIntent().getStringExtra("url"));

        // Searched again from the history of the next search.
        main.findViewById(R.id.llSearchLayout).performClick();
        Activity again = next(app);
        RecyclerView history = again.findViewById(R.id.search_lv_history);
        TextView word = history.getChildAt(0).findViewById(R.id.tv_title);
        assertTrue(word.isShown());
        assertEquals("补钙", word.getText().toString());
        asked.clear();
        history.getChildAt(0).performClick();
        settle();
        assertTrue(asked.toString(), asked.toString().contains("补钙"));
        results = again.findViewById(com.oblatia.globalsearch.R.id.search_result_rv);
        assertTrue(results.getChildAt(0).isShown());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return screen;
    }
}
