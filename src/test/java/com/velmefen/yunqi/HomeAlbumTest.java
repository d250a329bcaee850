package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The prenatal stories, opened as the tools page opens them (xiyou://story), list the server's
 * category and its album; the album opens its story list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomeAlbumTest {

    private static final String ALBUMS = "{\"code\":0,\"data\":\"[{\\\"id\\\":7,\\\"name\\\":\\\"睡前故事\\\",\\\"number\\\":1,"
            + "\\\"albums_list\\\":[{\\\"id\\\":70,\\\"title\\\":\\\"小兔子\\\",\\\"total\\\":3}]}]\"}";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void theStoriesListTheAlbumsAndOpenOne() throws Exception {
        StartApp.server.createContext("/music_albums", exchange -> {
            byte[] body = ALBUMS.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            Activity main = StartApp.startFromLauncher();
            Application app = RuntimeEnvironment.getApplication();
            ToolJumpDO entry = new ToolJumpDO();
            entry.setUrl("xiyou://story");
            entry.setTitle("胎教故事");
            entry.setStrJumpTag("h_tab");
            entry.setFrom("工具");
            PregnancyToolDock.getInstance().jumpToTool(main, entry);
            Activity albums = next(app);
            // the albums come from the server: the page is read once it shows them
            StartApp.idleUntil(() -> ((AbsListView) albums.findViewById(android.R.id.list)).getChildCount() > 0
                    && ((android.view.ViewGroup) albums.findViewById(R.id.album_tabs)).getChildCount() > 0);
            AbsListView grid = albums.findViewById(android.R.id.list);
            TextView tab = (TextView) ((android.view.ViewGroup) albums.findViewById(R.id.album_tabs)).getChildAt(0);
            assertEquals("睡前故事", tab.getText().toString());
            assertEquals(1, grid.getCount());
            assertEquals("小兔子", ((TextView) grid.getChildAt(0).findViewById(R.id.album_title)).getText().toString());

            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Activity stories = next(app);
            assertEquals("com.oblatia.pregnancy.home.ui.tools.StoryListActivity", stories.getClass().getName());
            StartApp.idleUntil(() -> stories.findViewById(R.id.tvStoryCount).isShown()
                    && "共3个".contentEquals(((TextView) stories.findViewById(R.id.tvStoryCount)).getText()));
            TextView count = stories.findViewById(R.id.tvStoryCount);
            assertTrue(count.isShown());
            assertEquals("共3个", count.getText().toString());
        } finally {
            StartApp.server.removeContext("/music_albums");
        }
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }
}
