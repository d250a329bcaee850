package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.QuavolixDilutions;
import com.quavolix.news.R;
import com.quavolix.news.view.NewsShareDialog;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The news under the home page lists the server's articles, newest first, and a tap opens one: the
 * article's page in the web view, its reviews, tags and recommendations from the server. An
 * article opened by its route (/news/text with the news id and the page address) whose page fails
 * shows no data, and a tap loads the page and asks the server again. A review posted there, signed
 * in, is kept by the server and shows at once on the page, counted. Her 赞 of a review is counted
 * by the server, the share icon opens the share sheet, and her 收藏 there is kept: the article
 * opened again shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class NewsArticleTest {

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
    public void feedListsArticlesAndOneOpensWithItsReviews() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        final ListView list = page.findViewById(com.oblatia.pregnancy.home.R.id.refreshListView);
        idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.setSelection(list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The articles of the server, newest first (their rows are bound once the feed is in).
        idleUntil(() -> shownTitles(list) >= 3);
        List<String> shown = new ArrayList<>();
        View opened = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_topic_title_two);
            if (title != null && title.isShown()) {
                shown.add(title.getText().toString());
                if ("孕期吃什么补铁".contentEquals(title.getText())) {
                    opened = list.getChildAt(i);
                }
            }
        }
        assertEquals(shown.toString(), "孕期补钙，每天要补多少", shown.get(0));
        assertEquals(shown.toString(), "孕期吃什么补铁", shown.get(1));
        assertEquals(shown.toString(), "数胎动的正确方法", shown.get(2));

        opened.performClick();
        Activity article = next(screen);
        assertEquals("com.quavolix.news.ui.NewsDetailH5Activity", article.getClass().getName());
        DetailX5WebView web = article.findViewById(R.id.layout_news_detail_h5_webview);
        String loaded = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(StartApp.backend.base() + "/news_h5?news_id=102&"));

        // Its review, tag and the other articles under the page.
        final RecyclerView reviews = article.findViewById(R.id.layout_news_detail_h5_rv);
        idleUntil(() -> review(reviews, 0) != null && article.findViewById(R.id.news_h5_header_tag_layout).isShown()
                && article.findViewById(R.id.news_h5_recommend_title_tv).isShown());
        assertEquals("猪肝一周吃一次可以吗", text(review(reviews, 0), R.id.tv_content));
        assertEquals("豆豆妈", text(review(reviews, 0), R.id.tv_user_name));
        ViewGroup tags = article.findViewById(R.id.news_h5_header_tag_layout);
        assertTrue("the tags show", tags.isShown());
        assertEquals("孕期补铁", ((TextView) tags.getChildAt(0)).getText().toString());
        TextView recommended = article.findViewById(R.id.news_h5_recommend_title_tv);
        assertTrue("the recommendation shows", recommended.isShown());
        assertEquals("孕期补钙，每天要补多少", recommended.getText().toString());
    }

    @Test
    public void aPageThatFailsLoadsAgainAndAsksTheServerAgain() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        String page = StartApp.backend.base() + "/news_h5?news_id=101";
        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia", "news/text",
                "{\"newsId\":101,\"url\":\"" + page + "\"}"));
        Activity article = next(screen);
        assertEquals("com.quavolix.news.ui.NewsDetailH5Activity", article.getClass().getName());
        final RecyclerView reviews = article.findViewById(R.id.layout_news_detail_h5_rv);
        idleUntil(() -> review(reviews, 1) != null);
        assertEquals("每天一杯奶，坚持下来了", text(review(reviews, 0), R.id.tv_content));
        assertEquals("腿抽筋的时候补了钙就好多了", text(review(reviews, 1), R.id.tv_content));
        DetailX5WebView web = article.findViewById(R.id.layout_news_detail_h5_webview);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "&"));
        LoadingView loading = article.findViewById(R.id.layout_news_detail_h5_loadingView);
        assertEquals(LoadingView.STATUS_LOADING, loading.getStatus());

        // The page reports that it failed (as its script does through the JS SDK): no data, tap to retry.
        web.getJsSdkHelper().getJsMethodCallBack("/news/detail/fail").onResult(new org.json.JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadingView.STATUS_NODATA, loading.getStatus());
        assertTrue(loading.isShown());

        // Meanwhile someone else reviews the article on the server.
        JSONObject news = StartApp.backend.data("news");
        JSONObject review = new JSONObject();
        review.put("id", 5100);
        review.put("content", "收藏了，谢谢分享");
        review.put("publisher", new JSONObject());
        ((JSONObject) news.getJSONArray("articles").get(0)).getJSONArray("reviews").add(0, review);

        loading.performClick();
        assertEquals("the page loads again", LoadingView.STATUS_LOADING, loading.getStatus());
        idleUntil(() -> review(reviews, 2) != null);
        assertEquals("收藏了，谢谢分享", text(review(reviews, 0), R.id.tv_content));
        assertEquals("每天一杯奶，坚持下来了", text(review(reviews, 1), R.id.tv_content));

        web.getJsSdkHelper().getJsMethodCallBack("/news/detail/loaded").onResult(new org.json.JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShown());
        assertFalse(article.isFinishing());
    }

    @Test
    public void aReviewPostedShowsOnThePageCounted() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TimeLinePublishTest.signInAsTheServersMother();
        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia", "news/text",
                "{\"newsId\":103,\"url\":\"" + StartApp.backend.base() + "/news_h5?news_id=103\"}"));
        Activity article = next(screen);
        // the page's header, with its empty review row, is laid into the list once the article is read
        idleUntil(() -> article.findViewById(R.id.layout_news_detail_h5_header_empty_tv).isShown());
        View none = article.findViewById(R.id.layout_news_detail_h5_header_empty_tv);
        assertTrue("the article has no review yet", none.isShown());

        // opened by its route, the page opens its review input
        CommonInputBar bar = article.findViewById(R.id.layout_news_detail_h5_input_bar);
        assertTrue(bar.getCommentEditText().isShown());
        bar.getCommentEditText().setText("数了三天，宝宝很规律");
        shown(bar, "发送").performClick();
        final RecyclerView reviews = article.findViewById(R.id.layout_news_detail_h5_rv);
        idleUntil(() -> review(reviews, 0) != null);
        assertEquals("数了三天，宝宝很规律", text(review(reviews, 0), R.id.tv_content));
        assertFalse(none.isShown());
        assertTrue("counted on the bar", shown(bar, "1") != null);
        assertEquals("kept by the server", "数了三天，宝宝很规律", ((JSONObject) StartApp.backend.<JSONObject>data("news")
                .getJSONArray("articles").get(2)).getJSONArray("reviews").getJSONObject(0).getString("content"));
    }

    @Test
    public void herStarAndPraiseAreKeptAndTheShareIconOpensTheSheet() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TimeLinePublishTest.signInAsTheServersMother();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        final ListView list = page.findViewById(com.oblatia.pregnancy.home.R.id.refreshListView);
        idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.setSelection(list.getHeaderViewsCount());
        idleUntil(() -> OnScreen.find(list, "孕期补钙，每天要补多少") != null);
        OnScreen.tap(list, "孕期补钙，每天要补多少");
        Activity article = next(screen);
        RecyclerView reviews = article.findViewById(R.id.layout_news_detail_h5_rv);
        idleUntil(() -> review(reviews, 1) != null);
        CommonInputBar bar = article.findViewById(R.id.layout_news_detail_h5_input_bar);
        // the page reports that it is loaded (as its script does through the JS SDK): the loading view goes
        ((DetailX5WebView) article.findViewById(R.id.layout_news_detail_h5_webview)).getJsSdkHelper()
                .getJsMethodCallBack("/news/detail/loaded").onResult(new org.json.JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // her 赞 of a review: the server counts it
        OnScreen.tapAt(OnScreen.shown(review(reviews, 0), "♡"));
        idleUntil(() -> praises(101, 0) == 4);
        assertEquals("the server counts her praise of the review", 4, praises(101, 0));

        // the share icon (the title bar's: the page opened its review input over the bar's) opens the share sheet
        OnScreen.tapAt(article.findViewById(R.id.imv_more));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the share icon opens the share sheet", sheet instanceof NewsShareDialog && sheet.isShowing());

        // her 收藏, in the sheet: the server keeps it, the star is on
        assertFalse("not collected yet", bar.isCollected());
        OnScreen.tap(sheet.getWindow().getDecorView(), "收藏");
        idleUntil(() -> collected(101));
        assertTrue("the server keeps her 收藏", collected(101));
        assertTrue("the star is on", bar.isCollected());

        // opened again: her 赞 shows, counted, and her 收藏 (the sheet offers to undo it)
        OnScreen.tap(list, "孕期补钙，每天要补多少");
        Activity again = next(screen);
        RecyclerView keptReviews = again.findViewById(R.id.layout_news_detail_h5_rv);
        idleUntil(() -> review(keptReviews, 1) != null);
        assertTrue("her 赞 shows, counted, when the article opens again", OnScreen.find(review(keptReviews, 0), "♥") != null
                && OnScreen.find(review(keptReviews, 0), "4") != null);
        ((DetailX5WebView) again.findViewById(R.id.layout_news_detail_h5_webview)).getJsSdkHelper()
                .getJsMethodCallBack("/news/detail/loaded").onResult(new org.json.JSONObject());
        OnScreen.tapAt(again.findViewById(R.id.imv_more));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog keptSheet = ShadowDialog.getLatestDialog();
        assertTrue("the sheet opens again", keptSheet != sheet && keptSheet.isShowing());
        assertTrue("her 收藏 shows when the article opens again: the sheet offers 取消收藏",
                OnScreen.find(keptSheet.getWindow().getDecorView(), "取消收藏") != null);
        assertTrue("the star is on when the article opens again",
                again.<CommonInputBar>findViewById(R.id.layout_news_detail_h5_input_bar).isCollected());
    }

    /** Whether the server keeps the article among those a user has collected. */
    private static boolean collected(int id) {
        JSONObject favorites = StartApp.backend.<JSONObject>data("news").getJSONObject("favorites");
        return favorites != null && favorites.values().stream().anyMatch(ids -> ((List<?>) ids).contains(id));
    }

    /** The praises that the server counts for the article's review at the position. */
    private static int praises(int id, int position) {
        for (Object article : StartApp.backend.<JSONObject>data("news").getJSONArray("articles")) {
            if (((JSONObject) article).getIntValue("id") == id) {
                return ((JSONObject) article).getJSONArray("reviews").getJSONObject(position).getIntValue("praise_count");
            }
        }
        return -1;
    }

    /** The shown text view under the view whose text, trimmed, is the text; null when none is. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the review at the position (after the header), null while it is not shown. */
    private static View review(RecyclerView reviews, int position) {
        int seen = 0;
        for (int i = 0; i < reviews.getChildCount(); i++) {
            TextView content = reviews.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && content.isShown() && seen++ == position) {
                return reviews.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Activity next(Activity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static int shownTitles(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_topic_title_two);
            n += title != null && title.isShown() ? 1 : 0;
        }
        return n;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (!StartApp.holds(done) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
