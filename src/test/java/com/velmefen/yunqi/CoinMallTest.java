package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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
 * The coin mall (柚币购 on the me tab, route /youbi): with no data from the server it shows its retry
 * page and a tap asks again; once the server gives the mall its items show, and a tap on one opens
 * the page it links to without the mall asking the server anything.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CoinMallTest {

    /** The mall as its parser (Gson into CoinMallModel) reads it: one group with one coin item. */
    private static final String MALL = "{\"header_title\":\"柚币商城\",\"item_list\":[{\"update_msg\":\"\","
            + "\"item_list\":[{\"id\":7,\"name\":\"待产包\",\"item_type\":3,\"need_coin_amount\":300,"
            + "\"redirect_url\":\"oblatia:///youbi/session\"}]}]}";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void mallRetriesThenShowsItsItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> asked = new CopyOnWriteArrayList<>();
        final AtomicReference<String> mall = new AtomicReference<>();
        StartApp.server.createContext("/tae_coin", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            String json = mall.get();
            if (json == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = json.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            tabHost.getTabWidget().getChildTabViewAt(4).performClick();
            idle();
            View page = ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
            ListView mine = page.findViewById(R.id.listView);
            // the me tab's sections come from a background task
            StartApp.idleUntil(() -> mine.getCount() > 1);
            // the sections may still be laid out anew: tapped once shown
            StartApp.idleUntil(() -> { tapItem(mine, "柚币购"); return true; });
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals("com.quavolix.ecoucoin.ui.CoinMallActivity", next.getComponent().getClassName());
            Activity coinMall = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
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

            mall.set(MALL);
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

            int asks = asked.size();
            item.performClick();
            idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNotNull("the item opens the page it links to", opened);
            assertEquals("com.quavolix.ecoucoin.ui.SpecialConcertActivity", opened.getComponent().getClassName());
            assertEquals(asks, asked.size());
        } finally {
            StartApp.server.removeContext("/tae_coin");
        }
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
