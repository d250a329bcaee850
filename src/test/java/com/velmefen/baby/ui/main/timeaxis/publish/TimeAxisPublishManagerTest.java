package com.velmefen.baby.ui.main.timeaxis.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Publishing an event: its photos go to the upload server, and an edit of the event is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TimeAxisPublishManagerTest {
    private static final long U = BabyTestEnv.PregnancySide.USER;
    private TimeAxisPublishManager manager;
    private BabyTestEnv.Server server;

    @Before
    public void setUp() throws Exception {
        manager = BabyTestEnv.start().get(TimeAxisPublishManager.class);
        server = new BabyTestEnv.Server();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("imageuploader.url");
        server.stop();
        BabyTestEnv.stop();
    }

    @Test
    public void aPublishedPhotoIsUploadedAndItsQueueRowMarkedDone() throws Exception {
        System.setProperty("imageuploader.url", server.url() + "/upload");
        server.answer("POST /upload", 200, "{\"url\":\"http://cdn.example/baby/a.jpg\"}");
        File photo = File.createTempFile("baby", ".jpg");
        photo.deleteOnExit();
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        YuerPublishModel item = new YuerPublishModel();
        item.setUserId(U);
        item.setBaby_id("3");
        item.setVid(900);
        item.setType(0);
        item.setIs_src(true);
        item.setStrFilePathName(photo.getPath());
        item.setStrFileName("a.jpg");
        manager.copyToTemp(Collections.singletonList(item), true);

        final List<String> uploaded = new CopyOnWriteArrayList<String>();
        manager.uploadYuerPublishes(U, Collections.singletonList(item), new TimeAxisPublishManager.Publish2QiniuListener() {
            public void onUploadProgress(String filePath, int percent, long vid, YuerPublishModel model) {
            }

            public void onUploadComplete(String bucket, long vid) {
            }

            public void onUploadSuccess(String filePath, long vid, YuerPublishModel model) {
            }

            public void onFileUploaded(String key, String fileName, YuerPublishModel model) {
                uploaded.add(fileName + " " + model.getStatus());
            }

            public void onUploadFailed(String filePath, String msg, YuerPublishModel model) {
                uploaded.add("failed " + msg);
            }
        });
        for (int i = 0; i < 1200 && uploaded.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("[http://cdn.example/baby/a.jpg 2]", uploaded.toString());
        String sent = server.last("POST /upload");
        assertTrue(sent, sent.contains("a.jpg"));
        assertEquals(1, manager.queryTempByStatus(U, 2).size());
    }

    @Test
    public void anEditedEventIsSentWithItsRemovedPhotos() {
        server.answer("PUT /event", 200, "{\"code\":0,\"data\":\"\"}");
        TimeAxisModel event = new TimeAxisModel();
        event.setEvent_id(12);
        event.setTitle("park again");
        TimeLineModel removed = new TimeLineModel();
        removed.setId(101);
        assertTrue(manager.editTimeAxisEvent(new HttpHelper(), event, Collections.singletonList(removed)).isSuccess());
        String sent = server.last("PUT /event");
        assertTrue(sent, sent.contains("\"event_id\":12") && sent.contains("park again")
                && sent.contains("\"delete_timeline\":[{\"id\":101"));

        manager.editTimeAxisEvent(new HttpHelper(), event, null);
        assertTrue(server.last("PUT /event"), server.last("PUT /event").contains("\"delete_timeline\":[]"));
    }

    @Test
    public void aDeletedPhotoLeavesTheSameVidOfAnotherUser() {
        List<YuerPublishModel> rows = new ArrayList<YuerPublishModel>();
        for (long user : new long[]{U, U + 1}) {
            YuerPublishModel row = new YuerPublishModel();
            row.setUserId(user);
            row.setBaby_id("3");
            row.setVid(900);
            rows.add(row);
        }
        manager.saveYuerPublishes(rows);

        manager.deleteYuerByBabyVid(U, "3", 900);
        assertEquals(0, manager.countAllYuer(U));
        assertEquals(1, manager.countAllYuer(U + 1));
    }
}
