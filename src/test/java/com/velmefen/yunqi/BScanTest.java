package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.ui.main.BchaoAndSiwei;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The B-scan sheet, opened at week 20 as the program opens it from a checkup, against the server's
 * data: the items the server lists for the day, each with the week's reference range.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class BScanTest {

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
    public void theWeeksItemsShowTheirRanges() throws Exception {
        Activity main = StartApp.startFromLauncher();
        PregnancyToolDock.enterToolActivity.startBScan(main, 20);
        ViewPager weeks = follow(BScanActivity.class).get().findViewById(R.id.viewPager);
        StartApp.idleUntil(() -> texts(shownPage(weeks), R.id.name).size() == 5);
        // in the sheet's own order of the items
        assertEquals("[腹围(AC), 羊水指数(AFI), 双顶径(BPD), 股骨长(FL), 头围(HC)]", texts(shownPage(weeks), R.id.name).toString());
        assertEquals("[13.98-16.42cm, 8.00-18.00cm, 4.32-5.08cm, 3.04-3.56cm, 16.10-18.90cm]", texts(shownPage(weeks), R.id.rangValue).toString());
    }

    /** B超单 tapped on the tools page opens at her week (20); the week she taps shows its own items and ranges. */
    @Test
    public void fromTheToolsPageAWeekTappedShowsItsRanges() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolsTestEnv.tapOnTheToolsPage(main, 0, "B超单");
        Activity sheet = follow(BScanActivity.class).get();
        ViewPager weeks = sheet.findViewById(R.id.viewPager);
        StartApp.idleUntil(() -> OnScreen.find(shownPage(weeks), "孕20周B超单解读") != null);
        OnScreen.tap(sheet.findViewById(R.id.slidingTab), "24周");
        StartApp.idleUntil(() -> OnScreen.find(shownPage(weeks), "孕24周B超单解读") != null);
        OnScreen.shown(shownPage(weeks), "孕24周B超单解读");
        assertEquals("[腹围(AC), 羊水指数(AFI), 双顶径(BPD), 股骨长(FL), 头围(HC)]", texts(shownPage(weeks), R.id.name).toString());
        assertEquals("[17.85-20.95cm, 8.00-18.00cm, 5.43-6.37cm, 4.05-4.75cm, 20.33-23.87cm]", texts(shownPage(weeks), R.id.rangValue).toString());
        // a week between two checkups has its items and ranges too
        OnScreen.tap(sheet.findViewById(R.id.slidingTab), "23周");
        StartApp.idleUntil(() -> OnScreen.find(shownPage(weeks), "孕23周B超单解读") != null);
        OnScreen.shown(shownPage(weeks), "孕23周B超单解读");
        assertEquals("[16.88-19.82cm, 8.00-18.00cm, 5.15-6.05cm, 3.80-4.46cm, 19.27-22.63cm]", texts(shownPage(weeks), R.id.rangValue).toString());
        // early on a scan measures the 头臀长
        OnScreen.tap(sheet.findViewById(R.id.slidingTab), "8周");
        StartApp.idleUntil(() -> OnScreen.find(shownPage(weeks), "孕8周B超单解读") != null);
        OnScreen.shown(shownPage(weeks), "孕8周B超单解读");
        assertEquals("[头臀长(CRL)]", texts(shownPage(weeks), R.id.name).toString());
        assertEquals("[1.47-1.73cm]", texts(shownPage(weeks), R.id.rangValue).toString());
    }

    /** 产检 on the tools page: a B-scan item of the checkup's grid opens its page, with what it is, the checkup's range and its readings. */
    @Test
    public void aCheckupsBScanItemShowsItsPage() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolsTestEnv.tapOnTheToolsPage(main, 0, "产检");
        ViewPager checkups = follow(AntenatalCareActivity.class).get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> OnScreen.find(shownPage(checkups).findViewById(R.id.tool_bscan_girvView), "双顶径") != null);
        OnScreen.tap(shownPage(checkups).findViewById(R.id.tool_bscan_girvView), "双顶径");
        Activity item = follow(BScanDetailActivity.class).get();
        View page = item.findViewById(R.id.describle).getRootView();
        OnScreen.shown(page, "胎头左右两侧最宽处的长度");
        OnScreen.shown(page, "4.32-5.08cm");
        OnScreen.shown(page, "小于4.32cm");
        OnScreen.shown(page, "解读：头部偏小，注意营养");
        OnScreen.shown(page, "大于5.08cm");
        OnScreen.shown(page, "解读：头部偏大，听医生的建议复查");
        // no pictures: no room is left for them
        assertFalse(item.findViewById(R.id.viewpager).isShown());
    }

    /** The week's pictures open on the B超 picture alone; 四维 swaps it for the 3D one. */
    @Test
    public void theWeeksPicturesOpenOnTheBScanAlone() throws Exception {
        Activity main = StartApp.startFromLauncher();
        main.startActivity(new Intent(main, BchaoAndSiwei.class).putExtra("week", 20));
        Activity pictures = follow(BchaoAndSiwei.class).get();
        ViewPager weeks = pictures.findViewById(com.velmefen.yunqi.R.id.vpBaby);
        assertTrue(shownPage(weeks).findViewById(com.velmefen.yunqi.R.id.llImageBchao).isShown());
        assertFalse(shownPage(weeks).findViewById(com.velmefen.yunqi.R.id.llImageVideo).isShown());
        OnScreen.tap(pictures.findViewById(com.velmefen.yunqi.R.id.rg_baby_item), "四维");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shownPage(weeks).findViewById(com.velmefen.yunqi.R.id.llImageBchao).isShown());
        assertTrue(shownPage(weeks).findViewById(com.velmefen.yunqi.R.id.llImageVideo).isShown());
    }

    /** The pager's page that is shown: the one whose left edge is at the pager's scroll. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page is shown");
    }

    private static <T extends Activity> ActivityController<T> follow(Class<T> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Texts of the shown views with this id, in order. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<String>();
        collect(view, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
