package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Can-eat, opened as the tools page opens it (xiyou://caneat), against the server's data: the
 * categories and the recommended food, each food row labelled with the pregnant woman's verdict; a
 * category lists its own foods; a food opens with its verdicts; the search box, typed in, suggests
 * the foods whose name holds the word; a search for a food's name finds it (and, being the only
 * one, opens it), and one for a word that names no food finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CanEatTest {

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
    public void categoriesSearchAndDetailShowThePregnantVerdict() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://caneat");
        entry.setTitle("能不能吃");
        entry.setStrJumpTag("h_tab");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Activity home = follow(CanEatOrDoHomeActivity.class);
        ListView homeList = ((PullToRefreshListView) home.findViewById(R.id.pull_list_view)).getRefreshableView();
        StartApp.idleUntil(() -> "[主食, 水果, 海鲜]".equals(texts(homeList, R.id.category_text).toString())
                && "[苹果]".equals(texts(homeList, R.id.title).toString()));
        assertEquals("[主食, 水果, 海鲜]", texts(homeList, R.id.category_text).toString());
        assertEquals("[苹果]", texts(homeList, R.id.title).toString());
        assertEquals("the row tells whose verdict it is", "[孕妇]", texts(homeList, R.id.yunfu).toString());

        // the fruit: its own foods only
        GridView categories = home.findViewById(R.id.gridviewEx);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Activity fruit = follow(CanEatOrDoSearchActivity.class);
        ListView foods = ((PullToRefreshListView) fruit.findViewById(R.id.pulllistview)).getRefreshableView();
        StartApp.idleUntil(() -> "[苹果, 榴莲]".equals(texts(foods, R.id.title).toString()));
        assertEquals("[苹果, 榴莲]", texts(foods, R.id.title).toString());
        assertEquals("[孕妇, 孕妇]", texts(foods, R.id.yunfu).toString());
        assertNull("a 水果 page shows no search bar", OnScreen.find(fruit.getWindow().getDecorView(), "搜索"));

        foods.performItemClick(foods.getChildAt(0), 0, 0);
        Activity apple = follow(CanEatDetailActivity.class);
        View states = apple.findViewById(R.id.foodStateListView);
        StartApp.idleUntil(() -> texts(states, R.id.tvDes).contains("孕妈可以吃苹果"));
        assertEquals("[孕妇, 产妇, 哺乳, 宝宝]", texts(states, R.id.tvTitle).toString());
        assertEquals("[适宜, 适宜, 适宜, 适宜]", texts(states, R.id.tvState).toString());
        assertEquals("孕妈可以吃苹果", texts(states, R.id.tvDes).get(0));
        // its 营养成分, a nutrient and its amount in each cell
        View nutrients = apple.findViewById(R.id.nutritional_ingredient_gridview);
        assertEquals("[热量, 蛋白质, 脂肪, 碳水化合物, 膳食纤维, 维生素C]", texts(nutrients, R.id.nutritional_name).toString());
        assertEquals("[52千卡, 0.3克, 0.2克, 13.8克, 2.4克, 4.6毫克]", texts(nutrients, R.id.nutritional_weight).toString());
        // its big picture, the server's (orange), over the page's grey
        ImageView picture = apple.findViewById(R.id.big_pic);
        StartApp.idleUntil(() -> middleColour(picture) == 0xfff6c28b);
        assertEquals(0xfff6c28b, middleColour(picture));

        // a search for a food's name: the one food found opens at once
        home.findViewById(R.id.drlSearchHead).performClick();
        Activity search = follow(CanEatOrDoSearchActivity.class);
        // the search box takes the focus a moment after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText word = search.findViewById(R.id.editSearch);
        // the keyboard's search key searches once, also where the cleared box takes the focus back (Android before 9)
        search.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        boolean refocus = ReflectionHelpers.getStaticField(View.class, "sAlwaysAssignFocus");
        ReflectionHelpers.setStaticField(View.class, "sAlwaysAssignFocus", true);
        int toasts = ShadowToast.shownToastCount();
        try {
            word.onEditorAction(word.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(View.class, "sAlwaysAssignFocus", refocus);
        }
        assertEquals("an empty box is told once", "1 请输入搜索内容", (ShadowToast.shownToastCount() - toasts) + " "
                + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText());
        word.setText("榴莲");
        View suggestions = search.findViewById(R.id.lv_instant);
        StartApp.idleUntil(() -> "[榴莲]".equals(texts(suggestions, R.id.tv_title).toString()));
        assertEquals("the food whose name holds the word is suggested", "[榴莲]", texts(suggestions, R.id.tv_title).toString());
        TextView suggested = (TextView) OnScreen.shown(suggestions, "榴莲");
        StartApp.idleUntil(() -> !suggested.isLayoutRequested());
        assertTrue(suggested.getText() + " has room for its words: " + suggested.getLayout().getHeight() + " + padding " + suggested.getPaddingTop() + "+"
                + suggested.getPaddingBottom() + " in " + suggested.getHeight() + "px",
                suggested.getLayout().getHeight() + suggested.getPaddingTop() + suggested.getPaddingBottom() <= suggested.getHeight());
        // 搜索 shows whole: its button holds a line of its word inside its padding
        TextView go = (TextView) OnScreen.shown(search.getWindow().getDecorView(), "搜索");
        Rect goAt = new Rect();
        assertTrue("搜索 shows whole", go.getGlobalVisibleRect(goAt) && goAt.height() == go.getHeight()
                && go.getHeight() - go.getTotalPaddingTop() - go.getTotalPaddingBottom() >= go.getLineHeight());
        OnScreen.tapAt(go);
        StartApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity durian = follow(CanEatDetailActivity.class);
        View durianStates = durian.findViewById(R.id.foodStateListView);
        StartApp.idleUntil(() -> texts(durianStates, R.id.tvDes).contains("糖分高，孕妈少吃"));
        assertEquals("[孕妇, 产妇, 哺乳, 宝宝]", texts(durianStates, R.id.tvTitle).toString());
        assertEquals("慎吃", texts(durianStates, R.id.tvState).get(0));

        // a word that names no food
        word.setText("火锅");
        OnScreen.tapAt(go);
        StartApp.idleUntil(() -> shows(search.getWindow().getDecorView(), "没有相关内容"));
        assertTrue("nothing is found", shows(search.getWindow().getDecorView(), "没有相关内容"));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.pulllistview)).getRefreshableView();
        assertEquals("[]", texts(found, R.id.title).toString());
        assertNull("no food opens", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static Activity follow(Class<? extends Activity> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return screen;
    }

    private static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }

    /** The colour at the middle of the view as it draws. */
    private static int middleColour(ImageView view) {
        Bitmap drawn = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /** Texts of the shown views with this id, in order. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<String>();
        collect(view, id, found);
        return found;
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
