/*
 * Captures 16-bit mono PCM from the microphone at 44100 Hz on its own thread and feeds each chunk
 * to NativeAudio with a microsecond offset from a start time. startRecord sets up the buffer, an
 * optional delivery thread and the capture thread. stopRecord only clears the volatile recording
 * flag; the capture thread then stops and releases the AudioRecord itself. setStartTime stamps the
 * time zero for offsets and reports it through AudioCallback, which also receives permission
 * results and, when asked for, onStop.
 */
package com.aliyun.recorder.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.duanqu.qupai.audio.NativeAudio;
import com.qu.preview.callback.OnAudioCallBack;

import java.util.Arrays;

/**
 * class for Audio
 */
public class AudioRecorder {

    private HandlerThread audioDataBackThread;

    private Handler handler;

    static final int frequency = 44100;

    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;

    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    private RecordThread recordThread;

    private volatile boolean recording = false;

    private AudioRecord audioRecord;

    private int recBufSize;

    private byte[] recBuf;

    private int resourceId = 0;

    private NativeAudio nativeAudio;

    private AudioCallback callback;

    private long handle;

    private boolean needStopVideo;

    private OnAudioCallBack dataCallback;

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public void setAudio(NativeAudio nativeAudio) {
        // resourceId stays 0 when no NativeAudio is given.
        this.nativeAudio = nativeAudio;
        if (nativeAudio != null)
            resourceId = nativeAudio.getSoundId();
    }

    public void setAudioDataCallback(OnAudioCallBack dataCallback){
        this.dataCallback = dataCallback;
    }

    public int getSoundId() {
        return resourceId;
    }

    public void startRecord(AudioCallback callback) {
        this.callback = callback;
        recording = true;
        // Twice the platform minimum buffer; a negative error code from getMinBufferSize is only
        // logged, and recBuf is then not allocated.
        recBufSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding) * 2;
        if (recBufSize < 0)
            Log.e("AudioRecorder", "audio buffer size error");
        else
            recBuf = new byte[recBufSize];

        // The delivery thread exists only if a data callback was set before this call; setting one
        // later gets no raw data during this recording.
        if(dataCallback != null) {
            audioDataBackThread = new HandlerThread("audio data thread");
            audioDataBackThread.start();
            handler = new Handler(audioDataBackThread.getLooper());
        }
        recordThread = new RecordThread();
        recordThread.start();
    }

    public void stopRecord(boolean needStopVideo) {
        this.needStopVideo = needStopVideo;
        recording = false;
    }

    public void setStartTime() {
        if (recordThread != null)
            recordThread.setStartTime();
    }

    private class RecordThread extends Thread {

        private boolean hasPermission = true;

        private long startTime;

        /**
         * Runs on the caller's thread, and callback is non-null because the thread object is only
         * created inside startRecord after callback is assigned.
         */
        public void setStartTime() {
            startTime = System.nanoTime();
            callback.onAudioStart(startTime);
        }

        public void run() {
            // 判断权限
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        frequency, channelConfiguration, audioEncoding, recBufSize);
                audioRecord.startRecording();
            } catch (Exception e) {
                // Any failure to create or start the recorder is reported as missing permission.
                hasPermission = false;
            }

            if (nativeAudio == null)
                hasPermission = false;

            // The permission result is reported only while startTime is still 0, meaning
            // setStartTime has not been called yet.
            if (startTime == 0 && callback != null) {
                if (hasPermission) {
                    callback.hasPermission();
                } else {
                    callback.noPermission();
                }
            }

            while (recording) {

                int len = 0;
                try {
                    len = audioRecord.read(recBuf, 0, recBufSize);

                    // recBuf is refilled on the next pass, so the posted task gets its own copy;
                    // length tells the receiver how many of the copied bytes were read.
                    final byte[] data = Arrays.copyOf(recBuf, recBufSize);
                    if (handler != null && dataCallback != null){
                        final int length = len;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataCallback != null)
                                    dataCallback.onAudioDataBack(data, length);
                            }
                        });
                    }
                } catch (Exception e) {
                }

                // A read that throws leaves len at 0, so nothing is passed to NativeAudio for that
                // pass.
                if (len > 0) {
                    // Nanoseconds to microseconds: a gap of 1,500,000,000 ns gives an offset of
                    // 1,500,000. The sample count is len / 2 because each mono sample is two
                    // bytes, so 4096 bytes give 2048 samples.
                    long offsetTime = (System.nanoTime() - startTime) / 1000;
                    if (nativeAudio != null)
                        nativeAudio.addSound(resourceId, len, len / 2, recBuf, offsetTime);
                }

            }
            // Stop and release sit in separate try blocks so a failing stop still lets release
            // run.
            try {

                audioRecord.stop();
            } catch (Exception e) {
            }
            try {
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
            }

            if(audioDataBackThread != null){
                // Quitting the looper drops any posted data callbacks not yet run.
                audioDataBackThread.quit();
                audioDataBackThread = null;
            }
            // onStop fires only when the last stopRecord call passed true.
            if (callback != null && needStopVideo) {
                Log.e("AliyunMediaRecorder", "onStop");
                callback.onStop();
            }
            startTime = 0;
        }
    }

    public interface AudioCallback {
        void hasPermission();

        void noPermission();

        void onAudioStart(long timeStamp);

        void onStop();
    }
}
