package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity;
import com.velmefen.yunqi.OnScreen;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Common problems (妈妈知道), tapped on the tools page in her mode's tools, against the
 * server's data: the pregnant user's page lists her mode's categories with their words, and a word
 * opens with its own tips.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CommonProblemTest {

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
    public void categoriesListTheirWordsAndAWordItsTips() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolsTestEnv.tapOnTheToolsPage(main, 0, "妈妈知道");
        Activity problems = follow(CommonProblemActivity.class);
        ViewPager modes = problems.findViewById(R.id.viewpager);
        StartApp.idleUntil(() -> "[孕吐, 腿抽筋, 唐筛]".equals(texts(shownPage(modes), R.id.tvItem).toString()));
        assertEquals("怀孕", modes.getAdapter().getPageTitle(modes.getCurrentItem()));
        assertEquals("[孕期不适, 产检]", texts(shownPage(modes), R.id.item_circle_title).toString());
        assertEquals("[孕吐, 腿抽筋, 唐筛]", texts(shownPage(modes), R.id.tvItem).toString());
        // at the top of the list its own headings show, with no sticky bar over the first
        assertEquals("[孕期不适, 产检]", texts(shownPage(modes), R.id.tv_category_name).toString());
        // the left column's words show whole, and the selected one's mark stands beside its word, not over it
        ViewGroup left = shownPage(modes).findViewById(R.id.lv_left);
        int marks = 0;
        for (int i = 0; i < left.getChildCount(); i++) {
            TextView title = left.getChildAt(i).findViewById(R.id.item_circle_title);
            View mark = left.getChildAt(i).findViewById(R.id.ivArrow);
            Rect titleAt = new Rect();
            Rect markAt = new Rect();
            assertTrue(title.getText() + " shows whole", title.getGlobalVisibleRect(titleAt)
                    && titleAt.width() == title.getWidth() && titleAt.height() == title.getHeight());
            marks += mark.isShown() ? 1 : 0;
            assertFalse(title.getText() + " lies under the mark", mark.isShown() && mark.getGlobalVisibleRect(markAt) && Rect.intersects(titleAt, markAt));
        }
        assertEquals("the selected category has its mark", 1, marks);

        find(shownPage(modes), R.id.tvItem, "孕吐").performClick();
        Activity tips = follow(CommonProblemTipActivity.class);
        View list = tips.findViewById(R.id.problem_tip_list);
        StartApp.idleUntil(() -> "[孕吐严重怎么办, 孕吐什么时候结束]".equals(texts(list, R.id.tvtitle).toString()));
        assertEquals("[孕吐严重怎么办, 孕吐什么时候结束]", texts(list, R.id.tvtitle).toString());
        OnScreen.shown(list, "少食多餐，吃清淡的食物");
    }

    /** The shown view with this id that says this. */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
