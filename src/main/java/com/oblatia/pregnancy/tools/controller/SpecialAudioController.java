/*
 * Records audio to an MP3 file in a folder on external storage, plays the take back and uploads
 * it. Each step reports its outcome to the top web view through the JS bridge as JSON. Nearly all
 * state is static and shared by every instance: the file path and name, the recorder, the player,
 * the start and stop times, a playing flag and one single-thread executor. A take is begun with
 * startRecord and ended with stopRecord. playAudio and upload do nothing unless the measured span
 * reaches min, and upload results reach the page through a Handler.
 */
package com.oblatia.pregnancy.tools.controller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.MP3Recorder;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.ImageUploaderResultListener;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.ui.BlankPermissioRequestActivity;
import com.oblatia.sdk.core.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class SpecialAudioController extends PregnancyToolBaseController {
    public static final int UPLOAD_SUCCESS = 4;
    public static final int UPLOAD_FAIL = 5;

    /**
     * Set by recordOperation and read by playAudio, upload and the handler; reset sets both to
     * null before a new name is made.
     */
    private static String filePath = "";
    private static String fileName = "";
    /**
     * The constructor creates this folder if it is missing, so recordOperation can write into it.
     */
    private static String FolderPath = Environment.getExternalStorageDirectory() + "/record/";
    static MP3Recorder mRecorder;
    private static MediaPlayer mediaPlayer;
    /**
     * startTime is stamped once recording begins and endTime once it stops. startRecord zeroes
     * both, so until stopRecord succeeds the span endTime - startTime is negative.
     */
    private static long startTime;
    private static long endTime;
    /**
     * Created by the first constructor only and then reused, so recording and playback setup run
     * one at a time in the order they were submitted.
     */
    private static ExecutorService mExecutorService = null;
    private static boolean isPlaying;
    /**
     * Threshold compared against the millisecond span by playAudio and upload.
     */
    private int min;

    @Inject
    public SpecialAudioController() {
        File file = new File(FolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }

    }

    /**
     * Runs recordOperation on the executor, either at once or after the permission activity
     * reports a grant.
     */
    public void startRecord(int min) {
        this.min = min;
        endTime = 0;
        startTime = 0;

        // The record-audio check counts only from API 23 up, while the storage check applies at
        // every level. If either one fails, the permission activity is entered first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(VelmefenApplication.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(VelmefenApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            BlankPermissioRequestActivity.enterActivity(new BlankPermissioRequestActivity.PermissionRequestListener() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                recordOperation();
                            }
                        });
                    } else {
                        // Denial shows a toast and reports an error back to the page.
                        ToastUtils.showResToast(VelmefenApplication.getContext(), R.string.no_record_permission);
                        report(-1, VelmefenApplication.getContext().getString(R.string.no_record_permission), "", "/recordaudio");
                    }
                }
            });
        } else {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    recordOperation();
                }
            });
        }

    }

    /**
     * Clears the previous take: it calls e() on any recorder, releases the player only if it is
     * actively playing, deletes the old file and nulls the path and name.
     */
    private void reset() {
        if (mRecorder != null) {
            mRecorder.e();
            mRecorder = null;
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.release();
                isPlaying = false;
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        filePath = null;
        fileName = null;
        FileUtils.prepareDirectory(FolderPath);
    }

    private void recordOperation() {
        reset();
        // For example, user id 42 at time 1000 gives "tools-EL-android-42-1000.mp3".
        fileName = "tools-EL-android-" + getUserId() + "-" + System.currentTimeMillis() + ".mp3";
        filePath = FolderPath + fileName;
        try {
            mRecorder = new MP3Recorder(new File(filePath));
            mRecorder.a();
            // The timestamp is taken only after a() returns, so a failing start leaves startTime
            // at 0.
            startTime = System.currentTimeMillis();
            report(0, "", "", "/recordaudio");
        } catch (Exception e) {
            // Any exception from building the recorder or calling a() is reported as -1 on the
            // same method.
            report(-1, "初始化录音时，发生异常", "", "/recordaudio");
            e.printStackTrace();
        }
    }

    /**
     * @param errorType 错误类型：0，没有错误；-1，错误；
     * @param method    方法名
     */
    public void report(int errorType, String errorMessage, String videoPath, String method) {
        // For example, report(-1, "x", "", "/m") sends JSON such as
        // {"errorCode":-1,"errorMsg":"x","result":""} under the name "/m".
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", errorType);
        map.put("errorMsg", errorMessage);
        map.put("result", videoPath);//预览或本地路径。本参数可以为空
        String result = JSON.toJSONString(map);
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), method, result);
    }

    /**
     * Reports success only after the recorder stops, and an error if e() throws.
     */
    public long stopRecord() {
        // If stopRecord is called before any recording, the null recorder throws inside this try.
        // The error report is sent and endTime keeps its old value.
        try {
            mRecorder.e();
            endTime = System.currentTimeMillis();
            report(0, "", "", "/stoprecordaudio");
        } catch (Exception e) {
            report(-1, "停止录音时，发生异常", "", "/stoprecordaudio");
            e.printStackTrace();
        }
        // The span in milliseconds from the recorder's start to its stop.
        return endTime - startTime;
    }

    public void playAudio() {
        // With min 3000 and a span of 4000 playback proceeds. A span of 2000, or a negative one,
        // does nothing and sends no report.
        if (endTime - startTime >= min) {
            final File file = new File(filePath);
            // The flag is set before submitting, so a second tap while a start is queued takes the
            // else branch instead of queuing another.
            if (file != null && (!isPlaying)) {
                isPlaying = true;
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(file);
                    }
                });
            } else {
                if (file == null) {
                    report(-1, "试听失败，文件不存在", "", "/playrecordaudio");
                }
                // When the flag says playing but the player exists and is not playing, the flag is
                // cleared and a fresh start from the beginning is queued.
                if (isPlaying && mediaPlayer != null && (!mediaPlayer.isPlaying())) {
                    isPlaying = false;
                    mExecutorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            startPlay(file);
                        }
                    });
                }
            }
        }
    }

    /**
     * Releases any earlier player, builds a new one for the file and prepares it asynchronously.
     * Completion and error both end in playEndOrFail.
     */
    private void startPlay(final File file) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    playEndOrFail(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    report(0, "", "", "/playrecordaudio");
                }
            });
            // This returns right away; playback starts and success is reported only in onPrepared.
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * Calls e() on any recorder without clearing the field. It tears the player down only while it
     * is actively playing, so a paused or still-preparing player is kept.
     */
    public void playStop() {
        if (mRecorder != null) {
            mRecorder.e();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }

    }

    /**
     * Clears the flag first so playAudio can start again. Listeners are detached before stop so
     * the teardown raises no further callbacks.
     */
    private void playEndOrFail(boolean isSuccess) {
        isPlaying = false;
        if (!isSuccess) {
            report(-1, VelmefenApplication.getContext().getString(R.string.play_error), "", "/playrecordaudio");
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the looper of the thread that constructs the controller. Upload callbacks post
     * here, so the reports and toasts run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_SUCCESS: {

                    // Used only when the message carries no String. With a base URL B, file f.mp3
                    // gives "B/f.mp3".
                    String audioString = "http://audio.example/" + fileName;
                    if (msg.obj != null && msg.obj instanceof String) {
                        audioString = msg.obj.toString() + "/" + fileName;
                    }
                    report(0, "", audioString, "/uploadrecordaudio");

                    break;
                }

                case UPLOAD_FAIL:
                    ToastUtils.showResToast(VelmefenApplication.getContext(), R.string.upload_fail);
                    // The failure result carries the local file path so the page still knows the
                    // take.
                    report(-1, "上传失败", filePath, "/uploadrecordaudio");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gated by the same span rule as playAudio. A missing file, a non-file or one of 100 bytes or
     * less counts as a bad recording and is reported without uploading.
     */
    public void upload() {
        if (endTime - startTime >= min) {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile() || file.length() <= 100) {
                ToastUtils.showToast(VelmefenApplication.getContext(), "语音录制有误，请重新录制~");
                report(-1, "上传失败", filePath, "/uploadrecordaudio");
                return;
            }
            UnUploadPicModel mUnUploadPicModel = new UnUploadPicModel();
            mUnUploadPicModel.setStrFileName(fileName);
            mUnUploadPicModel.setStrFilePathName(new File(filePath).getAbsolutePath());
            // The upload is forced and requests a result. Success arrives only through the result
            // listener's onSuccess and failure only through the upload listener's onFail; the
            // other four callbacks are empty.
            ImageUploader.getInstance().uploadPicWithResult(mUnUploadPicModel, UploadParams.newBuilder().setForceUpload(true)
                            .setUploadType(ImageupLoaderType.OSS.value())
                            .setMediaType(ImageUploaderMediaType.valueOf(ImageUploaderMediaType.AUDIO.value()))
                            .setNeedResult(true).build(),
                    new ImageUploadListener() {
                        @Override
                        public void onSuccess(String filePathName) {
                        }

                        @Override
                        public void onFail(String filePathName, String errMsg, String errCode) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(UPLOAD_FAIL);
                            }
                        }

                        @Override
                        public void onProcess(String filePathName, int progress) {
                        }
                    }, new ImageUploaderResultListener() {
                        @Override
                        public void onSuccess(ImageUploaderResult result) {
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = UPLOAD_SUCCESS;
                                // The base URL goes to the handler, which appends the file name to
                                // it.
                                msg.obj = result.getBaseUrl();
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFail(ImageUploaderResult result) {
                        }

                        @Override
                        public void onProcess(String filePathName, int progress) {

                        }
                    });
        }
    }
}
