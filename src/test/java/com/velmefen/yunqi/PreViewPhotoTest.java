package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ui.tools.PreViewPhotoActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picture preview opened on the first of three pictures shows that one, and each delete
 * takes the picture shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class PreViewPhotoTest {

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
    public void theChosenPictureIsShownAndDeletesTakeTheShownOne() throws Exception {
        Activity main = StartApp.startFromLauncher();
        ArrayList<String> pictures = new ArrayList<String>(Arrays.asList(
                "http://img.example/a.jpg", "http://img.example/b.jpg", "http://img.example/c.jpg"));
        PreViewPhotoActivity.startPreview(main, pictures, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the preview is started", intent);
        Activity screen = Robolectric.buildActivity(PreViewPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.pager);
        TextView title = screen.findViewById(com.oblatia.framework.ui.R.id.tvTitle);
        assertEquals("the first picture is shown", 0, pager.getCurrentItem());
        assertEquals("1/3", title.getText().toString());

        View delete = screen.findViewById(com.oblatia.framework.ui.R.id.ivRight);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", title.getText().toString());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", title.getText().toString());
    }
}
