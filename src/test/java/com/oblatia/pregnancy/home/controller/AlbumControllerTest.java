package com.oblatia.pregnancy.home.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.oblatia.framework.ui.widgets.wheel.AbstractWheelDialog;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaTitleDO;
import com.oblatia.pregnancy.home.HomeTestEnv;
import com.oblatia.pregnancy.home.HomeTestEnv.EventTrap;
import com.oblatia.pregnancy.home.HomeTestEnv.LocalServer;
import com.oblatia.pregnancy.home.event.AlbumnListEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music and story album lists: the column titles of the media service with the app's own
 * categories put in at their slots, and the albums of a column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class AlbumControllerTest {

    private AlbumController controller;
    private LocalServer server;
    private EventTrap<AlbumnListEvent> events;

    @Before
    public void setUp() throws Exception {
        controller = HomeTestEnv.start().get(AlbumController.class);
        server = new LocalServer()
                .answer("POST /oauth2/secure_access_token", 200, "{\"access_token\":\"tok1\",\"expires_in\":7200}")
                .answer("GET /operation/columns", 200, "{\"customized_album_columns\":["
                        + "{\"id\":1,\"column_title\":\"Classical\"},{\"id\":2,\"column_title\":\"Nature\"}]}")
                .answer("GET /music_albums", 200, "{\"code\":0,\"data\":["
                        + "{\"id\":90,\"name\":\"Our lullabies\",\"number\":2,\"albums_list\":[{\"id\":901,\"title\":\"Sleep song\",\"total\":3}]},"
                        + "{\"id\":91,\"name\":\"Our stories\",\"number\":9,\"albums_list\":[]}]}")
                .answer("GET /operation/browse_column_content", 200, "{\"id\":1,\"column_title\":\"Classical\","
                        + "\"customized_album_column_items\":[{\"id\":101,\"title\":\"Mozart for two\"}]}");
        events = new EventTrap<>(AlbumnListEvent.class);
        HomeTestEnv.User.roleMode = 1;
    }

    @After
    public void tearDown() throws Exception {
        events.close();
        server.stop();
        HomeTestEnv.stop();
    }

    @Test
    public void albumTitlesPutTheAppsOwnCategoriesAtTheirSlots() throws Exception {
        controller.loadAlbumTitles(0);

        AlbumnListEvent event = events.next();
        assertEquals(AlbumnListEvent.TYPE_LIST, event.type);
        List<String> titles = new ArrayList<>();
        for (Object column : event.list) {
            titles.add(((MediaTitleDO) column).getColumn_title());
        }
        assertEquals(Arrays.asList("Classical", "Our lullabies", "Nature", "Our stories"), titles);
        String columns = server.sentTo("GET /operation/columns").get(0);
        assertEquals("tok1", HomeTestEnv.query(columns).get("access_token"));
        assertEquals("345:1", HomeTestEnv.query(columns).get("dimensions"));
        assertEquals("1", HomeTestEnv.query(server.sentTo("GET /music_albums").get(0)).get("type"));

        // the titles are kept: asked again they come without a request
        controller.loadAlbumTitles(0);
        assertEquals(4, events.next().list.size());
        assertEquals(1, server.sentTo("GET /operation/columns").size());
    }

    @Test
    public void albumsOfAColumnComeFromTheServiceOrFromTheAppsOwnCategory() throws Exception {
        controller.loadAlbumList(1, 0);
        AlbumnListEvent service = events.next();
        assertEquals(AlbumnListEvent.TYPE_ALBUM, service.type);
        assertEquals(1, service.position);
        assertEquals("Mozart for two", service.album.getCustomized_album_column_items().get(0).getTitle());
        assertEquals("1", HomeTestEnv.query(server.sentTo("GET /operation/browse_column_content").get(0)).get("id"));

        // an own category's albums were kept when the titles were loaded
        controller.loadAlbumTitles(0);
        events.next();
        controller.loadAlbumList(90, 0);
        AlbumnListEvent own = events.next();
        MediaAlbumDetailsDO song = own.album.getCustomized_album_column_items().get(0);
        assertEquals("Sleep song", song.getTitle());
        assertEquals(-1, song.getContent_type());
        assertEquals(1, server.sentTo("GET /operation/browse_column_content").size());
    }

    @Test
    public void theSleepTimerShowsTheMinutesLeftPastAnHour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.showCountdownDialog(activity, null);
        // the 75 minutes' timer, one second gone
        controller.updateCountdownText((75 * 60 - 1) * 1000L);
        AbstractWheelDialog dialog = (AbstractWheelDialog) ShadowDialog.getLatestDialog();
        assertEquals("74:59后停止", dialog.getTitleView().getText().toString());
    }
}
