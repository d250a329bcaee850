package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.sun.net.httpserver.HttpServer;
import com.velmefen.yunqi.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Can-eat, opened as the tools page opens it (xiyou://caneat): the categories and the recommended
 * food, each food row labelled with the pregnant woman's verdict; a category's foods and a food
 * found by its name; the food's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CanEatTest {
    private static final String[] PATHS = {"/can_eat_category", "/can_eat_search", "/can_eat_detail"};
    private static final String FOODS = "[{\"id\":10,\"title\":\"苹果\",\"pregnant_notice\":1,\"category_id\":2},"
            + "{\"id\":11,\"title\":\"榴莲\",\"pregnant_notice\":2,\"category_id\":2}]";
    private static final List<String> sent = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
        answer(PATHS[0], "{\"category_list\":[{\"id\":1,\"title\":\"主食\"},{\"id\":2,\"title\":\"水果\"}],"
                + "\"recommend_list\":[{\"id\":10,\"title\":\"苹果\",\"pregnant_notice\":1,\"category_id\":2}]}");
        answer(PATHS[1], FOODS);
        answer(PATHS[2], "{\"id\":\"10\",\"pregnant_notice\":1,\"pregnant_comment\":\"孕妈可以吃苹果\",\"nutrition\":\"维生素\"}");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        for (String path : PATHS) {
            server().removeContext(path);
        }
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
        ListView homeList = (ListView) ((PullToRefreshListView) home.findViewById(R.id.pull_list_view)).getRefreshableView();
        // each page shows what the server sends: it is read once it shows it
        idleUntil(() -> "[主食, 水果]".equals(texts(homeList, R.id.category_text).toString())
                && "[苹果]".equals(texts(homeList, R.id.title).toString()));
        assertEquals("[主食, 水果]", texts(homeList, R.id.category_text).toString());
        assertEquals("[苹果]", texts(homeList, R.id.title).toString());
        assertEquals("the row tells whose verdict it is", "[孕妇]", texts(homeList, R.id.yunfu).toString());

        GridView categories = home.findViewById(R.id.gridviewEx);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Activity fruit = follow(CanEatOrDoSearchActivity.class);
        idleUntil(() -> sent.toString().contains("category_id=2"));
        assertTrue(sent.toString(), sent.toString().contains("/can_eat_search?") && sent.toString().contains("category_id=2"));
        ListView foods = (ListView) ((PullToRefreshListView) fruit.findViewById(R.id.pulllistview)).getRefreshableView();
        idleUntil(() -> "[苹果, 榴莲]".equals(texts(foods, R.id.title).toString()));
        assertEquals("[苹果, 榴莲]", texts(foods, R.id.title).toString());
        assertEquals("[孕妇, 孕妇]", texts(foods, R.id.yunfu).toString());

        foods.performItemClick(foods.getChildAt(0), 0, 0);
        Activity detail = follow(CanEatDetailActivity.class);
        View states = detail.findViewById(R.id.foodStateListView);
        idleUntil(() -> "[孕妈可以吃苹果]".equals(texts(states, R.id.tvDes).toString()));
        assertEquals("[孕妇]", texts(states, R.id.tvTitle).toString());
        assertEquals("[适宜]", texts(states, R.id.tvState).toString());
        assertEquals("[孕妈可以吃苹果]", texts(states, R.id.tvDes).toString());

        home.findViewById(R.id.drlSearchHead).performClick();
        Activity search = follow(CanEatOrDoSearchActivity.class);
        ((EditText) search.findViewById(R.id.editSearch)).setText("榴莲");
        search.findViewById(R.id.btnSearch).performClick();
        idleUntil(() -> sent.toString().contains("title=%E6%A6%B4%E8%8E%B2") && "[苹果, 榴莲]".equals(texts(
                ((PullToRefreshListView) search.findViewById(R.id.pulllistview)).getRefreshableView(), R.id.title).toString()));
        assertTrue(sent.toString(), sent.toString().contains("title=%E6%A6%B4%E8%8E%B2"));
        ListView found = (ListView) ((PullToRefreshListView) search.findViewById(R.id.pulllistview)).getRefreshableView();
        assertEquals("[苹果, 榴莲]", texts(found, R.id.title).toString());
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

    /** Idles until done holds (a condition that throws: not yet), a minute at most. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 60000; !StartApp.holds(done) && System.currentTimeMillis() < until; ) {
            idle(50);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }

    private static HttpServer server() throws Exception {
        Field field = StartApp.class.getDeclaredField("server");
        field.setAccessible(true);
        return (HttpServer) field.get(null);
    }

    private static void answer(String path, String body) throws Exception {
        try {
            server().removeContext(path);
        } catch (IllegalArgumentException none) {
        }
        server().createContext(path, exchange -> {
            sent.add(exchange.getRequestURI().toString());
            byte[] out = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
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
