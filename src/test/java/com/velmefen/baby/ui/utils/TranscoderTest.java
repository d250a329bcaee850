package com.velmefen.baby.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Compressing a publish's media before upload: the crop engine is a stand-in without an encoder,
 * so every job must end in the transcoder's error callback (which the upload queue acts on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TranscoderTest {
    private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final Transcoder transcoder = new Transcoder();

    @After
    public void tearDown() {
        transcoder.release();
    }

    private String run() throws InterruptedException {
        transcoder.setCallback(new Transcoder.TransCallback() {
            public void onProgress2(int step) {
            }

            public void onError2(Throwable ex, int code) {
                results.add("error " + code);
            }

            public void onComplete2(List<MediaInfo> mediaList) {
                results.add("done " + mediaList.size());
            }

            public void onCancel() {
                results.add("cancel");
            }
        });
        transcoder.startTranscode(VideoQuality.SSD, ScaleMode.LB);
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            String r = results.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        throw new AssertionError("the transcoder never answered");
    }

    @Test
    public void aPhotoJobEndsInTheEnginesErrorAndNoCropperOrNoMediaAnswerAtOnce() throws Exception {
        assertEquals("without a cropper the job is refused as unsupported", "error 404", run());

        transcoder.initCropper(RuntimeEnvironment.getApplication());
        assertEquals("done 0", run());

        MediaInfo photo = new MediaInfo();
        photo.filePath = File.createTempFile("photo", ".jpg").getPath();
        photo.mimeType = "image/jpeg";
        photo.outputDir = photo.filePath.substring(0, photo.filePath.lastIndexOf('/') + 1);
        photo.outputName = "photo_transcode.jpg";
        transcoder.addMedia(photo);
        assertEquals("error " + AliyunCropCreator.ERROR_NO_ENGINE, run());
        assertEquals(1, transcoder.getMediaCount());
    }
}
