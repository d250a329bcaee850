package com.oblatia.framework.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Downloads from a server on this machine; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class DownloadManagerTest {

    private static final byte[] APK = "not really an apk, but its bytes".getBytes();

    private Application app;
    private HttpServer server;
    private DownloadReceiver receiver;
    private final List<DownloadStatus> heard = new ArrayList<DownloadStatus>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/update.apk")) {
                exchange.sendResponseHeaders(200, APK.length);
                exchange.getResponseBody().write(APK);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        receiver = new DownloadReceiver(app) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                heard.add(status);
            }
        };
    }

    @After
    public void tearDown() {
        receiver.destory();
        server.stop(0);
    }

    private DownloadConfig config(String name) {
        DownloadConfig config = new DownloadConfig();
        config.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
        config.dirPath = new File(app.getCacheDir(), "dl").getPath();
        config.installApkAfterDownload = true;
        return config;
    }

    private void waitFor(DownloadStatus last) throws InterruptedException {
        for (int i = 0; i < 6000 && !heard.contains(last); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadSavesTheFileAndOpensTheInstaller() throws Exception {
        DownloadConfig config = config("update.apk");
        DownloadManager.getInstance().start(app, config);
        waitFor(DownloadStatus.DOWNLOAD_COMPLETE);

        assertEquals("[DOWNLOAD_START, DOWNLOAD_COMPLETE]", heard.toString());
        assertArrayEquals(APK, Files.readAllBytes(config.file.toPath()));
        assertEquals(100, config.progress);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertFalse(DownloadManager.getInstance().isDownloading(config.url));
    }

    @Test
    public void missingFileFailsOnceAndCanBeTriedAgain() throws Exception {
        DownloadConfig config = config("gone.apk");
        DownloadManager.getInstance().start(app, config);
        DownloadManager.getInstance().start(app, config);
        waitFor(DownloadStatus.DOWNLOAD_FAIL);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[DOWNLOAD_START, DOWNLOAD_FAIL]", heard.toString());
        assertFalse(DownloadManager.getInstance().isDownloading(config.url));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
