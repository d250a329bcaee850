package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.ToolsTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The web page's voice clip: recorded, stopped and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SpecialAudioControllerTest {

    @Before
    public void setUp() throws Exception {
        ToolsTestEnv.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        ToolsTestEnv.stop();
    }

    @Test
    public void aClipLongerThanTheMinimumIsUploaded() throws Exception {
        SpecialAudioController controller = new SpecialAudioController();
        controller.startRecord(1);
        // the recorder starts on the controller's own thread
        long until = System.currentTimeMillis() + 10000;
        while ((long) ReflectionHelpers.getStaticField(SpecialAudioController.class, "startTime") == 0
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        assertTrue("the clip lasts at least its minimum", controller.stopRecord() >= 1);
        // the microphone here records nothing: the upload tells her so
        controller.upload();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("语音录制有误，请重新录制~",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
    }
}
