package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.velmefen.yunqi.StartApp;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Can-do, opened as the tools page opens it (xiyou://cando), against the server's data: the
 * categories and the recommended act; a category lists its own acts, all of them and, on its
 * "能做" tab, those allowed; an act opens with its verdict; the search box, typed in, suggests the
 * acts whose name holds the word; a search for an act's name finds it (and, being the only one,
 * opens it), and one for a word that names no act finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CanDoTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void categoryTabsSearchAndDetailShowTheVerdict() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://cando");
        entry.setTitle("能不能做");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Activity home = follow(CanEatOrDoHomeActivity.class);
        ListView homeList = ((PullToRefreshListView) home.findViewById(R.id.pull_list_view)).getRefreshableView();
        StartApp.idleUntil(() -> "[运动, 生活]".equals(texts(homeList, R.id.category_text).toString())
                && "[散步]".equals(texts(homeList, R.id.title).toString()));
        assertEquals("[运动, 生活]", texts(homeList, R.id.category_text).toString());
        assertEquals("[散步]", texts(homeList, R.id.title).toString());

        // sport: its own acts, then those allowed
        GridView categories = home.findViewById(R.id.gridviewEx);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Activity sport = follow(CanDoListActivity.class);
        ViewPager tabs = sport.findViewById(R.id.pager);
        StartApp.idleUntil(() -> "[散步, 跑步]".equals(texts(shownPage(tabs), R.id.title).toString()));
        assertEquals("全部", tabs.getAdapter().getPageTitle(0));
        assertEquals("[散步, 跑步]", texts(shownPage(tabs), R.id.title).toString());
        assertEquals("能做", tabs.getAdapter().getPageTitle(1));
        tabs.setCurrentItem(1, false);
        StartApp.idleUntil(() -> "[散步]".equals(texts(shownPage(tabs), R.id.title).toString()));
        assertEquals("[散步]", texts(shownPage(tabs), R.id.title).toString());

        ListView allowed = ((PullToRefreshListView) shownPage(tabs).findViewById(R.id.pulllistview)).getRefreshableView();
        allowed.performItemClick(allowed.getChildAt(0), 0, 0);
        Activity walk = follow(CanDoDetailActivity.class);
        StartApp.idleUntil(() -> "能做".equals(((TextView) walk.findViewById(R.id.titleDes)).getText().toString()));
        assertEquals("孕期可以散步吗", ((TextView) walk.findViewById(R.id.title)).getText().toString());
        assertEquals("能做", ((TextView) walk.findViewById(R.id.titleDes)).getText().toString());
        assertEquals("每天散步半小时，有助于顺产", ((TextView) walk.findViewById(R.id.text_des)).getText().toString());

        // a search for an act's name: the one act found opens at once
        home.findViewById(R.id.drlSearchHead).performClick();
        Activity search = follow(CanEatOrDoSearchActivity.class);
        // the search box takes the focus a moment after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText word = search.findViewById(R.id.editSearch);
        word.setText("染发");
        View suggestions = search.findViewById(R.id.lv_instant);
        StartApp.idleUntil(() -> "[染发]".equals(texts(suggestions, R.id.tv_title).toString()));
        assertEquals("the act whose name holds the word is suggested", "[染发]", texts(suggestions, R.id.tv_title).toString());
        search.findViewById(R.id.btnSearch).performClick();
        StartApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity dye = follow(CanDoDetailActivity.class);
        StartApp.idleUntil(() -> "不能做".equals(((TextView) dye.findViewById(R.id.titleDes)).getText().toString()));
        assertEquals("孕期可以染发吗", ((TextView) dye.findViewById(R.id.title)).getText().toString());
        assertEquals("不能做", ((TextView) dye.findViewById(R.id.titleDes)).getText().toString());

        // a word that names no act
        word.setText("潜水");
        search.findViewById(R.id.btnSearch).performClick();
        StartApp.idleUntil(() -> shows(search.getWindow().getDecorView(), "没有相关内容"));
        assertTrue("nothing is found", shows(search.getWindow().getDecorView(), "没有相关内容"));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.pulllistview)).getRefreshableView();
        assertEquals("[]", texts(found, R.id.title).toString());
        assertNull("no act opens", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** An act opened by its id alone, as a link that carries no title opens it, shows the act. */
    @Test
    public void actOpenedWithoutTitleShowsTheVerdict() throws Exception {
        StartApp.startFromLauncher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanDoDetailActivity.class);
        intent.putExtra(CanDoDetailActivity.EXTRA_ID, 20);
        Activity walk = Robolectric.buildActivity(CanDoDetailActivity.class, intent).setup().get();
        StartApp.idleUntil(() -> "能做".equals(((TextView) walk.findViewById(R.id.titleDes)).getText().toString()));
        assertEquals("孕期可以散步吗", ((TextView) walk.findViewById(R.id.title)).getText().toString());
        assertEquals("能做", ((TextView) walk.findViewById(R.id.titleDes)).getText().toString());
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

    private static Activity follow(Class<? extends Activity> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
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

    /** Whether a shown text view says this. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
