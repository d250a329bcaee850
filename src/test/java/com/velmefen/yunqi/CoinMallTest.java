package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.ecobase.view.signdialog.EcoSignDialog;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpHelper;
import com.quavolix.ecoucoin.ui.CoinMallActivity;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;

import java.time.Duration;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The coin mall (柚币购 on the me tab, route /youbi): with no data from the server it shows its retry
 * page and a tap asks again; once the server gives the mall its items show, and a tap on one opens
 * its own page without the mall asking the server anything. Its title bar shows her coins,
 * and its sign-in there opens the mall as the sign entry, whose sign dialog (closed by its 关闭 without
 * a sign-in, offered again by the page's 签到) earns the day's coins, shown on the page's sign bar.
 * Her coin balance notice opens her coin page on its record tab, with one record page on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CoinMallTest {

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
    public void mallRetriesThenShowsItsItems() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        // the mall's asks after its items show
        final List<String> later = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            if (chain.request().url().encodedPath().endsWith("/tae_coin")) {
                later.add(chain.request().url().encodedPath());
            }
            return chain.proceed(chain.request());
        };
        // the server fails to give the mall, until the test hands the path back to it
        StartApp.server.createContext("/tae_coin", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            Activity coinMall = openCoinMall(StartApp.startFromLauncher());
            View content = ((FragmentActivity) coinMall).getSupportFragmentManager().findFragmentByTag("ucoin_today_sale").getView()
                    .findViewById(com.oblatia.framework.ui.R.id.base_content);
            final LoadingView state = content.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_loadding_view);
            idleUntil(() -> state.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the retry page shows", onScreen(state));
            assertEquals(1, asked.size());

            state.performClick();
            idleUntil(() -> asked.size() == 2 && state.getStatus() == LoadingView.STATUS_NODATA);
            assertEquals(2, asked.size());
            assertEquals(LoadingView.STATUS_NODATA, state.getStatus());

            StartApp.server.removeContext("/tae_coin");
            state.performClick();
            idleUntil(() -> state.getStatus() == LoadingView.STATUS_HIDDEN);
            RecyclerView list = content.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_recycleview);
            assertTrue("the list shows", onScreen(list));
            TextView title = null;
            for (int i = 0; i < list.getChildCount() && title == null; i++) {
                title = list.getChildAt(i).findViewById(com.quavolix.ecoucoin.R.id.tv_coin_title);
            }
            assertNotNull("an item of the mall shows", title);
            assertEquals("待产包", title.getText().toString());
            assertTrue(onScreen(title));
            View item = (View) title.getParent();
            assertEquals("300", ((TextView) item.findViewById(com.quavolix.ecoucoin.R.id.tv_coin_price)).getText().toString());

            HttpHelper.addInterceptor(recorder);
            OnScreen.tapAt(title);
            idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the item opens its own page", opened);
            assertEquals(StartApp.backend.base() + "/youbi/item/detail?id=301", opened.getStringExtra("url"));
            assertTrue(later.toString(), later.isEmpty());
        } finally {
            HttpHelper.removeInterceptor(recorder);
            try {
                StartApp.server.removeContext("/tae_coin");
            } catch (IllegalArgumentException removed) {
                // the test gave the path back to the server's data already
            }
        }
    }

    @Test
    public void signInInTheTitleBarEarnsTheDaysCoins() throws Exception {
        Activity screen = CollectGoodsTabTest.signIn("13800138000");
        // the server's 禾苗 has 120 coins (data/sale.json)
        Activity coinMall = openCoinMall(screen);
        final TextView coins = coinMall.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_header_coin);
        idleUntil(() -> "120".contentEquals(coins.getText()));
        assertEquals("120", coins.getText().toString());

        // the title bar's sign-in (her coins, the coin, 签到) opens the mall as the sign entry, which hides it
        View signIn = coinMall.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_header_sign);
        assertTrue("the title bar shows its coin", onScreen(signIn.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_coin_icon)));
        SettingsTest.tapWord(signIn, "签到");
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.quavolix.ecoucoin.ui.CoinMallActivity", entry.getComponent().getClassName());
        Activity signPage = Robolectric.buildActivity(CoinMallActivity.class, entry).setup().get();
        assertFalse(signPage.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_header_sign).isShown());
        // the day not yet signed: the page's own sign bar (added once its red-envelope answer is handled)
        // shows 签到 and her coins, and the sign entry's dialog offers the sign-in
        StartApp.idleUntil(() -> signBarShows(signPage, "签到", "120")
                && ShadowDialog.getLatestDialog() instanceof EcoSignDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the page's sign bar shows 签到 and her coins", signBarShows(signPage, "签到", "120"));
        // its 关闭 closes it without a sign-in; the sign bar's 签到 offers it again
        Dialog offered = ShadowDialog.getLatestDialog();
        OnScreen.tap(offered.getWindow().getDecorView(), "关闭");
        idle();
        assertFalse("the sign dialog closes", offered.isShowing());
        assertTrue("no sign-in yet", signBarShows(signPage, "签到", "120"));
        OnScreen.tapAt(signPage.findViewById(com.oblatia.ecobase.R.id.btn_sign));
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog().isShowing());
        SettingsTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到");

        // the first day of a streak earns the first of its coins: the page's sign bar shows them, and
        // the sign entry opened again
        StartApp.idleUntil(() -> signBarShows(signPage, "已签到", "121"));
        assertTrue("the page's sign bar shows 已签到 and her coins after the sign-in", signBarShows(signPage, "已签到", "121"));
        Activity again = Robolectric.buildActivity(CoinMallActivity.class, entry).setup().get();
        final TextView coinsNow = again.findViewById(com.quavolix.ecoucoin.R.id.coin_mall_header_coin);
        StartApp.idleUntil(() -> "121".contentEquals(coinsNow.getText()));
        assertEquals("121", coinsNow.getText().toString());
    }

    @Test
    public void theCoinBalanceNoticeOpensOneRecordPage() throws Exception {
        CollectGoodsTabTest.signIn("13800138000");
        // the coin balance notice (3021, signed in) opens the coin page on its record tab
        Intent notice = MyUCoinActivity.getNotifyIntent(RuntimeEnvironment.getApplication(), 1);
        Activity coins = Robolectric.buildActivity(MyUCoinActivity.class, notice).setup().get();
        idle();
        TabLayout tabs = coins.findViewById(com.quavolix.ecoucoin.R.id.ucoin_detail_tablayout);
        assertEquals("the record tab is chosen", 1, tabs.getSelectedTabPosition());
        ViewGroup content = coins.findViewById(com.quavolix.ecoucoin.R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("one record page shows", 1, shown);
    }

    /** Opens 柚币购 from the me tab's sections. */
    private static Activity openCoinMall(Activity screen) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        View page = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        ListView mine = page.findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> mine.getCount() > 1);
        // the sections may still be laid out anew (as a sign-in reloads them): scrolled to and
        // tapped until it opens
        final Intent[] next = new Intent[1];
        StartApp.idleUntil(() -> {
            for (int at = 0; at < mine.getCount() && next[0] == null; at++) {
                mine.setSelection(at);
                idle();
                try {
                    tapItem(mine, "柚币购");
                } catch (AssertionError notShown) {
                    continue;
                }
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        assertEquals("com.quavolix.ecoucoin.ui.CoinMallActivity", next[0].getComponent().getClassName());
        return Robolectric.buildActivity(CoinMallActivity.class, next[0]).setup().get();
    }

    /** Taps the item of a section grid on the me tab that shows the title on the screen. */
    private static void tapItem(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            AdapterView<?> grid = list.getChildAt(i).findViewById(R.id.sectionGridView);
            for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                if (text != null && title.contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                    int position = grid.getFirstVisiblePosition() + k;
                    grid.performItemClick(grid.getChildAt(k), position, grid.getItemIdAtPosition(position));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no item " + title + " shown on the me tab");
    }

    /** Whether the page's sign bar is on the screen with the word on its button and the coins. */
    private static boolean signBarShows(Activity page, String button, String coins) {
        TextView sign = page.findViewById(com.oblatia.ecobase.R.id.btn_sign);
        TextView coin = page.findViewById(com.oblatia.ecobase.R.id.tv_sign_coin);
        return sign != null && coin != null && onScreen(sign) && onScreen(coin)
                && button.contentEquals(sign.getText()) && coins.contentEquals(coin.getText());
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
