package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity;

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
 * Taking sides (站站队), opened as the tools page opens it (xiyou://vote), against the server's
 * data: the pregnant user's question and its options; her vote is counted and kept by the server,
 * and the screen opened again shows each side's share with her vote in it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class VoteTest {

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
    public void aVoteIsCountedAndShowsTheShares() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ActivityController<VoteActivity> first = open(main);
        View page = first.get().getWindow().getDecorView();
        StartApp.idleUntil(() -> "[酸的, 辣的]".equals(texts(page, R.id.conent_tv).toString()));
        assertEquals("[孕期你更爱吃酸的还是辣的？]", texts(page, R.id.vote_title).toString());
        assertEquals("[酸的, 辣的]", texts(page, R.id.conent_tv).toString());
        assertEquals("no share before a vote", "[]", texts(page, R.id.precent_tv).toString());

        ListView options = first.get().findViewById(R.id.listview);
        options.getChildAt(0).findViewById(R.id.check_button).performClick();
        // the vote goes out on a background task: the screen is opened anew once the server has it
        StartApp.idleUntil(() -> StartApp.backend.<JSONObject>data("tools").toJSONString().contains("\"votes\":{\"61\":611}"));
        first.pause().stop().destroy();

        View again = open(main).get().getWindow().getDecorView();
        StartApp.idleUntil(() -> "[66.7%, 33.3%]".equals(texts(again, R.id.precent_tv).toString()));
        assertEquals("4 of 6 for her side", "[66.7%, 33.3%]", texts(again, R.id.precent_tv).toString());
    }

    /** A question that the server sends with no options yet is shown, not left loading. */
    @Test
    public void aQuestionWithNoOptionsYetIsShown() throws Exception {
        Activity main = StartApp.startFromLauncher();
        JSONObject vote = (JSONObject) StartApp.backend.<JSONObject>data("tools").getJSONArray("vote").get(0);
        Object options = vote.put("ev_options", new JSONArray());
        try {
            View page = open(main).get().getWindow().getDecorView();
            StartApp.idleUntil(() -> !texts(page, R.id.vote_title).isEmpty());
            assertEquals("[孕期你更爱吃酸的还是辣的？]", texts(page, R.id.vote_title).toString());
        } finally {
            vote.put("ev_options", options);
        }
    }

    /** A question with more options than the screen shows takes her vote, and her side's share is shown. */
    @Test
    public void aVoteAmongMoreOptionsThanFitIsCounted() throws Exception {
        Activity main = StartApp.startFromLauncher();
        JSONObject vote = (JSONObject) StartApp.backend.<JSONObject>data("tools").getJSONArray("vote").get(0);
        JSONArray many = new JSONArray();
        for (int i = 1; i <= 30; i++) {
            JSONObject option = new JSONObject();
            option.put("evo_id", 6100 + i);
            option.put("vote_desc", "选项" + i);
            option.put("vote_count", 1);
            many.add(option);
        }
        Object options = vote.put("ev_options", many);
        try {
            ActivityController<VoteActivity> screen = open(main);
            View page = screen.get().getWindow().getDecorView();
            StartApp.idleUntil(() -> texts(page, R.id.conent_tv).contains("选项1"));
            ListView list = screen.get().findViewById(R.id.listview);
            list.getChildAt(0).findViewById(R.id.check_button).performClick();
            StartApp.idleUntil(() -> texts(page, R.id.precent_tv).contains("6.5%"));
            assertEquals("her side, 2 of 31", "6.5%", texts(page, R.id.precent_tv).get(0));
        } finally {
            vote.put("ev_options", options);
        }
    }

    private static ActivityController<VoteActivity> open(Activity main) throws Exception {
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://vote");
        entry.setTitle("站站队");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        return follow(VoteActivity.class);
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
