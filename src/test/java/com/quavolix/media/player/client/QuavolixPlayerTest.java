package com.quavolix.media.player.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The app's video player: the states a video goes through, and a source that cannot play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class QuavolixPlayerTest {
    private static final String VIDEO = "/sdcard/baby/first_steps.mp4";
    private QuavolixPlayer player;
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(5000, 10));
        QuavolixPlayerEngine.Instance().init(RuntimeEnvironment.getApplication());
        player = QuavolixPlayerEngine.Instance().bindPlayer("baby-video");
        player.setOnStartListener(new IPlayerCallback.OnStartListener() {
            public void onStart() {
                heard.append("start ");
            }
        });
        player.setOnErrorListener(new IPlayerCallback.OnErrorListener() {
            public void onError(int what) {
                heard.append("error ").append(what).append(' ');
            }
        });
    }

    @After
    public void tearDown() {
        QuavolixPlayerEngine.Instance().unbindPlayer("baby-video");
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void aVideoIsPreparedPlayedPausedAndStopped() {
        player.setPlaySource(VIDEO);
        player.seek2(1200);
        player.play();
        assertEquals(AbstractQuavolixPlayer.STATE_PREPARING, player.getState());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(AbstractQuavolixPlayer.STATE_PLAYING, player.getState());
        assertEquals(5000, player.getTotalDuration());
        assertTrue("the pending seek was applied: " + player.getCurrentPos(),
                player.getCurrentPos() >= 1200 && player.getCurrentPos() < 1500);
        player.pause();
        assertEquals(AbstractQuavolixPlayer.STATE_PAUSED, player.getState());
        player.stop();
        assertEquals(AbstractQuavolixPlayer.STATE_STOPPED, player.getState());
        assertEquals("start ", heard.toString());
    }

    @Test
    public void aMissingOrUnplayableSourceEndsInTheErrorState() {
        player.play();
        assertEquals(AbstractQuavolixPlayer.STATE_ERROR, player.getState());
        assertEquals("error " + AbstractQuavolixPlayer.ERROR_SOURCE + " ", heard.toString());

        player.setPlaySource("/sdcard/baby/unknown.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/baby/unknown.mp4"), new java.io.IOException("no file"));
        player.play();
        ShadowLooper.idleMainLooper();
        assertEquals(AbstractQuavolixPlayer.STATE_ERROR, player.getState());
        player.pause();
        assertEquals("nothing plays after an error", AbstractQuavolixPlayer.STATE_ERROR, player.getState());
    }
}
