package com.oblatia.framework.biz.patch;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The patch updater on its own; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class PatchApkManagerTest {

    @Test
    public void aPatchWhoseDownloadFailedIsTriedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        PatchApkManager manager = PatchApkManager.getInstance();
        manager.init(app, "yunqi", false);
        // nothing listens on this port: the download fails
        PatchInfo patch = new PatchInfo("3", "c2hhMQ==", "http://127.0.0.1:1/out.apatch", "7.0.0");

        manager.updatePatch(app, patch);
        assertTrue(manager.needsDownload(patch));
    }
}
