package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.home.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * The home page's title bar search opens the search screen with the server's hot words; a hot word
 * searches and shows what the server finds for it, and the result opens its page; the next search
 * screen shows the word in its history, which searches again. A word that nothing holds shows the
 * empty page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomeSearchTest {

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
    public void hotWordSearchesAndOpensAResult() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // The home page fetches the hot words of the user's mode and keeps them; the search screen
        // shows what is kept (and asks by pregnancy stage only when nothing is).
        StartApp.idleUntil(() -> FileStoreProxy.getValue("global_search_popular_keywords") != null);
        main.findViewById(R.id.llSearchLayout).performClick();
        Activity search = next(app);
        assertTrue(search.findViewById(R.id.container).isShown());

        // The hot words of the server (the first is the box's hint, the others are listed).
        List<String> hot = hotWords();
        EditText box = search.findViewById(R.id.editSearch);
        RecyclerView words = search.findViewById(R.id.search_lv_faq);
        StartApp.idleUntil(() -> words.getChildCount() == hot.size() - 1);
        assertEquals(hot.get(0), box.getHint().toString());
        assertEquals(hot.size() - 1, words.getChildCount());
        TextView word = words.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(hot.get(1), word.getText().toString());
        assertEquals("胎动", word.getText().toString());

        // What the server finds for the word: the article whose title holds it, which opens.
        words.getChildAt(0).performClick();
        StartApp.idleUntil(() -> ((RecyclerView) search.findViewById(com.oblatia.globalsearch.R.id.search_result_rv)).getChildAt(0).isShown());
        RecyclerView results = search.findViewById(com.oblatia.globalsearch.R.id.search_result_rv);
        assertEquals(1, results.getChildCount());
        TextView title = results.getChildAt(0).findViewById(com.oblatia.globalsearch.R.id.search_result_article_title_tv);
        assertEquals("数胎动的正确方法", title.getText().toString());
        // its summary reads on the row
        View row = results.getChildAt(0);
        TextView summary = row.findViewById(com.oblatia.globalsearch.R.id.search_result_article_content_tv);
        assertTrue("the summary shows", summary.isShown() && summary.length() > 0);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(row.getWidth(), row.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(drawn));
        assertTrue("the summary reads on its row", RecordTabTest.contrast(summary.getCurrentTextColor(), drawn.getPixel(1, 1)) > 2);
        results.getChildAt(0).performClick();
        Activity article = next(app);
        assertEquals("com.quavolix.news.ui.NewsDetailH5Activity", article.getClass().getName());
        com.quavolix.news.view.detail.DetailX5WebView web = article.findViewById(com.quavolix.news.R.id.layout_news_detail_h5_webview);
        String page = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith(StartApp.backend.base() + "/news_h5?news_id=103&"));

        // Searched again from the history of the next search.
        main.findViewById(R.id.llSearchLayout).performClick();
        Activity again = next(app);
        RecyclerView history = again.findViewById(R.id.search_lv_history);
        StartApp.idleUntil(() -> history.getChildAt(0).findViewById(R.id.tv_title).isShown());
        TextView searched = history.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("胎动", searched.getText().toString());
        history.getChildAt(0).performClick();
        StartApp.idleUntil(() -> ((RecyclerView) again.findViewById(com.oblatia.globalsearch.R.id.search_result_rv)).getChildAt(0).isShown());
        RecyclerView searchedAgain = again.findViewById(com.oblatia.globalsearch.R.id.search_result_rv);
        assertEquals("数胎动的正确方法", ((TextView) searchedAgain.getChildAt(0)
                .findViewById(com.oblatia.globalsearch.R.id.search_result_article_title_tv)).getText().toString());
    }

    @Test
    public void aWordThatNothingHoldsShowsTheEmptyPage() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.llSearchLayout).performClick();
        Activity search = next(app);
        EditText box = search.findViewById(R.id.editSearch);
        box.setText("榴莲");
        search.findViewById(R.id.btnSearch).performClick();
        StartApp.idleUntil(() -> ((View) search.findViewById(com.oblatia.globalsearch.R.id.search_empty_result_rv).getParent()).isShown());
        View empty = (View) search.findViewById(com.oblatia.globalsearch.R.id.search_empty_result_rv).getParent();
        assertTrue("the empty page shows", empty.isShown());
        assertFalse(search.findViewById(R.id.act_search_result_content_ll).isShown());
    }

    /** The hot words that the server gives the search screen of a pregnant user (mode 1). */
    private static List<String> hotWords() throws Exception {
        try (InputStream in = new URL(StartApp.backend.base() + "/global_search_words?mode=1").openStream()) {
            JSONArray answer = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> words = new ArrayList<>();
            for (Object word : answer.getJSONObject(0).getJSONArray("words")) {
                words.add(((com.alibaba.fastjson.JSONObject) word).getString("word"));
            }
            return words;
        }
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }
}
