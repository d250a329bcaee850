package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.MusicServiceController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.manager.MediaCacheManager;
import com.oblatia.pregnancy.home.service.MusicService;
import com.oblatia.pregnancy.home.ui.tools.LockScreenMusicPlayActivity;
import com.oblatia.pregnancy.home.ui.tools.MusicPlayerActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import dagger.Lazy;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The prenatal music, opened as the tools page opens it (xiyou://music), lists the server's
 * albums; the chosen album opens its player page, which asks the player service for the album's
 * songs and plays the first: the page shows the album and the song, the service plays that album
 * and downloads the song's audio; its big button pauses the song and goes on with it.
 * An album that the server has no songs for shows the page's no-data state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MusicAlbumTest {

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
    public void theChosenAlbumPlays() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        bindPlayerService(app);

        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://music");
        entry.setTitle("胎教音乐");
        entry.setStrJumpTag("h_tab");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Activity albums = next(app);
        StartApp.idleUntil(() -> ((AbsListView) albums.findViewById(android.R.id.list)).getChildCount() == 2);
        AbsListView grid = albums.findViewById(android.R.id.list);
        assertEquals(2, grid.getChildCount());
        assertEquals("森林晨曲", ((TextView) grid.getChildAt(1).findViewById(R.id.album_title)).getText().toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity opener = next(app);
        assertEquals("com.oblatia.pregnancy.home.ui.tools.MusicPlayerActivity", opener.getClass().getName());
        Activity player = next(app);
        assertEquals("com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity", player.getClass().getName());
        StartApp.idleUntil(() -> MusicUtils.isPlaying() && ((TextView) player.findViewById(R.id.tv_track_title)).length() > 0);

        assertTrue("the service plays", MusicUtils.isPlaying());
        assertEquals(81, MusicUtils.sService.getAlbumId(0));
        assertEquals(811, MusicUtils.getPlayingMedia().getId());
        assertEquals("森林晨曲", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("森林晨曲 第一首", ((TextView) player.findViewById(R.id.tv_track_title)).getText().toString());
        assertTrue("the page shows the songs", player.findViewById(R.id.content_layout).isShown());
        // the album, the song, 歌单 and the times read on the album's picture drawn behind them
        ImageView cover = player.findViewById(R.id.iv_bg);
        StartApp.idleUntil(() -> cover.getDrawable() != null);
        readOnWhatIsBehind(player, R.id.tv_title, R.id.tv_track_title, R.id.tv_to_list, R.id.tv_current_time, R.id.tv_total_time);
        // its big button pauses the song, and goes on with it
        player.findViewById(R.id.iv_play).performClick();
        StartApp.idleUntil(() -> !MusicUtils.isPlaying());
        assertFalse("paused", MusicUtils.isPlaying());
        player.findViewById(R.id.iv_play).performClick();
        StartApp.idleUntil(MusicUtils::isPlaying);
        assertTrue("playing on", MusicUtils.isPlaying());
        assertEquals(811, MusicUtils.getPlayingMedia().getId());
        // the song's audio, which the service also downloads from its address into its cache
        java.io.File cached = new java.io.File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), "mediaCache/811.mp3");
        StartApp.idleUntil(cached::exists);
        assertTrue("the song's audio is downloaded", cached.length() > 0);
        // the panel's buttons show their words (a picture's description): 下一首 plays the next song
        View page = player.getWindow().getDecorView();
        OnScreen.shown(page, "上一首");
        OnScreen.shown(page, "播放列表");
        OnScreen.tap(page, "下一首");
        StartApp.idleUntil(() -> MusicUtils.getPlayingMedia() != null && MusicUtils.getPlayingMedia().getId() == 812);
        assertEquals(812, MusicUtils.getPlayingMedia().getId());
        assertEquals("森林晨曲 第二首", ((TextView) player.findViewById(R.id.tv_track_title)).getText().toString());
        // the screen goes off while it plays: the lock-screen player shows, drawn over the album's
        // blurred picture; its 上一首 plays the song before, and 上滑解锁 dragged up leaves it
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Activity lock = next(app);
        assertEquals("com.oblatia.pregnancy.home.ui.tools.LockScreenMusicPlayActivity", lock.getClass().getName());
        ImageView background = lock.findViewById(R.id.iv_bg);
        StartApp.idleUntil(() -> background.getDrawable() != null);
        View screen = lock.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        readOnWhatIsBehind(lock, R.id.tv_title, R.id.tv_current_time, R.id.tv_total_time, R.id.tv_unlock);
        OnScreen.tap(screen, "上一首");
        StartApp.idleUntil(() -> MusicUtils.getPlayingMedia().getId() == 811);
        assertEquals(811, MusicUtils.getPlayingMedia().getId());
        View unlock = OnScreen.shown(screen, "上滑解锁");
        long at = SystemClock.uptimeMillis();
        unlock.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 40, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_MOVE, 10, -160, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(at, at + 200, MotionEvent.ACTION_UP, 10, -160, 0));
        assertTrue("the lock-screen player is left", lock.isFinishing());
    }

    @Test
    public void anAlbumWithoutSongsShowsNoData() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        bindPlayerService(app);
        // an album that data/music.json lacks, opened as the album pages open one
        MusicPlayerActivity.enterActivity(main, 99, -1, MusicPlayerActivity.INTENT_FROM_ALBUM);
        next(app);
        Activity player = next(app);
        assertEquals("com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity", player.getClass().getName());
        LoadingView loading = player.findViewById(R.id.loadingView);
        StartApp.idleUntil(() -> loading.getStatus() == LoadingView.STATUS_NODATA);
        assertEquals(LoadingView.STATUS_NODATA, loading.getStatus());
        assertFalse(MusicUtils.isPlaying());
    }

    @Test
    public void aShortDragLeavesTheLockScreenPlayerShown() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        bindPlayerService(app);
        MusicUtils.bindService(null);
        LockScreenMusicPlayActivity.launch(app);
        Activity lock = next(app);
        // 上滑解锁 dragged up 60 px in moves of 10 px: short of what leaves the player
        View unlock = OnScreen.shown(lock.getWindow().getDecorView(), "上滑解锁");
        long at = SystemClock.uptimeMillis();
        unlock.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 40, 0));
        for (int y = 30; y >= -20; y -= 10) {
            unlock.dispatchTouchEvent(MotionEvent.obtain(at, at + 40 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        unlock.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_UP, 10, -20, 0));
        assertFalse("a short drag leaves the lock-screen player shown", lock.isFinishing());
    }

    @Test
    public void anAlbumsPlayTimesSavedAgainAreKept() throws Exception {
        StartApp.startFromLauncher();
        bindPlayerService(RuntimeEnvironment.getApplication());
        MusicServiceController controller = ReflectionHelpers.<Lazy<MusicServiceController>>getField(service.get(), "mMusicServiceController").get();
        MediaCacheManager cache = ReflectionHelpers.<Lazy<MediaCacheManager>>getField(controller, "mMediaCacheManager").get();
        cache.savePlayTimes(81, 5);
        cache.savePlayTimes(81, 9);
        assertEquals("the later play times are kept", 9, cache.queryPlayTimes(81).playTimes);
    }

    /**
     * Android's part: the player service that the pages bind, and audio that the platform's player
     * here takes for a three-minute song.
     */
    private void bindPlayerService(Application app) {
        service = Robolectric.buildService(MusicService.class).create();
        IBinder binder = service.get().onBind(new Intent(app, MusicService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** The words of these views read at 3:1 or more on what is drawn behind them (at their corner). */
    public static void readOnWhatIsBehind(Activity screen, int... ids) {
        for (int id : ids) {
            TextView words = screen.findViewById(id);
            assertTrue(words.getText() + " shows", words.isShown() && words.length() > 0);
            int behind = CommunityTabTest.drawnAt(words, 1, 1);
            double contrast = RecordTabTest.contrast(words.getCurrentTextColor(), behind);
            assertTrue(words.getText() + " reads on what is drawn behind it: " + Integer.toHexString(words.getCurrentTextColor())
                    + " on " + Integer.toHexString(behind) + ", " + String.format("%.1f", contrast) + ":1", contrast >= 3);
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
