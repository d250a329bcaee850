package com.quavolix.android.react.uimanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.quavolix.media.player.client.QuavolixPlayerEngine;

import java.util.concurrent.TimeUnit;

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

/** A React page's video: played and paused by the page's playing prop, across the app going away and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class AMYReactVideoViewManagerTest {
    private static final String VIDEO = "/sdcard/live/class.mp4";

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(5000, 10));
        QuavolixPlayerEngine.Instance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        QuavolixPlayerEngine.Instance().unbindPlayer("quavolix_rn");
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void aVideoThePagePausedStaysPausedWhenTheAppComesBack() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        AMYReactVideoViewManager manager = new AMYReactVideoViewManager();
        AMYReactVideoViewManager.AMYReactVideoView view = manager.createView(new ThemedReactContext(react, react));
        manager.setUrl(view, VIDEO);
        manager.setPlaying(view, true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("it plays", view.isPlayerPlaying());
        // playing, it pauses while the app is away and plays again when it is back
        react.onHostPause();
        react.onHostResume(null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("it plays again", view.isPlayerPlaying());
        // paused by the page, it stays paused when the app is back
        manager.setPlaying(view, false);
        react.onHostPause();
        react.onHostResume(null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse("it stays paused", view.isPlayerPlaying());
    }
}
