package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home page's header opens the baby's change and the mother's change of today's week (week 20,
 * due in 140 days) and shows that week's page, its tab scrolled into view: the baby's growth from the server (another
 * week tapped shows its own, with its picture), the mother's tips. The header's tap areas show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomeBabyTest {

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
    public void theBabysChangeShowsTheWeek() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        assertTappable(screen, R.id.rlPersonalPhotoBg);
        Activity baby = open(screen, R.id.rlinfo);
        assertEquals(20, baby.getIntent().getIntExtra("week", 0));
        // the week's growth from the server (data/home.json: its row of the growth table)
        StartApp.idleUntil(() -> "身长25.6厘米，体重300克".equals(((TextView) shownPage(baby).findViewById(R.id.tvBabySize)).getText().toString()));
        TextView description = shownPage(baby).findViewById(R.id.tvBabyDescription);
        assertTrue(description.isShown());
        assertEquals("宝宝能听到你的声音了", description.getText().toString());
        assertEquals("身长25.6厘米，体重300克", ((TextView) shownPage(baby).findViewById(R.id.tvBabySize)).getText().toString());
        // the size has its label at its left (宝宝大小)
        View size = shownPage(baby).findViewById(R.id.tvBabySize);
        View label = OnScreen.shown(shownPage(baby), "宝宝大小");
        int[] sizeAt = new int[2];
        int[] labelAt = new int[2];
        size.getLocationOnScreen(sizeAt);
        label.getLocationOnScreen(labelAt);
        assertTrue("宝宝大小 left of the size", labelAt[0] + label.getWidth() <= sizeAt[0]
                && labelAt[1] < sizeAt[1] + size.getHeight() && labelAt[1] + label.getHeight() > sizeAt[1]);
        // the week's tab is scrolled into view on the strip
        View strip = baby.findViewById(R.id.slidingTabLayout);
        StartApp.idleUntil(() -> wholeInView(OnScreen.find(strip, "20周")));
        assertTrue("20周 shows on the strip", wholeInView(OnScreen.shown(strip, "20周")));
        // another week tapped on the strip shows its own growth, and its picture loads (data/img/growth_2.png's colour)
        ViewPager weeks = baby.findViewById(R.id.viewPager);
        OnScreen.tap(strip, "18周");
        StartApp.idleUntil(() -> weeks.getCurrentItem() == 18 && centreColour(shownPage(weeks).findViewById(R.id.livFruitIcon)) == 0xffb5ead7);
        assertEquals("身长14.2厘米，体重190克", ((TextView) shownPage(weeks).findViewById(R.id.tvBabySize)).getText().toString());
        assertEquals("开始踢腿、翻身，胎动越来越多", ((TextView) shownPage(weeks).findViewById(R.id.tvBabyDescription)).getText().toString());
        assertEquals("18周's picture loads", 0xffb5ead7, centreColour(shownPage(weeks).findViewById(R.id.livFruitIcon)));
    }

    /** The colour that the view draws at its centre. */
    private static int centreColour(View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean wholeInView(View view) {
        Rect seen = new Rect();
        return view != null && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth();
    }

    @Test
    public void theMothersChangeShowsTheWeeksTips() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Activity mother = open(screen, R.id.llMotherTips);
        // the week's tips come from the server (data/home.json: the 21st week, 孕20周): the page is
        // read once it shows them
        StartApp.idleUntil(() -> hasText(shownPage(mother), "腰酸"));
        View page = shownPage(mother);
        assertEquals(mother.getIntent().getStringExtra("introduce"), ((TextView) page.findViewById(R.id.describel)).getText().toString());
        assertTrue(page.findViewById(R.id.listView).isShown());
        assertTrue("the week's tips from the server", hasText(page, "腰酸"));

        // another week tapped on the strip shows its own tips (22周 asks for the 23rd week)
        ViewPager weeks = mother.findViewById(R.id.viewPager);
        OnScreen.tap(mother.findViewById(R.id.slidingTabLayout), "22周");
        StartApp.idleUntil(() -> weeks.getCurrentItem() == 22 && hasText(shownPage(weeks), "腹部皮肤绷紧"));
        assertTrue("22周's tips from the server", hasText(shownPage(weeks), "腹部皮肤绷紧"));
    }

    /** Clicks the view (shown, with a size) of the home header's page of today and starts the screen it asks for. */
    private static Activity open(Activity screen, int id) throws Exception {
        assertTappable(screen, id);
        headerPage(screen).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return opened;
    }

    /** The view of the home header's page of today is shown, with a size to tap. */
    private static void assertTappable(Activity screen, int id) {
        View view = headerPage(screen).findViewById(id);
        assertTrue(view.getResources().getResourceEntryName(id) + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    private static View headerPage(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        View home = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        return shownPage((ViewPager) home.findViewById(R.id.headViewPager));
    }

    private static View shownPage(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(20, pager.getCurrentItem());
        return shownPage(pager);
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
