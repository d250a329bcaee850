// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the native transcoder.
// There is no engine: start returns ERROR_NO_ENGINE and writes nothing.
package com.duanqu.transcode;

public class NativeTranscode {
    public static final int ERROR_NO_ENGINE = -20005001;

    public interface TranscodeCallback {
        void onRender();

        void onPartComplete(int partId);

        void onExit(long exitCode);

        void onError(int errorCode);

        void onProgress(int progress);
    }

    private TranscodeCallback callback;
    private String outputPath;

    public void setExtraParam(int key, int value) {
    }

    public void setElementParam(String path, long start, long end, int a, int b, int c, int d, int e, int f) {
    }

    public void init(int width, int height, int bitrate, int fps, String outputPath, String cachePath) {
        this.outputPath = outputPath;
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    /** Negative: the job did not start, and no callback will come. */
    public int start() {
        return ERROR_NO_ENGINE;
    }

    public void release() {
        callback = null;
    }

    public void dispose() {
        release();
    }
}
