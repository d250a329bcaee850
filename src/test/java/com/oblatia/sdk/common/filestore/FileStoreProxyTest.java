package com.oblatia.sdk.common.filestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings written and read back under the names the app's managers use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class FileStoreProxyTest {

    @Before
    public void init() {
        FileStoreProxy.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesWrittenAreReadBack() {
        assertTrue(FileStoreProxy.getBoolean("firstStart", true));
        FileStoreProxy.setBoolean("firstStart", false);
        assertFalse(FileStoreProxy.getBoolean("firstStart", true));

        FileStoreProxy.setInt("diaryNumber", 5);
        assertEquals(5, FileStoreProxy.getInt("diaryNumber", 0));

        FileStoreProxy.setLong("show_fullscreen_ad_time", 1767225600000L);
        assertEquals(1767225600000L, FileStoreProxy.getLong("show_fullscreen_ad_time", 0L));

        assertNull(FileStoreProxy.getString("pay_error_message"));
        FileStoreProxy.setValue("pay_error_message", "支付失败");
        assertEquals("支付失败", FileStoreProxy.getValue("pay_error_message"));
        FileStoreProxy.remove("pay_error_message");
        assertEquals("none", FileStoreProxy.getValue("pay_error_message", "none"));
    }

    @Test
    public void namedFilesAreKeptApart() {
        FileStoreProxy.setString("token", "default-file");
        FileStoreProxy.setString("token", "user-file", "user_7");
        assertEquals("default-file", FileStoreProxy.getString("token"));
        assertEquals("user-file", FileStoreProxy.getString("token", null, "user_7"));

        FileStoreProxy.clearFile("user_7");
        assertEquals("gone", FileStoreProxy.getString("token", "gone", "user_7"));
        assertEquals("default-file", FileStoreProxy.getString("token"));
    }
}
