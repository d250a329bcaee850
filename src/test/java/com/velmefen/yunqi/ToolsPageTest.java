package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.home.ui.tools.AlbumActivity;
import com.oblatia.pregnancy.home.ui.tools.StroyAlbumActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity;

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
 * The tools page (全部工具), opened as the program opens it, against the server's data: the tools
 * in one group a mode, the pregnant user's group first; a tool tapped opens its screen (the prenatal
 * music and stories their album pages).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ToolsPageTest {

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
    public void theModesToolsAreListedAndOpen() throws Exception {
        Activity main = StartApp.startFromLauncher();
        PregnancyToolDock.enterToolActivity.startHomeTools(main);
        Activity tools = follow(HomeToolsActivity.class).get();
        ListView groups = tools.findViewById(R.id.listview);
        StartApp.idleUntil(() -> "[怀孕工具, 备孕工具, 育儿工具]".equals(texts(groups, R.id.tvTitle).toString()));
        assertEquals("[怀孕工具, 备孕工具, 育儿工具]", texts(groups, R.id.tvTitle).toString());
        assertEquals("[能不能吃, 产检, 待产包, 站站队, 胎教音乐, 胎教故事, B超单, 妈妈知道, 数胎动, 数宫缩, 知识库, 能不能做, 排卵试纸, 记经期, 生男生女, 孕期计算器, 妈妈知道, 宝宝疫苗, 妈妈课堂, 妈妈知道]", texts(groups, R.id.tool_grid_text).toString());

        GridViewEx pregnant = groups.getChildAt(0).findViewById(R.id.gridViewEx);
        pregnant.performItemClick(pregnant.getChildAt(0), 0, 0);
        follow(CanEatOrDoHomeActivity.class);
        // the prenatal music and stories, each its album page
        pregnant.performItemClick(pregnant.getChildAt(4), 4, 4);
        assertEquals(0, follow(AlbumActivity.class).get().getIntent().getIntExtra("type", -1));
        pregnant.performItemClick(pregnant.getChildAt(5), 5, 5);
        assertEquals(1, follow(StroyAlbumActivity.class).get().getIntent().getIntExtra("type", -1));

        // the tools page opened again from the home's 查看更多 fills, her used tools first
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        ListView home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(com.oblatia.pregnancy.home.R.id.refreshListView);
        home.setSelection(1);
        StartApp.idleUntil(() -> OnScreen.find(home, "查看更多") != null);
        OnScreen.tap(home, "查看更多");
        ListView again = follow(HomeToolsActivity.class).get().findViewById(R.id.listview);
        StartApp.idleUntil(() -> texts(again, R.id.tvTitle).contains("怀孕工具"));
        assertEquals("[最近使用, 怀孕工具]", texts(again, R.id.tvTitle).subList(0, 2).toString());
        assertEquals("[胎教故事, 胎教音乐, 能不能吃]", texts(again.getChildAt(0), R.id.tool_grid_text).toString());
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
