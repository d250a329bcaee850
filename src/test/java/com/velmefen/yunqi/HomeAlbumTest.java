package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.service.MusicService;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The prenatal stories, opened as the tools page opens them (xiyou://story), list the server's
 * story categories and their albums; the chosen album opens its story list, which asks the player
 * service for the album's stories and lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomeAlbumTest {

    private ServiceController<MusicService> service;

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        if (service != null) {
            service.destroy();
        }
        MusicUtils.sService = MusicUtils.service = MusicUtils.musicService = MusicUtils.playService = MusicUtils.d = null;
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void theStoriesListTheAlbumsAndOpenOne() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: the player service that the story list binds.
        service = Robolectric.buildService(MusicService.class).create();
        IBinder binder = service.get().onBind(new Intent(app, MusicService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);

        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://story");
        entry.setTitle("胎教故事");
        entry.setStrJumpTag("h_tab");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Activity albums = next(app);
        // the albums come from the server: the page is read once it shows them
        StartApp.idleUntil(() -> ((AbsListView) albums.findViewById(android.R.id.list)).getChildCount() > 0
                && ((ViewGroup) albums.findViewById(R.id.album_tabs)).getChildCount() > 0);
        AbsListView grid = albums.findViewById(android.R.id.list);
        ViewGroup tabs = albums.findViewById(R.id.album_tabs);
        assertEquals("the story categories only", 1, tabs.getChildCount());
        assertEquals("睡前故事", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(1, grid.getCount());
        assertEquals("小兔子", ((TextView) grid.getChildAt(0).findViewById(R.id.album_title)).getText().toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity stories = next(app);
        assertEquals("com.oblatia.pregnancy.home.ui.tools.StoryListActivity", stories.getClass().getName());
        ListView playlist = stories.findViewById(R.id.playlist);
        StartApp.idleUntil(() -> stories.findViewById(R.id.rl_list_content).isShown() && playlist.getCount() == 4);
        TextView count = stories.findViewById(R.id.tvStoryCount);
        assertTrue(count.isShown());
        assertEquals("共3个", count.getText().toString());
        // the header's words read on the album's picture drawn behind them
        StartApp.idleUntil(() -> ((ImageView) stories.findViewById(R.id.iv_icon)).getDrawable() != null);
        MusicAlbumTest.readOnWhatIsBehind(stories, R.id.tvStoryCount, R.id.tvAlbumPlayTimes);
        assertTrue("the page shows the stories", stories.findViewById(R.id.rl_list_content).isShown());
        assertEquals("the header and the album's three stories", 4, playlist.getCount());
        assertEquals("小兔子起床", storyTitle(playlist, 1));
        assertEquals("小兔子睡觉", storyTitle(playlist, 3));
        // the list's head and the title bar show the album's title; the page's back button (described 返回) closes it
        // the head's name is drawn inside the head, below the title bar; the plays on 共N个's line, beside it
        View name = OnScreen.shown(playlist, "小兔子");
        View head = (View) name.getParent();
        View bar = stories.findViewById(R.id.title_bar);
        assertDrawnWithin(name, Math.max(top(head), top(bar) + bar.getHeight()), top(head) + head.getHeight());
        TextView plays = stories.findViewById(R.id.tvAlbumPlayTimes);
        OnScreen.shown(head, plays.getText());
        assertEquals("the plays on 共N个's line", top(count) + count.getBaseline(), top(plays) + plays.getBaseline());
        assertTrue("the plays beside 共N个", left(plays) >= left(count) + count.getWidth());
        OnScreen.shown(stories.findViewById(R.id.title_bar), "小兔子");
        OnScreen.tap(stories.getWindow().getDecorView(), "返回");
        assertTrue("the page closes", stories.isFinishing());
    }

    /** The title that the story list's row at this position shows. */
    private static String storyTitle(ListView playlist, int position) {
        View row = playlist.getAdapter().getView(position, null, playlist);
        return ((TextView) row.findViewById(R.id.song_name)).getText().toString();
    }

    /** Fails unless the view is drawn, top to foot, between these heights on screen. */
    private static void assertDrawnWithin(View view, int top, int bottom) {
        assertTrue(view + " drawn at " + top(view) + ".." + (top(view) + view.getHeight()) + ", within " + top + ".." + bottom,
                top(view) >= top && top(view) + view.getHeight() <= bottom);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }
}
