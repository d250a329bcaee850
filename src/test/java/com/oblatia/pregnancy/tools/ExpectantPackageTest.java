package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageAddActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailActivity;
import com.oblatia.sdk.common.task.TaskManager;
import com.velmefen.yunqi.OnScreen;
import com.velmefen.yunqi.StartApp;
import com.velmefen.yunqi.TopicPublishTest;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The expectant package (待产包), opened as the tools page opens it (xiyou://musthave) by the
 * server's mother, signed in: each tab lists her own items from the server; an item ticked is kept
 * by the server, and the screen opened anew shows it ticked, as the server sends it back; the items
 * to add from come from the server, those she has marked added; an item opened shows what it is
 * for and her number of it, as the server sends them for that item, and a picture she picks for it
 * shows in its cell, also when the page is opened again. A new user's item of her own (a name, as
 * 妈妈物品) is kept by the server with its id, and the package opened anew lists it; signed in, one
 * reads 1个 in the list that comes back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ExpectantPackageTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        ReflectionHelpers.callStaticMethod(StartApp.class, "newProcess");
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void anItemTickedIsKeptAndComesBack() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolsTestEnv.signInAsTheServersMother();
        ActivityController<? extends Activity> first = open(main);
        ViewPager tabs = first.get().findViewById(R.id.pager);
        TextView ready = first.get().findViewById(R.id.tv_statics_num);
        StartApp.idleUntil(() -> "[待产卫生巾, 哺乳文胸, 产妇拖鞋]".equals(texts(shownPage(tabs), R.id.tv_name).toString())
                && "妈妈已备0件".equals(ready.getText().toString()));
        assertEquals("[待产卫生巾, 哺乳文胸, 产妇拖鞋]", texts(shownPage(tabs), R.id.tv_name).toString());
        assertEquals("妈妈已备0件", ready.getText().toString());

        row(shownPage(tabs), "哺乳文胸").findViewById(R.id.tv_state).performClick();
        // a first tick scrolls the list down and then says so, 0.5 s and 0.7 s on, while the page is open
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StartApp.idleUntil(() -> "妈妈已备1件".equals(ready.getText().toString()));
        assertEquals("妈妈已备1件", ready.getText().toString());
        // the server keeps it
        StartApp.idleUntil(() -> prepared("哺乳文胸") == 1);
        assertEquals(1, prepared("哺乳文胸"));
        assertEquals(0, prepared("待产卫生巾"));

        tabs.setCurrentItem(1, false);
        StartApp.idleUntil(() -> "[纸尿裤, 婴儿湿巾, 奶瓶]".equals(texts(shownPage(tabs), R.id.tv_name).toString()));
        assertEquals("[纸尿裤, 婴儿湿巾, 奶瓶]", texts(shownPage(tabs), R.id.tv_name).toString());
        first.pause().stop().destroy();

        // opened anew, the mother's package is what the server sends
        ActivityController<? extends Activity> again = open(main);
        ViewPager tabsAgain = again.get().findViewById(R.id.pager);
        TextView readyAgain = again.get().findViewById(R.id.tv_statics_num);
        StartApp.idleUntil(() -> "妈妈已备1件".equals(readyAgain.getText().toString())
                && texts(shownPage(tabsAgain), R.id.tv_name).size() == 3);
        assertEquals("妈妈已备1件", readyAgain.getText().toString());
        assertTrue(texts(shownPage(tabsAgain), R.id.tv_name).toString(), texts(shownPage(tabsAgain), R.id.tv_name).contains("哺乳文胸"));

        // the items to add from: all but the one she has not got are marked added
        again.get().findViewById(R.id.tvRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpectantPackageAddActivity.class.getName(), add.getComponent().getClassName());
        View catalogue = Robolectric.buildActivity(ExpectantPackageAddActivity.class, add).setup().get().getWindow().getDecorView();
        StartApp.idleUntil(() -> texts(catalogue, R.id.tv_name).size() >= 4);
        assertEquals("[待产卫生巾, 哺乳文胸, 产妇拖鞋, 婴儿衣服]", texts(catalogue, R.id.tv_name).subList(0, 4).toString());
        assertEquals("hers is marked added", "[已添加]", texts(addRow(catalogue, "哺乳文胸"), R.id.tvAlreadyAdd).toString());
        assertEquals("one she has not got is not", 0, texts(addRow(catalogue, "婴儿衣服"), R.id.tvAlreadyAdd).size());
        // its add button, tapped where it is drawn, adds it to her package on the server
        com.velmefen.yunqi.OnScreen.tapAt(com.velmefen.yunqi.OnScreen.shown(addRow(catalogue, "婴儿衣服"), "添加"));
        StartApp.idleUntil(() -> serversPackageHas(2, "婴儿衣服"));
        assertTrue("the server keeps it in her package", serversPackageHas(2, "婴儿衣服"));
        again.pause().stop().destroy();
        // her baby's list, as it comes back from the server, reads its number and unit
        ActivityController<? extends Activity> third = open(main);
        ViewPager tabsThird = third.get().findViewById(R.id.pager);
        tabsThird.setCurrentItem(1, false);
        StartApp.idleUntil(() -> texts(shownPage(tabsThird), R.id.tv_name).contains("婴儿衣服"));
        assertEquals("the item added reads its number and unit", "[3套]", texts(row(shownPage(tabsThird), "婴儿衣服"), R.id.tv_num).toString());
        third.pause().stop().destroy();
        // two of hers ready at 86.5 and 39: the totals' larger style is on the count and the price with 元, and has room
        ToolsTestEnv.askServerAsTheMother("/expectant_package_sync", "{\"add\":[{\"package_id\":1,\"is_prep\":1,\"price\":86.5},{\"package_id\":2,\"is_prep\":1,\"price\":39}]}");
        ActivityController<? extends Activity> totals = open(main);
        TextView count = totals.get().findViewById(R.id.tv_statics_num), price = totals.get().findViewById(R.id.tv_statics_price);
        StartApp.idleUntil(() -> price.getText().toString().contains("125.5") && !price.isLayoutRequested() && !count.isLayoutRequested());
        assertEquals(count.getText() + " " + price.getText(), "[2, 125.5元]", Arrays.asList(styled(count), styled(price)).toString());
        for (TextView each : new TextView[]{count, price}) {
            assertTrue(each.getText() + " has room: " + each.getLayout().getHeight() + " + padding in " + each.getHeight() + "px",
                    each.getLayout().getHeight() + each.getPaddingTop() + each.getPaddingBottom() <= each.getHeight());
        }
        totals.pause().stop().destroy();
    }

    @Test
    public void anItemOpensWithWhatItIsForAndHerNumber() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolsTestEnv.signInAsTheServersMother();
        ActivityController<? extends Activity> list = open(main);
        ViewPager tabs = list.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> texts(shownPage(tabs), R.id.tv_name).contains("哺乳文胸"));
        row(shownPage(tabs), "哺乳文胸").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the item's screen is started", intent);
        assertEquals(ExpectantPackageDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExpectantPackageDetailActivity> item = Robolectric.buildActivity(ExpectantPackageDetailActivity.class, intent).setup();
        View screen = item.get().getWindow().getDecorView();
        StartApp.idleUntil(() -> texts(screen, R.id.tvGoodDetialDescrible).size() == 1 && texts(screen, R.id.tvNum).size() == 1);
        assertEquals("what this item is for", "[方便喂奶]", texts(screen, R.id.tvGoodDetialDescrible).toString());
        assertEquals("how many she has of it", "[3]", texts(screen, R.id.tvNum).toString());
        // she picks a picture of the phone through the camera cell, tapped where it is drawn: it shows in that cell
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_P.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ReflectionHelpers.setStaticField(TopicPublishTest.MediaStoreWithPictures.class, "paths", new String[]{file.getPath()});
        Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        View cell = item.get().findViewById(R.id.liTakePic1);
        StartApp.idleUntil(() -> cell.isShown() && cell.getWidth() > 0);
        OnScreen.tapAt(cell);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(PhotoActivity.class, picker).setup().get();
        GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0).findViewById(R.id.iv));
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(album.getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> Math.abs(Color.red(middleColour(cell)) - 0x33) < 24);
        assertEquals("the picture she picked shows in its cell, not the grey placeholder: " + Integer.toHexString(middleColour(cell)),
                0x33, Color.red(middleColour(cell)), 24);
        item.pause().stop().destroy();
        list.pause().stop().destroy();
        // the page opened again (once her package is synced from the list) shows it still, as the server keeps it
        StartApp.idleUntil(() -> !TaskManager.getInstance().isRunning("saveExpectantPackageGoods"));
        ActivityController<? extends Activity> listAgain = open(main);
        ViewPager tabsAgain = listAgain.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> serversPictures("哺乳文胸") == 1 && texts(shownPage(tabsAgain), R.id.tv_name).contains("哺乳文胸"));
        assertEquals("the server keeps her picture", 1, serversPictures("哺乳文胸"));
        row(shownPage(tabsAgain), "哺乳文胸").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ExpectantPackageDetailActivity> itemAgain = Robolectric.buildActivity(ExpectantPackageDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StartApp.idleUntil(() -> {
            View again = itemAgain.get().findViewById(R.id.liTakePic1);
            return again != null && again.isShown() && again.getWidth() > 0 && Math.abs(Color.red(middleColour(again)) - 0x33) < 24;
        });
        View cellAgain = itemAgain.get().findViewById(R.id.liTakePic1);
        assertEquals("opened again, her picture shows in its cell: " + Integer.toHexString(middleColour(cellAgain)),
                0x33, Color.red(middleColour(cellAgain)), 24);
        itemAgain.pause().stop().destroy();
        listAgain.pause().stop().destroy();
    }

    @Test
    public void anItemHeldDownOffersToDeleteItAndOpensNothing() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolsTestEnv.signInAsTheServersMother();
        ActivityController<? extends Activity> list = open(main);
        ViewPager tabs = list.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> texts(shownPage(tabs), R.id.tv_name).contains("哺乳文胸"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a finger held on the item's name, then lifted
        View name = row(shownPage(tabs), "哺乳文胸").findViewById(R.id.tv_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        name.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        name.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the menu offers to delete it", shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertNull("no item screen opens behind the menu", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.pause().stop().destroy();
    }

    /** The part of the view's text in the larger style (its one TextAppearanceSpan). */
    private static String styled(TextView view) {
        Spanned text = (Spanned) view.getText();
        Object[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        return spans.length != 1 ? spans.length + " spans" : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    /** How many pictures the server keeps with the mother's item of this name. */
    private static int serversPictures(String name) {
        try {
            for (Object each : JSON.parseArray(ToolsTestEnv.askServerAsTheMother("/expectant_package_user?item_type=1", null))) {
                if (name.equals(((JSONObject) each).getString("name"))) {
                    JSONArray pictures = ((JSONObject) each).getJSONArray("show_image");
                    return pictures == null ? 0 : pictures.size();
                }
            }
            return 0;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The colour drawn at the middle of the view. */
    private static int middleColour(View view) {
        return ReflectionHelpers.callStaticMethod(AntenatalCareTest.class, "middleColour", ReflectionHelpers.ClassParameter.from(View.class, view));
    }

    @Test
    public void anItemOfHerOwnIsKeptAndListedAgain() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ActivityController<? extends Activity> first = open(main);
        ViewPager tabs = first.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> texts(shownPage(tabs), R.id.tv_name).size() == 3);
        first.get().findViewById(R.id.tvRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ExpectantPackageAddActivity> adding = Robolectric.buildActivity(ExpectantPackageAddActivity.class, add).setup();
        View catalogue = adding.get().getWindow().getDecorView();
        StartApp.idleUntil(() -> texts(catalogue, R.id.tv_name).size() >= 4);
        ((EditText) adding.get().findViewById(R.id.et_name)).setText("产褥垫");
        TextView addLabel = adding.get().findViewById(R.id.tv_add);
        StartApp.idleUntil(() -> !addLabel.isLayoutRequested());
        assertTrue(addLabel.getText() + " has room for its words: " + addLabel.getLayout().getHeight() + " + padding " + addLabel.getPaddingTop() + "+"
                + addLabel.getPaddingBottom() + " in " + addLabel.getHeight() + "px",
                addLabel.getLayout().getHeight() + addLabel.getPaddingTop() + addLabel.getPaddingBottom() <= addLabel.getHeight());
        adding.get().findViewById(R.id.rl_add).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("the menu asks what the item is for", shownText(menu, "妈妈物品"));
        shownText(menu, "妈妈物品").performClick();
        // the server keeps it, with its own id
        StartApp.idleUntil(() -> ownItemId("产褥垫") > 0);
        assertTrue(ownItemId("产褥垫") > 0);
        adding.pause().stop().destroy();
        first.pause().stop().destroy();

        ActivityController<? extends Activity> again = open(main);
        ViewPager tabsAgain = again.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> texts(shownPage(tabsAgain), R.id.tv_name).size() == 4);
        assertTrue(texts(shownPage(tabsAgain), R.id.tv_name).toString(), texts(shownPage(tabsAgain), R.id.tv_name).contains("产褥垫"));
        again.pause().stop().destroy();

        // signed in, her package is the server's list: an item of her own added there reads its number and unit, 1个
        ToolsTestEnv.signInAsTheServersMother();
        ActivityController<? extends Activity> hers = open(main);
        ViewPager herTabs = hers.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> texts(shownPage(herTabs), R.id.tv_name).contains("哺乳文胸"));
        hers.get().findViewById(R.id.tvRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ExpectantPackageAddActivity> herAdding = Robolectric.buildActivity(ExpectantPackageAddActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StartApp.idleUntil(() -> texts(herAdding.get().getWindow().getDecorView(), R.id.tv_name).size() >= 4);
        ((EditText) herAdding.get().findViewById(R.id.et_name)).setText("吸奶器");
        herAdding.get().findViewById(R.id.rl_add).performClick();
        shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "妈妈物品").performClick();
        StartApp.idleUntil(() -> serversPackageHas(1, "吸奶器"));
        herAdding.pause().stop().destroy();
        hers.pause().stop().destroy();
        ActivityController<? extends Activity> hersAgain = open(main);
        ViewPager herTabsAgain = hersAgain.get().findViewById(R.id.pager);
        StartApp.idleUntil(() -> texts(shownPage(herTabsAgain), R.id.tv_name).contains("吸奶器"));
        assertEquals("her own item's number and unit", "[1个]", texts(row(shownPage(herTabsAgain), "吸奶器"), R.id.tv_num).toString());
        hersAgain.pause().stop().destroy();
    }

    /** The package_user_id of the item of this name that the server keeps for a user not signed in, or 0. */
    private static int ownItemId(String name) {
        try {
            URL mine = new URL(System.getProperty("oblatia.http.base") + "/expectant_package_user?item_type=1");
            for (Object each : JSON.parseArray(new String(mine.openStream().readAllBytes(), StandardCharsets.UTF_8))) {
                if (name.equals(((JSONObject) each).getString("name"))) {
                    return ((JSONObject) each).getIntValue("package_user_id");
                }
            }
            return 0;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown text view whose text is this. */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ActivityController<? extends Activity> open(Activity main) throws Exception {
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://musthave");
        entry.setTitle("待产包");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(ExpectantPackageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExpectantPackageActivity.class, intent).setup();
    }

    /** Whether the server has the mother's item of this name ready (is_prep), or -1 when she has none. */
    private static int prepared(String name) {
        try {
            for (Object each : JSON.parseArray(ToolsTestEnv.askServerAsTheMother("/expectant_package_user?item_type=1", null))) {
                if (name.equals(((JSONObject) each).getString("name"))) {
                    return ((JSONObject) each).getIntValue("is_prep");
                }
            }
            return -1;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server lists the item of this name in the mother's package of this type (1 hers, 2 her baby's). */
    private static boolean serversPackageHas(int type, String name) {
        try {
            for (Object each : JSON.parseArray(ToolsTestEnv.askServerAsTheMother("/expectant_package_user?item_type=" + type, null))) {
                if (name.equals(((JSONObject) each).getString("name"))) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown row of the items to add whose name is this. */
    private static View addRow(View screen, String name) {
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.tv_name).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    /** The shown row whose name is this. */
    private static View row(View page, String name) {
        ListView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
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
