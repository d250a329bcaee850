/*
 * Cuts a time range out of an audio file and re-encodes it to hardware AAC through
 * NativeTranscode, blocking the calling thread until the native side finishes or fails. The native
 * exit and error callbacks post to the main looper, where the transcoder is released and the latch
 * is counted down, which unblocks the waiting caller.
 */
package com.aliyun.recorder.record;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeTranscode;
import com.struct.NativeStruct;

import java.util.concurrent.CountDownLatch;

public class AudioTranscoder {

    private NativeTranscode mTranscoder = new NativeTranscode();
    private CountDownLatch mLatch;
    private String cachePath = FileUtils.getTempDirectoryPath();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    public AudioTranscoder() {
    }

    /**
     * Returns false only when start reports a negative code; completion after an error still
     * returns true.
     */
    public boolean transcoderMusic(String srcMusicIn, String srcMusicOut, long startTime, long endTime) {
        // A fresh latch per call, since a used CountDownLatch cannot be reset.
        mLatch = new CountDownLatch(1);

        mTranscoder.setExtraParam(NativeStruct.QuRecorderKey.AudioCodecIdKey.getValue(), NativeStruct.QuAudioCodecIdValue.HardwareAAC.getValue());

        // The end of the range is startTime plus endTime, so endTime acts as a length; both are
        // multiplied by 1000, e.g. 2000 and 5000 give 2,000,000 to 7,000,000.
        mTranscoder.setElementParam(srcMusicIn, startTime * 1000, (startTime + endTime) * 1000, 0, 0, 0, 0, 0, 0);
        mTranscoder.init(0, 1, 0, 0, srcMusicOut, cachePath);

        mTranscoder.setCallback(new NativeTranscode.TranscodeCallback() {
            @Override
            public void onRender() {

            }

            @Override
            public void onPartComplete(int partId) {

            }

            @Override
            public void onExit(long exitCode) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTranscoder.release();
                        mLatch.countDown();
                    }
                });

            }

            @Override
            public void onError(final int errorCode) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTranscoder.release();
                        mLatch.countDown();
                    }
                });

            }

            @Override
            public void onProgress(final int progress) {
            }
        });

        int code = mTranscoder.start();

        if(code < 0){
            return false;
        }

        try {
            // An interrupt ends the wait early, and the method still returns true.
            mLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return true;
    }

    public void dispose(){
        mTranscoder.dispose();
    }
}
