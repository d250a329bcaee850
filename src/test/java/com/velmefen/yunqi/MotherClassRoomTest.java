package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity;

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
 * The mother's classroom, opened as the tools page opens it (xiyou://motherclassroom), against the
 * server's data: the pregnant user's lessons are listed; one opens with its text; a like given
 * there is kept by the server and shows when the lesson is opened again; its back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MotherClassRoomTest {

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
    public void lessonsOpenAndKeepTheirLike() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://motherclassroom");
        entry.setTitle("妈妈课堂");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Activity classroom = follow(MotherClassRoomActivity.class).get();
        ListView lessons = classroom.findViewById(R.id.listView);
        StartApp.idleUntil(() -> "[孕期怎么睡得好, 待产要准备什么]".equals(texts(lessons, R.id.reCommentTitle).toString()));
        assertEquals("the pregnant mode's lessons", "[孕期怎么睡得好, 待产要准备什么]", texts(lessons, R.id.reCommentTitle).toString());

        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        ActivityController<MotherClassRoomDetailActivity> first = follow(MotherClassRoomDetailActivity.class);
        View page = first.get().getWindow().getDecorView();
        StartApp.idleUntil(() -> texts(page, R.id.tvContent).contains("左侧卧更舒服，睡前少喝水"));
        assertEquals("[孕育课堂]", texts(page, R.id.tvProduct).toString());
        assertEquals("[左侧卧更舒服，睡前少喝水]", texts(page, R.id.tvContent).toString());
        PraiseButton praise = first.get().findViewById(R.id.praiseButton);
        assertEquals(3, praise.getPraiseCount());
        praise.performClick();
        // the like goes out on a background task: the lesson is opened anew once the server has it
        StartApp.idleUntil(() -> StartApp.backend.<JSONObject>data("tools").toJSONString().contains("\"likes\":[51]"));
        first.pause().stop().destroy();

        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        MotherClassRoomDetailActivity again = follow(MotherClassRoomDetailActivity.class).get();
        PraiseButton praiseAgain = again.findViewById(R.id.praiseButton);
        StartApp.idleUntil(() -> praiseAgain.getPraiseCount() == 4);
        assertTrue("liked", praiseAgain.isPraised());
        assertEquals(4, praiseAgain.getPraiseCount());

        // the page hides the common title bar: the back arrow drawn on its own bar closes it
        OnScreen.tapAt(shown(again.getWindow().getDecorView(), R.id.ivLeft));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("closed by its back arrow", again.isFinishing());
    }

    /** The view with this id that shows with a size, or null. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getWidth() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
