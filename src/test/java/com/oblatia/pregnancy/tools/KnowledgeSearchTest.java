package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge, opened as the tools page opens it (xiyou://knowledge), against the server's data: the
 * pregnant user's page lists the tips of her mode's categories; its search box, typed in, suggests
 * the tips whose title holds the word; its search finds them, and nothing for a word that none holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class KnowledgeSearchTest {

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
    public void searchFindsTheTipsThatHoldTheWord() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://knowledge");
        entry.setTitle("知识库");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Activity knowledge = follow(KnowledgeActivity.class);
        ViewPager modes = knowledge.findViewById(R.id.viewpager);
        StartApp.idleUntil(() -> texts(shownPage(modes), R.id.tvtitle).size() == 4);
        assertEquals("怀孕", modes.getAdapter().getPageTitle(modes.getCurrentItem()));
        assertEquals("[孕20周吃什么, 孕期补钙吃什么, 唐氏筛查要空腹吗, B超单怎么看]", texts(shownPage(modes), R.id.tvtitle).toString());

        knowledge.findViewById(R.id.ivSearch).performClick();
        Activity search = follow(KnowledgeSearchActivity.class);
        // the search box takes the focus a moment after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText word = search.findViewById(R.id.editSearch);
        word.setText("补钙");
        View suggestions = search.findViewById(R.id.lv_instant);
        StartApp.idleUntil(() -> "[孕期补钙吃什么]".equals(texts(suggestions, R.id.tv_title).toString()));
        assertEquals("the tip whose title holds the word is suggested", "[孕期补钙吃什么]", texts(suggestions, R.id.tv_title).toString());
        search.findViewById(R.id.btnSearch).performClick();
        View results = search.findViewById(R.id.pulllistview);
        StartApp.idleUntil(() -> "[孕期补钙吃什么]".equals(texts(results, R.id.tvtitle).toString()));
        assertEquals("[孕期补钙吃什么]", texts(results, R.id.tvtitle).toString());
        assertEquals("[牛奶、豆腐和虾皮都含钙]", texts(results, R.id.tvcontent).toString());

        word.setText("火锅");
        search.findViewById(R.id.btnSearch).performClick();
        StartApp.idleUntil(() -> shows(search.getWindow().getDecorView(), "没有相关内容"));
        assertTrue("nothing is found", shows(search.getWindow().getDecorView(), "没有相关内容"));

        // 备孕's 查看更多备孕知识 lists its category under the page's own search bar, whose 搜索 has room for its words
        OnScreen.tap(knowledge.getWindow().getDecorView(), "备孕");
        StartApp.idleUntil(() -> OnScreen.find(shownPage(modes), "查看更多备孕知识") != null);
        OnScreen.tap(shownPage(modes), "查看更多备孕知识");
        Activity category = follow(KnowledgeSearchActivity.class);
        TextView go = category.findViewById(R.id.btnSearch);
        StartApp.idleUntil(() -> !go.isLayoutRequested());
        assertTrue(go.getText() + " has room for its words: " + go.getLayout().getHeight() + " + padding " + go.getPaddingTop() + "+"
                + go.getPaddingBottom() + " in " + go.getHeight() + "px",
                go.getLayout().getHeight() + go.getPaddingTop() + go.getPaddingBottom() <= go.getHeight());
        // typed in, the bar stays above the suggestions, so the word can be finished and searched
        EditText inPage = category.findViewById(R.id.editSearch);
        inPage.setText("叶");
        StartApp.idleUntil(() -> !texts(category.findViewById(R.id.lv_instant), R.id.tv_title).isEmpty());
        assertTrue("the bar is still shown after a word is typed", inPage.isShown() && go.isShown());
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
