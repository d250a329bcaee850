package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.view.SignSuccessDialog;
import com.oblatia.ecobase.view.signdialog.EcoSignDialog;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;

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
 * The sale tab (特卖) lists the server's channels as tabs, and each channel's page lists that
 * channel's items. While the server fails to give the channels the tab shows its retry page, and a
 * tap asks again; the sign-in route (/sale/sign) opens its screen, which lists the first
 * channel's items (with one loading row at its end). The sale home and classify routes and the concert jump open pages that show
 * (their fragments sit in the screens' containers). A tapped item opens its own session, which shows
 * its name and goods (a tap on one of them opens that item's own page), and a tap on its second category tab brings that tab's goods into view
 * below the sticky tab bar that then shows (each button there with its word), whose first tab, tapped, takes its mark and brings the first category back; the
 * search box suggests the goods that hold a word typed, searches the default word when left empty
 * and lists the goods that hold it, and keeps the word searched in its history, once however often
 * it is searched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class SaleTabTest {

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
    public void saleTabListsItsChannelsAndAChannelItsItems() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        final TabLayout channels = page.findViewById(R.id.sale_home_tabs);
        idleUntil(() -> channels.getTabCount() == 3);
        assertTrue("the channels show", onScreen(channels));
        assertEquals("今日特卖", channels.getTabAt(0).getText().toString());
        assertEquals("母婴", channels.getTabAt(1).getText().toString());
        assertFalse(page.findViewById(R.id.sale_home_loading_view).isShown());

        // The channel shown first lists its items, the other channel its own.
        final ViewPager pager = page.findViewById(R.id.sale_home_pager);
        idleUntil(() -> shownTexts(pageShown(pager)).contains("U型孕妇枕"));
        // no refresh header is drawn over the list while it is not refreshing: its ground shows at its top centre, as beside it
        View list = pageShown(pager).findViewById(R.id.channel_swipe_target);
        assertEquals("the list's top centre", CommunityTabTest.drawnAt(list, list.getWidth() / 4, 24), CommunityTabTest.drawnAt(list, list.getWidth() / 2, 24));
        // the channel's header starts at the list's top (its banner), no band of bare ground above it, and shows no button without a word or picture
        idleUntil(() -> bareRows(list, 0) == 0);
        assertEquals("rows of bare ground at the list's top", 0, bareRows(list, 0));
        assertTrue("each button over the list shows its word or picture: " + blankButtons(list), blankButtons(list).isEmpty());
        List<String> first = listedTexts(pageShown(pager).findViewById(R.id.channel_swipe_target));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("U型孕妇枕", "一次性防溢乳垫", "孕妇托腹带")));
        assertFalse(first.toString(), first.contains("婴儿手口湿巾"));

        channels.getTabAt(1).select();
        idleUntil(() -> shownTexts(pageShown(pager)).contains("婴儿手口湿巾"));
        List<String> second = listedTexts(pageShown(pager).findViewById(R.id.channel_swipe_target));
        assertTrue(second.toString(), second.containsAll(Arrays.asList("婴儿手口湿巾", "宝宝洗发沐浴露")));
        assertFalse(second.toString(), second.contains("U型孕妇枕"));
    }

    @Test
    public void aChannelNewInThePlaceOfAnotherShowsItsOwnItems() throws Exception {
        // the server first gives a session page (孕妈好物专场) as the second channel, in the place of 母婴
        Interceptor session = chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("tae_channel_list")) {
                return answer;
            }
            com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(answer.body().string());
            body.getJSONObject("data").getJSONArray("channel_list").getJSONObject(1)
                    .put("redirect_url", "oblatia:///sale/session?params={\"brand_area_id\":7}");
            return answer.newBuilder().body(okhttp3.ResponseBody.create(answer.body().contentType(), body.toJSONString())).build();
        };
        HttpHelper.addInterceptor(session);
        Activity screen;
        try {
            screen = StartApp.startFromLauncher();
            ViewPager first = saleTab(screen).findViewById(R.id.sale_home_pager);
            idleUntil(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3);
        } finally {
            HttpHelper.removeInterceptor(session);
        }
        // the sale home shows the channels kept from then, and then the server's, with 母婴 second
        QuavolixDilutions.getInstance().openUri("oblatia:///sale/home");
        Activity home = follow(screen);
        final TabLayout channels = home.findViewById(R.id.sale_home_tabs);
        idleUntil(() -> channels.getTabCount() == 3);
        channels.getTabAt(1).select();
        final ViewPager pager = home.findViewById(R.id.sale_home_pager);
        idleUntil(() -> shownTexts(pageShown(pager)).contains("婴儿手口湿巾"));
        List<String> shown = shownTexts(pageShown(pager));
        assertTrue(shown.toString(), shown.contains("婴儿手口湿巾"));
        assertFalse(shown.toString(), shown.contains("U型孕妇枕"));
    }

    @Test
    public void fewerChannelsThanKeptShowTheFirstChannel() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        ViewPager first = saleTab(screen).findViewById(R.id.sale_home_pager);
        idleUntil(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3);
        // the server now gives the first channel alone
        Interceptor one = chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("tae_channel_list")) {
                return answer;
            }
            com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(answer.body().string());
            com.alibaba.fastjson.JSONArray list = body.getJSONObject("data").getJSONArray("channel_list");
            list.subList(1, list.size()).clear();
            return answer.newBuilder().body(okhttp3.ResponseBody.create(answer.body().contentType(), body.toJSONString())).build();
        };
        HttpHelper.addInterceptor(one);
        try {
            QuavolixDilutions.getInstance().openUri("oblatia:///sale/home");
            Activity home = follow(screen);
            final ViewPager pager = home.findViewById(R.id.sale_home_pager);
            idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
            idleUntil(() -> shownTexts(pageShown(pager)).contains("U型孕妇枕"));
            assertEquals(1, pager.getAdapter().getCount());
            assertTrue(shownTexts(pageShown(pager)).toString(), shownTexts(pageShown(pager)).contains("U型孕妇枕"));
            // one channel shows no channel tabs
            assertFalse(home.findViewById(R.id.sale_home_tabs).isShown());
        } finally {
            HttpHelper.removeInterceptor(one);
        }
    }

    @Test
    public void aChannelWithMoreShowsItsLoadingRowAtItsEnd() throws Exception {
        // the channels' first pages say there are more, and the next page is held while she looks at the list's end
        java.util.concurrent.CountDownLatch nextHeld = new java.util.concurrent.CountDownLatch(1);
        Interceptor more = chain -> {
            boolean first = "1".equals(chain.request().url().queryParameter("page"));
            try {
                if (chain.request().url().encodedPath().endsWith("tae_channel_brand") && !first) {
                    nextHeld.await(60, java.util.concurrent.TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("tae_channel_brand") || !first) {
                return answer;
            }
            String body = answer.body().string().replace("\"has_more\":false", "\"has_more\":true");
            return answer.newBuilder().body(okhttp3.ResponseBody.create(answer.body().contentType(), body)).build();
        };
        HttpHelper.addInterceptor(more);
        try {
            ViewPager pager = saleTab(StartApp.startFromLauncher()).findViewById(R.id.sale_home_pager);
            idleUntil(() -> shownTexts(pageShown(pager)).contains("U型孕妇枕"));
            RecyclerView list = pageShown(pager).findViewById(R.id.channel_swipe_target);
            // her finger drawn up the list where it is drawn, again, till the list goes no further
            int[] at = new int[2];
            list.getLocationInWindow(at);
            for (int drag = 0; drag < 30 && list.canScrollVertically(1); drag++) {
                long now = android.os.SystemClock.uptimeMillis();
                for (int step = 0; step <= 10; step++) {
                    android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now + step * 100,
                            step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE,
                            at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 3 / 4f - Math.min(step, 9) * 40, 0);
                    list.getRootView().dispatchTouchEvent(touch);
                    touch.recycle();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            // at its end the list shows its loading row whole, and its footer is just that row: no band above it, no button without a word or picture
            idleUntil(() -> OnScreen.find(list, "正在加载更多...") != null);
            View words = OnScreen.shown(list, "正在加载更多...");
            LuckyBagTest.shownWholeAndUncovered(words);
            View footer = (View) words.getParent();
            View progress = footer.findViewById(R.id.pull_to_refresh_progress);
            assertTrue("the footer's progress turns", onScreen(progress));
            assertEquals("the footer's height, its loading row's", Math.max(words.getBottom(), progress.getBottom()) - Math.min(words.getTop(), progress.getTop()), footer.getHeight());
            assertTrue("each button in the footer shows its word or picture: " + blankButtons(footer), blankButtons(footer).isEmpty());
            // once the next page is in (no more), the loading row goes
            nextHeld.countDown();
            idleUntil(() -> OnScreen.find(list, "正在加载更多...") == null);
            assertNull(OnScreen.find(list, "正在加载更多..."));
        } finally {
            nextHeld.countDown();
            HttpHelper.removeInterceptor(more);
        }
    }

    @Test
    public void theChosenChannelIsToldApart() throws Exception {
        TabLayout channels = saleTab(StartApp.startFromLauncher()).findViewById(R.id.sale_home_tabs);
        idleUntil(() -> channels.getTabCount() == 3 && onScreen(channels));
        // the chosen channel's word is drawn in its own colour with a mark under it, the others' in another without
        List<Integer> chosen = drawnTab(channels, "今日特卖");
        List<Integer> other = drawnTab(channels, "母婴");
        assertTrue("今日特卖, chosen, is drawn apart from 母婴 (word, mark): " + chosen + " " + other,
                !chosen.get(0).equals(other.get(0)) && !chosen.get(1).equals(other.get(1)));
        assertEquals("品牌特卖 is drawn as 母婴", other, drawnTab(channels, "品牌特卖"));
        // a tap on 母婴 where it is drawn makes it the chosen one
        OnScreen.tapAt(OnScreen.shown(channels, "母婴"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("母婴 is drawn as the chosen channel", chosen, drawnTab(channels, "母婴"));
        assertEquals("今日特卖 is drawn as the others", other, drawnTab(channels, "今日特卖"));
    }

    /** What the screen draws of a tab: its word's colour (the most drawn in its box, the ground aside) and the colour under the tab's middle. */
    private static List<Integer> drawnTab(TabLayout channels, String name) {
        View word = OnScreen.shown(channels, name);
        View tab = (View) word.getParent();
        View root = word.getRootView();
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        int[] at = new int[2];
        word.getLocationInWindow(at);
        java.util.Map<Integer, Integer> drawn = new java.util.HashMap<>();
        for (int x = at[0]; x < at[0] + word.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + word.getHeight(); y++) {
                drawn.merge(screen.getPixel(x, y), 1, Integer::sum);
            }
        }
        List<Integer> colours = new ArrayList<>(drawn.keySet());
        colours.sort((a, b) -> drawn.get(b) - drawn.get(a));
        assertTrue(name + " is drawn", colours.size() > 1);
        tab.getLocationInWindow(at);
        return Arrays.asList(colours.get(1), screen.getPixel(at[0] + tab.getWidth() / 2, at[1] + tab.getHeight() - 1));
    }

    @Test
    public void saleTabRetriesAndSignRouteOpens() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        // the server fails to give the channels
        StartApp.server.createContext("/tae_channel_list", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            tabHost.getTabWidget().getChildTabViewAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            final LoadingView retry = page.getView().findViewById(R.id.sale_home_loading_view);
            idleUntil(() -> retry.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the retry page shows", onScreen(retry));
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());
            int channelAsks = count(asked, "tae_channel_list");
            assertTrue(channelAsks >= 1);

            retry.performClick();
            idleUntil(() -> count(asked, "tae_channel_list") > channelAsks && retry.getStatus() == LoadingView.STATUS_NODATA);
            assertEquals(channelAsks + 1, count(asked, "tae_channel_list"));
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());

            // once the server gives them, a tap shows the channels
            StartApp.server.removeContext("/tae_channel_list");
            retry.performClick();
            final TabLayout channels = page.getView().findViewById(R.id.sale_home_tabs);
            idleUntil(() -> channels.getTabCount() == 3);
            assertEquals("今日特卖", channels.getTabAt(0).getText().toString());
            assertFalse(retry.isShown());

            EcoActivityCtrl.getInstance().jumpToSignIn(screen.getApplicationContext());
            shadowOf(Looper.getMainLooper()).idle();
            Intent route = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.oblatia.ecomain.ui.sale.SaleSignActivity", route.getComponent().getClassName());
            Activity sign = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
            // the sign screen shows the first channel's items under its sign-in bar
            final View signContent = sign.findViewById(com.oblatia.framework.ui.R.id.base_content);
            idleUntil(() -> shownTexts(signContent).contains("U型孕妇枕"));
            assertFalse(sign.isFinishing());
            assertTrue(shownTexts(signContent).toString(), shownTexts(signContent).contains("U型孕妇枕"));
            View signList = signContent.findViewById(R.id.channel_swipe_target);
            assertEquals("the sign screen's list's top centre", CommunityTabTest.drawnAt(signList, signList.getWidth() / 4, 24), CommunityTabTest.drawnAt(signList, signList.getWidth() / 2, 24));
            // once the channel's goods are in from the server (the program takes no pull while they still load), a finger drawn
            // down the list and held: the list follows it, the pull's picture shows above it; let go, the channel's goods are asked again
            Fragment signChannel = null;
            for (Fragment shown : ((FragmentActivity) sign).getSupportFragmentManager().getFragments()) {
                signChannel = shown instanceof com.oblatia.ecomain.ui.sale.SaleChannelFragment ? shown : signChannel;
            }
            com.oblatia.ecomain.presenter.SaleChannelPresenter goods = org.robolectric.util.ReflectionHelpers.getField(signChannel, "presenter");
            idleUntil(goods::isViewNotLoading);
            int goodsAsks = count(asked, "tae_channel_brand");
            View pulled = signContent.findViewById(R.id.channel_swipe_refresh_header);
            pullDown(signList, () -> {
                assertTrue("the list follows the finger, its top at " + signList.getTop(), signList.getTop() > 0);
                assertTrue("the pull's picture shows above the list", CommunityTabTest.drawnAt(pulled, 1, pulled.getHeight() / 2)
                        != CommunityTabTest.drawnAt(pulled, pulled.getWidth() / 2, pulled.getHeight() / 2));
            });
            idleUntil(() -> count(asked, "tae_channel_brand") > goodsAsks);
            assertTrue("letting go asks the channel's goods again", count(asked, "tae_channel_brand") > goodsAsks);
            // and once they are in, the list goes back to its place
            idleUntil(() -> !((com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout) signList.getParent()).isRefreshing() && signList.getTop() == 0);
            assertEquals("the list's top once the goods are in", 0, signList.getTop());
            assertFalse(signContent.findViewById(R.id.sale_home_loading_view).isShown());
            // right under its sign-in bar the channel's header goes on (its banner), no band of bare ground between, and no button without a word or picture
            View signBar = (View) signContent.findViewById(R.id.iv_sign_avatar).getParent();
            int[] barAt = new int[2];
            int[] signListAt = new int[2];
            signBar.getLocationInWindow(barAt);
            signList.getLocationInWindow(signListAt);
            int barBottom = barAt[1] + signBar.getHeight() - signListAt[1];
            idleUntil(() -> bareRows(signList, barBottom) == 0);
            assertEquals("rows of bare ground under the sign-in bar", 0, bareRows(signList, barBottom));
            assertTrue("each button over the sign screen's list shows its word or picture: " + blankButtons(signList), blankButtons(signList).isEmpty());
        } finally {
            HttpHelper.removeInterceptor(recorder);
            try {
                StartApp.server.removeContext("/tae_channel_list");
            } catch (IllegalArgumentException removed) {
                // the test gave the path back to the server's data already
            }
        }
    }

    @Test
    public void theSignScreensListKeepsOneLoadingRow() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        EcoActivityCtrl.getInstance().jumpToSignIn(screen.getApplicationContext());
        Activity sign = follow(screen);
        final View signContent = sign.findViewById(com.oblatia.framework.ui.R.id.base_content);
        idleUntil(() -> shownTexts(signContent).contains("U型孕妇枕"));
        RecyclerView signList = signContent.findViewById(R.id.channel_swipe_target);
        assertEquals("the sign screen's list's loading rows", 1,
                ((com.oblatia.ecobase.widget.recycle.WrapAdapter<?>) signList.getAdapter()).getFooterViews().size());
    }

    @Test
    public void saleHomeAndClassifyRoutesShowTheirPages() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        // the route the home screen's sale entry takes
        QuavolixDilutions.getInstance().openUri("oblatia:///sale/home");
        Activity home = follow(screen);
        final TabLayout channels = home.findViewById(R.id.sale_home_tabs);
        idleUntil(() -> channels.getTabCount() == 3);
        assertTrue("the sale home page shows its channels", onScreen(channels));
        assertEquals("母婴", channels.getTabAt(1).getText().toString());
        assertTrue(onScreen(home.findViewById(R.id.sale_home_back)));

        // the route of the sale channel's classify entry
        EcoUriHelper.handleUri(screen.getApplicationContext(), "oblatia:///sale/ecoClassify");
        Activity classify = follow(screen);
        Fragment page = ((FragmentActivity) classify).getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag");
        assertTrue("the classify page shows", onScreen(page.getView()));
        TitleBarCommon title = page.getView().findViewById(com.oblatia.framework.ui.R.id.head_layout);
        assertEquals(classify.getString(R.string.classify), title.getTvTitle().getText().toString());
    }

    @Test
    public void aTappedItemOpensItsOwnSession() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        View page = saleTab(screen);
        final ViewPager pager = page.findViewById(R.id.sale_home_pager);
        idleUntil(() -> shownTexts(pageShown(pager)).contains("U型孕妇枕"));
        // the first item of the list under the channel's header (its neighbour is of another session)
        RecyclerView list = pageShown(pager).findViewById(R.id.channel_swipe_target);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (shownTexts(list.getChildAt(i)).contains("U型孕妇枕")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        Activity session = follow(screen);
        assertEquals("com.oblatia.ecomain.ui.special.SpecialTabCategoryActivity", session.getClass().getName());
        final View shown = session.getWindow().getDecorView();
        idleUntil(() -> shownTexts(shown).containsAll(Arrays.asList("孕妈好物专场", "U型孕妇枕", "孕妇托腹带")));
        List<String> texts = shownTexts(shown);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("孕妈好物专场", "U型孕妇枕", "孕妇托腹带")));
        assertFalse(texts.toString(), texts.contains("一次性防溢乳垫"));
        assertFalse(session.findViewById(R.id.loading_view_special_tab).isShown());
        assertTrue("each button shows its word or picture: " + blankButtons(shown), blankButtons(shown).isEmpty());

        // inside the session an item opens its own page, not the session again
        SettingsTest.tapWord(shown, "孕妇托腹带");
        Intent opened = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(StartApp.backend.shopBase() + "/changing/item/detail?item_id=203", opened.getStringExtra("url"));

        // its second category tab brings that category's goods into view
        assertFalse(texts.toString(), texts.contains("妊娠纹修护霜"));
        SettingsTest.tapWord(shown, "孕期护肤");
        idleUntil(() -> shownTexts(shown).contains("妊娠纹修护霜"));
        assertTrue(shownTexts(shown).toString(), shownTexts(shown).contains("妊娠纹修护霜"));

        // the sticky tab bar then shows the session's tabs above that category's title, and a tap on
        // its first tab brings the first category's goods back
        View goods = session.findViewById(R.id.recycler_special_category_goods);
        // the bar over the list (the list's header holds views of the same ids)
        ViewGroup over = (ViewGroup) goods.getParent().getParent();
        View found = null;
        for (int i = 0; i < over.getChildCount(); i++) {
            if (over.getChildAt(i).getId() == R.id.layout_scrollable_sticky_top_container) {
                found = over.getChildAt(i);
            }
        }
        final View bar = found;
        StartApp.idleUntil(() -> onScreen(bar));
        assertTrue("each button shows its word or picture: " + blankButtons(shown), blankButtons(shown).isEmpty());
        assertTrue("the sticky tab bar shows", onScreen(bar));
        int[] barAt = new int[2];
        bar.getLocationOnScreen(barAt);
        final int barBottom = barAt[1] + bar.getHeight();
        assertTrue("the category's title shows below the sticky tab bar", titleTop(goods, "孕期护肤") >= barBottom);
        TextView firstTab = (TextView) OnScreen.shown(bar, "孕期好物");
        assertTrue("the tab's word shows whole", firstTab.getHeight() >= firstTab.getLineHeight());
        assertNull("only the selected tab has its mark", firstTab.getCompoundDrawables()[0]);
        OnScreen.tapAt(firstTab);
        StartApp.idleUntil(() -> firstTab.getCompoundDrawables()[0] != null);
        assertNotNull("the tapped tab shows its mark", firstTab.getCompoundDrawables()[0]);
        int[] listAt = new int[2];
        goods.getLocationOnScreen(listAt);
        assertTrue("the list shows the first category from its title", titleTop(goods, "孕期好物") >= listAt[1]);
    }

    @Test
    public void anEmptySearchBoxSearchesTheDefaultWord() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        saleTab(screen).findViewById(R.id.sale_home_search).performClick();
        Activity search = follow(screen);
        final EditText box = search.findViewById(R.id.et_eco_search_keyword);
        idleUntil(() -> "孕妇枕".contentEquals(box.getHint()));
        // typing suggests the goods whose name holds the word
        box.setText("孕妇");
        final View suggested = search.findViewById(R.id.lv_eco_search_suggest);
        idleUntil(() -> shownTexts(suggested).containsAll(Arrays.asList("U型孕妇枕", "孕妇托腹带")));
        assertTrue(shownTexts(suggested).toString(), shownTexts(suggested).containsAll(Arrays.asList("U型孕妇枕", "孕妇托腹带")));
        assertFalse(shownTexts(suggested).toString(), shownTexts(suggested).contains("一次性防溢乳垫"));
        box.setText("");
        search.findViewById(R.id.tv_eco_search_go).performClick();
        Activity result = follow(search);
        assertEquals("孕妇枕", ((TextView) result.findViewById(R.id.tv_eco_result_keyword)).getText().toString());
        final View list = result.findViewById(R.id.rv_eco_search_result);
        idleUntil(() -> shownTexts(list).contains("U型孕妇枕"));
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains("U型孕妇枕"));
        assertFalse(shownTexts(list).toString(), shownTexts(list).contains("一次性防溢乳垫"));
        // the row's two prices (the member's, then the item's) show apart from each other
        View row = (View) OnScreen.shown(list, "U型孕妇枕").getParent();
        TextView vipPrice = row.findViewById(R.id.tv_double_vip_price);
        TextView price = row.findViewById(R.id.tv_double_origin_price);
        Rect vipAt = new Rect();
        Rect priceAt = new Rect();
        assertTrue("the prices show", vipPrice.getGlobalVisibleRect(vipAt) && price.getGlobalVisibleRect(priceAt));
        assertTrue(vipPrice.getText() + " and " + price.getText() + " stand apart: " + vipAt + " " + priceAt,
                priceAt.left - vipAt.right >= price.getPaint().measureText(" "));

        // the searched word shows under 历史搜索 when the search opens again
        saleTab(screen).findViewById(R.id.sale_home_search).performClick();
        Activity reopened = follow(screen);
        final View again = reopened.findViewById(R.id.tfl_eco_search_history);
        idleUntil(() -> shownTexts(again).contains("孕妇枕"));
        assertEquals(Arrays.asList("孕妇枕"), shownTexts(again));

        // searched a second time, it stays there, once
        final EditText second = reopened.findViewById(R.id.et_eco_search_keyword);
        idleUntil(() -> "孕妇枕".contentEquals(second.getHint()));
        reopened.findViewById(R.id.tv_eco_search_go).performClick();
        follow(reopened);
        saleTab(screen).findViewById(R.id.sale_home_search).performClick();
        final View third = follow(screen).findViewById(R.id.tfl_eco_search_history);
        idleUntil(() -> shownTexts(third).contains("孕妇枕"));
        assertEquals(Arrays.asList("孕妇枕"), shownTexts(third));
    }

    @Test
    public void concertJumpShowsItsPage() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        // a jump of link type 10001 (concert)
        EcoController.getInstance().handleJump(screen, 10001, "7", "", 0, "", 0);
        Activity concert = follow(screen);
        assertEquals("com.quavolix.ecoucoin.ui.SpecialConcertActivity", concert.getClass().getName());
        assertTrue("the concert page shows", onScreen(concert.findViewById(R.id.loadingView)));
    }

    @Test
    public void aMothersHomeSignOpensTheSignScreenWhoseTitleShowsHerCoins() throws Exception {
        // the server's 禾苗 (120 coins, data/sale.json) becomes a mother: her home's sign entry opens the sign screen
        Activity screen = CollectGoodsTabTest.signIn("13800138000");
        org.robolectric.util.ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "becomeMother",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.Application.class, screen.getApplication()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Activity.class, screen),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, java.time.LocalDate.now().getYear() - 1));
        org.robolectric.util.ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "homePage",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Activity.class, screen),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "HomePageMotherFragment"));
        View entry = screen.findViewById(com.oblatia.pregnancy.home.R.id.mother_sign);
        StartApp.idleUntil(() -> onScreen(entry));
        // her 签到 on its sign bar takes no taps before her state is there (held till then), and takes one as
        // soon as it is, just as the channel's goods come in (held till then, they lay the list out anew);
        // the sign dialog's 签到: the window after it shows her streak, the day's coin and the coin mall's
        // good she saves for (待产包, 300 coins; she has 121)
        java.util.concurrent.CountDownLatch stateHeld = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch goodsHeld = new java.util.concurrent.CountDownLatch(1);
        Interceptor hold = chain -> {
            String path = chain.request().url().encodedPath();
            try {
                (path.endsWith("tae_sign_popup_window") ? stateHeld : path.endsWith("tae_channel_brand") ? goodsHeld
                        : new java.util.concurrent.CountDownLatch(0)).await(60, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(hold);
        Activity sign;
        try {
            OnScreen.tapAt(entry);
            sign = follow(screen);
            assertEquals("com.oblatia.ecomain.ui.sale.SaleSignActivity", sign.getClass().getName());
            StartApp.idleUntil(() -> sign.findViewById(com.oblatia.ecobase.R.id.btn_sign).isShown());
            assertFalse("签到 takes no taps before her state is there", sign.findViewById(com.oblatia.ecobase.R.id.btn_sign).isEnabled());
            // and looks it: grey, its words readable there
            TextView waiting = sign.findViewById(com.oblatia.ecobase.R.id.btn_sign);
            int grey = CommunityTabTest.drawnAt(waiting, 1, 1);
            assertTrue("签到 waits on grey: " + Integer.toHexString(grey), android.graphics.Color.red(grey) == android.graphics.Color.blue(grey)
                    && RecordTabTest.contrast(waiting.getCurrentTextColor(), grey) >= 4.5);
            stateHeld.countDown();
            StartApp.idleUntil(() -> sign.findViewById(com.oblatia.ecobase.R.id.btn_sign).isEnabled());
            assertTrue("签到 shows it takes taps", CommunityTabTest.drawnAt(waiting, 1, 1) != grey);
            assertEquals("120", ((TextView) sign.findViewById(com.oblatia.ecobase.R.id.tv_sign_coin)).getText().toString());
            assertEquals("签到", ((TextView) sign.findViewById(com.oblatia.ecobase.R.id.btn_sign)).getText().toString());
            goodsHeld.countDown();
            for (long until = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < until; ) {
                Thread.sleep(10);
            }
            OnScreen.tapAt(sign.findViewById(com.oblatia.ecobase.R.id.btn_sign));
        } finally {
            stateHeld.countDown();
            goodsHeld.countDown();
            HttpHelper.removeInterceptor(hold);
        }
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof EcoSignDialog
                && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到") != null);
        assertTrue("her 签到 opens the sign dialog", ShadowDialog.getLatestDialog() instanceof EcoSignDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // its words lie on its own ground, not on the screen dimmed behind it
        TextView reward = (TextView) OnScreen.shown(dialog, sign.getString(com.oblatia.ecobase.R.string.sign_continuous_get_reward));
        assertTrue("连续签到领奖励 reads", RecordTabTest.contrast(reward.getCurrentTextColor(), CommunityTabTest.drawnAt(reward, 1, 1)) >= 4.5);
        int circle = ((View) OnScreen.shown(dialog, "1天").getParent()).findViewById(com.oblatia.ecobase.R.id.anim_view).getWidth();
        for (int day = 1; day <= 7; day++) {
            assertEquals(day + "天 lies on the dialog's ground", CommunityTabTest.drawnAt(reward, 1, 1),
                    CommunityTabTest.drawnAt(OnScreen.shown(dialog, day + "天"), 1, 1));
            // and reads there, under its own circle (day 1's has no line before it), clear of the next day's
            TextView days = (TextView) OnScreen.shown(dialog, day + "天");
            assertTrue(day + "天 reads", RecordTabTest.contrast(days.getCurrentTextColor(), CommunityTabTest.drawnAt(reward, 1, 1)) >= 4.5);
            Rect at = new Rect();
            Rect mark = new Rect();
            Rect next = new Rect();
            days.getGlobalVisibleRect(at);
            ((View) days.getParent()).findViewById(com.oblatia.ecobase.R.id.anim_view).getGlobalVisibleRect(mark);
            assertTrue(day + "天 lies under its circle: " + at + " " + mark, at.centerX() >= mark.right - circle && at.centerX() <= mark.right);
            if (day < 7 && OnScreen.shown(dialog, (day + 1) + "天").getGlobalVisibleRect(next)) {
                assertFalse(day + "天 and the next day's lie apart: " + at + " " + next, Rect.intersects(at, next));
            }
        }
        OnScreen.tapAt(OnScreen.shown(dialog, "签到"));
        String title = "已连续签到1天，再攒179柚币可换待产包";
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog
                && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        android.app.Dialog window = ShadowDialog.getLatestDialog();
        View after = window.getWindow().getDecorView();
        for (String words : Arrays.asList(title, "+1 柚币")) {
            LuckyBagTest.shownWholeAndUncovered(OnScreen.shown(after, words));
            assertTrue(words + " are drawn", wordsDrawn((TextView) OnScreen.shown(after, words)));
        }
        // its close shows its picture
        android.widget.ImageView close = (android.widget.ImageView) OnScreen.shown(after, sign.getString(com.oblatia.ecobase.R.string.eco_close));
        assertNotNull("the close has its picture", close.getDrawable());
        // the good's picture, tapped, closes the window and opens the coin mall's session: its title, and
        // its list in place of the no-data page, with the goods' names
        OnScreen.tapAt(after.findViewById(com.oblatia.ecobase.R.id.iv_sign_success_picture));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the window closes", window.isShowing());
        Activity good = follow(sign);
        assertEquals("com.quavolix.ecoucoin.ui.SpecialConcertActivity", good.getClass().getName());
        StartApp.idleUntil(() -> OnScreen.find(good.getWindow().getDecorView(), "柚币商城") != null);
        OnScreen.shown(good.getWindow().getDecorView(), "柚币商城");
        assertFalse("its goods show, not 暂无数据", good.findViewById(R.id.loadingView).isShown());
        for (String name : Arrays.asList("待产包", "孕妇护肤套装")) {
            StartApp.idleUntil(() -> OnScreen.find(good.getWindow().getDecorView(), name) != null);
            LuckyBagTest.shownWholeAndUncovered(OnScreen.shown(good.getWindow().getDecorView(), name));
        }
        // a good's name lies under its picture, and either, tapped where drawn, opens the good's own page (its name and coins)
        View goodName = OnScreen.shown(good.getWindow().getDecorView(), "孕妇护肤套装");
        View picture = ((View) goodName.getParent()).findViewById(com.quavolix.ecoucoin.R.id.iv_image_pic);
        Rect nameAt = new Rect();
        Rect pictureAt = new Rect();
        assertTrue(goodName.getGlobalVisibleRect(nameAt) && picture.getGlobalVisibleRect(pictureAt));
        assertTrue("孕妇护肤套装 lies under its picture: " + nameAt + " " + pictureAt,
                nameAt.top >= pictureAt.bottom && nameAt.top - pictureAt.bottom < goodName.getHeight());
        // and under the goods' coins nothing more is drawn: no tip without words, no 00:00:00, no button without a word
        View root = good.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        Rect coinsAt = new Rect();
        Rect listAt = new Rect();
        ((View) goodName.getParent()).findViewById(com.quavolix.ecoucoin.R.id.price).getGlobalVisibleRect(coinsAt);
        ((View) goodName.getParent().getParent()).getGlobalVisibleRect(listAt);
        int ground = drawn.getPixel(listAt.centerX() - 1, coinsAt.bottom);
        for (int y = coinsAt.bottom; y < listAt.bottom; y++) {
            for (int x = listAt.left; x < listAt.right - 10; x++) {
                assertTrue("drawn under the goods at " + x + "," + y, drawn.getPixel(x, y) == ground);
            }
        }
        for (View tapped : Arrays.asList(picture, goodName)) {
            OnScreen.tapAt(tapped);
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals(StartApp.backend.base() + "/youbi/item/detail?id=302", page == null ? null : page.getStringExtra("url"));
        }
        String served = new String(new java.net.URL(StartApp.backend.base() + "/youbi/item/detail?id=302").openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(served, served.contains("孕妇护肤套装") && served.contains("500柚币"));

        // its channel's title (its name and number) shows whole, with nothing drawn over its words
        StartApp.idleUntil(() -> OnScreen.find(sign.getWindow().getDecorView(), "好物集1") != null);
        LuckyBagTest.shownWholeAndUncovered(OnScreen.shown(sign.getWindow().getDecorView(), "好物集1"));
        // and it lies clear of the sign bar's avatar
        Rect labelAt = new Rect();
        Rect avatarAt = new Rect();
        OnScreen.shown(sign.getWindow().getDecorView(), "好物集1").getGlobalVisibleRect(labelAt);
        assertTrue("the avatar shows", sign.findViewById(R.id.iv_sign_avatar).getGlobalVisibleRect(avatarAt));
        assertFalse("好物集1 lies on the avatar: " + labelAt + " " + avatarAt, Rect.intersects(labelAt, avatarAt));

        // its title bar shows her coins beside the coin, and a tap there opens her coins; its back still goes back
        View bar = sign.findViewById(com.oblatia.framework.ui.R.id.head_layout);
        StartApp.idleUntil(() -> OnScreen.find(bar, "121") != null);
        assertNotNull("the coin shows", OnScreen.find(bar, sign.getString(R.string.event_tag_mine_ucoin)));
        OnScreen.tapAt(OnScreen.shown(bar, "121"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.quavolix.ecoucoin.ui.CoinMallActivity",
                shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
        OnScreen.tapAt(sign.findViewById(R.id.title_sale_rl_back));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back closes the sign screen", sign.isFinishing());
        StartApp.backend.reset();
    }

    /** Whether the words' colour is drawn where they lie, their window drawn on the page dimmed behind it. */
    private static boolean wordsDrawn(TextView words) {
        View root = words.getRootView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        drawn.eraseColor(0xFF666666);
        root.draw(new android.graphics.Canvas(drawn));
        int[] at = new int[2];
        words.getLocationInWindow(at);
        for (int x = at[0]; x < at[0] + words.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + words.getHeight(); y++) {
                if (drawn.getPixel(x, y) == words.getCurrentTextColor()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the sale tab of the main screen and gives its page. */
    private static View saleTab(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
    }

    private static Activity follow(Activity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent route = shadowOf(screen.getApplication()).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The page of the pager in view. */
    private static View pageShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the list's rows, each row scrolled into view in turn. */
    private static List<String> listedTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            texts.addAll(shownTexts(list));
        }
        return texts;
    }

    /** The texts that the view's shown text views hold. */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Where on the screen the list's title of a category shows (its top), or -1 where it shows none. */
    private static int titleTop(View list, String category) {
        if (list.getId() == R.id.tv_special_tab_title && onScreen(list) && category.contentEquals(((TextView) list).getText())) {
            int[] at = new int[2];
            list.getLocationOnScreen(at);
            return at[1];
        }
        for (int i = 0; list instanceof ViewGroup && i < ((ViewGroup) list).getChildCount(); i++) {
            int top = titleTop(((ViewGroup) list).getChildAt(i), category);
            if (top >= 0) {
                return top;
            }
        }
        return -1;
    }

    /** The buttons under view that show with a size but without a word (a Button) or a picture (an ImageButton). */
    private static List<View> blankButtons(View view) {
        List<View> blank = new ArrayList<>();
        if (onScreen(view) && (view instanceof Button && ((Button) view).getText().length() == 0
                || view instanceof ImageButton && ((ImageButton) view).getDrawable() == null)) {
            blank.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                blank.addAll(blankButtons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return blank;
    }

    /** A finger put on the list near its top and drawn 450 px down where it is drawn; whileHeld runs with it held there, then it lets go. */
    private static void pullDown(View list, Runnable whileHeld) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now + step * 20,
                    step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE,
                    at[0] + list.getWidth() / 2f, at[1] + 80 + Math.min(step, 9) * 50, 0);
            list.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
            if (step == 9) {
                shadowOf(Looper.getMainLooper()).idle();
                whileHeld.run();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many rows of the view, from y (in the view) down, the screen draws in one colour across it: bare ground. */
    private static int bareRows(View view, int y) {
        View root = view.getRootView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int rows = 0;
        for (; y + rows < view.getHeight(); rows++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                if (drawn.getPixel(x, at[1] + y + rows) != drawn.getPixel(at[0], at[1] + y + rows)) {
                    return rows;
                }
            }
        }
        return rows;
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static int count(List<String> paths, String end) {
        int n = 0;
        for (String path : paths) {
            if (path.endsWith(end)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until done holds (a condition that throws: not yet), a minute at most. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (!StartApp.holds(done) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
