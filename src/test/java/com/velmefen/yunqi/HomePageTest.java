package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.widget.im.HRecyclerView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pregnancy home page (first tab) shows today's week and the baby's change from the program's
 * own data, and its day strip, the header's week and the date agree; a tap on another day shows
 * that day and asks for that day's data; the tools module's "more" opens the tools screen. The server sends no day data (no
 * article), only the module list, which the page has no other source for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomePageTest {

    private static final String MODULES = "{\"module\":[{\"dataType\":20,\"name\":\"tools\",\"is_title\":0,\"is_row\":0,"
            + "\"list\":{\"assistantDatas\":[]}}]}";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void showsTheDayAnotherDayAndOpensTheTools() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        StartApp.server.createContext("/api", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            byte[] body = MODULES.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            assertEquals(0, tabHost.getCurrentTab());
            View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
            HRecyclerView strip = page.findViewById(R.id.crv_tab);
            ViewPager header = page.findViewById(R.id.headViewPager);
            TextView date = page.findViewById(R.id.tvDate);

            // Due in 140 days: 140 days pregnant, week 20.
            int today = strip.getSelectedPosition();
            assertEquals(today, header.getCurrentItem());
            assertEquals("孕20周", selectedTab(strip).getText().toString());
            assertDay(header, "140", "孕20周0天", selectedTab(strip));
            assertTrue(date.getText().toString().startsWith(monthDay(0)));
            // the day's modules are asked for in the background
            StartApp.idleUntil(() -> lastDayAsked(asked).startsWith("gestation_info=140&is_today=1&"));
            assertTrue(asked.toString(), lastDayAsked(asked).startsWith("gestation_info=140&is_today=1&"));

            tabAt(strip, today + 2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            for (int i = 0; i < 600 && !lastDayAsked(asked).startsWith("gestation_info=142&"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(today + 2, strip.getSelectedPosition());
            assertEquals(today + 2, header.getCurrentItem());
            assertDay(header, "138", "孕20周2天", selectedTab(strip));
            assertTrue(date.getText().toString().startsWith(monthDay(2)));
            assertTrue(asked.toString(), lastDayAsked(asked).startsWith("gestation_info=142&"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.to_today_period).getVisibility());

            ListView list = page.findViewById(R.id.refreshListView);
            // the modules the server answers for the day are listed once its answer is in
            StartApp.idleUntil(() -> {
                list.setSelection(1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return page.findViewById(R.id.tvTopMore) != null && page.findViewById(R.id.tvTopMore).isShown();
            });
            View more = page.findViewById(R.id.tvTopMore);
            assertTrue("the tools module shows its more", more.isShown());
            more.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity", next.getComponent().getClassName());
            Activity tools = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(tools.isFinishing());
            assertTrue(tools.findViewById(com.oblatia.framework.ui.R.id.base_content).isShown());
        } finally {
            StartApp.server.removeContext("/api");
        }
    }

    /** The header page in view shows the count down and the baby's change of the day the tab names. */
    private static void assertDay(ViewPager header, String countDown, String week, TextView tab) {
        View shown = null;
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i).getLeft() == header.getScrollX()) {
                shown = header.getChildAt(i);
            }
        }
        assertEquals(countDown, ((TextView) shown.findViewById(R.id.tv_count_down)).getText().toString());
        String change = ((TextView) shown.findViewById(R.id.tv_baby_tips_tag)).getText().toString();
        assertTrue(change, change.contains(week));
        assertTrue(tab.getText() + " / " + change, change.contains(tab.getText()));
    }

    private static String lastDayAsked(List<String> asked) {
        String day = "";
        for (String query : asked) {
            if (query.startsWith("gestation_info=")) {
                day = query;
            }
        }
        return day;
    }

    private static TextView selectedTab(HRecyclerView strip) {
        return tabAt(strip, strip.getSelectedPosition());
    }

    private static TextView tabAt(HRecyclerView strip, int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            if (Integer.valueOf(position).equals(item.getTag(R.id.tag_position))) {
                return item.findViewById(R.id.tv_tab);
            }
        }
        throw new AssertionError("no tab for day " + position);
    }

    private static String monthDay(int daysOn) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysOn);
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日";
    }
}
