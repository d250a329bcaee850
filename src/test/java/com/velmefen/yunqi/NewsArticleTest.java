package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.quavolix.news.R;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.framework.ui.views.LoadingView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A news article opened by its route (/news/text with the news id and the page address, as a news
 * list item opens it): the screen gives its web view the page and asks the news server for the
 * article's reviews, tags and recommendations; when the page fails it shows no data, and a tap
 * loads the page and asks the server again; what the server gives shows under the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class NewsArticleTest {

    private static final String REVIEWS = "{\"code\":0,\"message\":\"\",\"data\":{\"review_count\":1,\"is_favorite\":true,"
            + "\"news_review\":[{\"id\":5,\"content\":\"很有用\",\"publisher\":{\"id\":3,\"screen_name\":\"小柚\"}}],"
            + "\"tag\":[{\"id\":1,\"keyword\":\"孕期补铁\"}],"
            + "\"news_recommend\":[{\"id\":78,\"title\":\"孕期吃什么补铁\",\"redirect_url\":\"oblatia:///news/text\"}]}}";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void opensThePageRetriesAndShowsWhatTheServerGives() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        final AtomicInteger status = new AtomicInteger(404);
        StartApp.server.createContext("/news_review", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            byte[] body = REVIEWS.getBytes("UTF-8");
            exchange.sendResponseHeaders(status.get(), status.get() == 200 ? body.length : -1);
            if (status.get() == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            String page = "http://127.0.0.1:" + StartApp.server.getAddress().getPort() + "/news_h5?news_id=77";
            assertTrue(QuavolixDilutions.getInstance().navigate("oblatia", "news/text",
                    "{\"newsId\":77,\"url\":\"" + page + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.quavolix.news.ui.NewsDetailH5Activity", next.getComponent().getClassName());
            Activity article = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            awaitAsked(asked, 1);

            // The page is given to the web view; the server has no reviews for it.
            assertTrue(asked.toString(), asked.get(0).startsWith("news_id=77&"));
            DetailX5WebView web = article.findViewById(R.id.layout_news_detail_h5_webview);
            String loaded = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(page + "&"));
            assertTrue(article.findViewById(R.id.layout_news_detail_h5_input_bar).isShown());
            LoadingView loading = article.findViewById(R.id.layout_news_detail_h5_loadingView);
            assertEquals(LoadingView.STATUS_LOADING, loading.getStatus());

            // The page reports that it failed (as its script does through the JS SDK): no data, tap to retry.
            web.getJsSdkHelper().getJsMethodCallBack("/news/detail/fail").onResult(new JSONObject());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoadingView.STATUS_NODATA, loading.getStatus());
            assertTrue(loading.isShown());

            status.set(200);
            loading.performClick();
            assertEquals("the page loads again", LoadingView.STATUS_LOADING, loading.getStatus());
            awaitAsked(asked, 2);
            assertTrue(asked.toString(), asked.get(1).startsWith("news_id=77&"));
            ViewGroup tags = article.findViewById(R.id.news_h5_header_tag_layout);
            assertTrue("the tags show", tags.isShown());
            assertEquals("孕期补铁", ((TextView) tags.getChildAt(0)).getText().toString());
            TextView recommended = article.findViewById(R.id.news_h5_recommend_title_tv);
            assertTrue("the recommendation shows", recommended.isShown());
            assertEquals("孕期吃什么补铁", recommended.getText().toString());

            web.getJsSdkHelper().getJsMethodCallBack("/news/detail/loaded").onResult(new JSONObject());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(loading.isShown());
            assertFalse(article.isFinishing());
        } finally {
            StartApp.server.removeContext("/news_review");
        }
    }

    private static void awaitAsked(List<String> asked, int count) throws InterruptedException {
        for (int i = 0; i < 50 && asked.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
