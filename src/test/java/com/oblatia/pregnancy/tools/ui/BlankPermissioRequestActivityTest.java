package com.oblatia.pregnancy.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The blank screen that asks for the recorder's permissions on behalf of a page's recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BlankPermissioRequestActivityTest {

    @Test
    public void aPromptTurnedWithThePhoneStillAnswersTheRecording() {
        List<Boolean> answers = new ArrayList<Boolean>();
        Application app = RuntimeEnvironment.getApplication();
        BlankPermissioRequestActivity.enterActivity(answers::add);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<BlankPermissioRequestActivity> screen =
                Robolectric.buildActivity(BlankPermissioRequestActivity.class, started).setup();

        // the phone is turned while the system's prompt shows; she then allows both
        screen.recreate();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(asked);
        screen.get().onRequestPermissionsResult(shadowOf(screen.get()).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals("[true]", answers.toString());
        assertTrue(screen.get().isFinishing());
    }
}
