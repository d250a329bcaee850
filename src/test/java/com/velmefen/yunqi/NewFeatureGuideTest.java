package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.welcome.OldUsrNewFeatureGuideActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The new feature guide of a user who has used the app before: a swipe to the left on its page
 * ends it and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class NewFeatureGuideTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @Test
    public void swipeOnTheLastPageOpensTheMainScreenOnce() throws Exception {
        Application app = StartApp.startFromLauncher().getApplication();
        Activity guide = Robolectric.buildActivity(OldUsrNewFeatureGuideActivity.class).setup().get();
        swipeLeft(guide.findViewById(R.id.main_scrolllayout));
        shadowOf(Looper.getMainLooper()).idle();
        int mains = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            mains += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals("the main screen is opened once", 1, mains);
    }

    /** A finger drawn across the view from right to left. */
    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20,
                    step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    at[0] + view.getWidth() * (0.9f - 0.08f * step), at[1] + view.getHeight() / 2f, 0));
        }
    }
}
