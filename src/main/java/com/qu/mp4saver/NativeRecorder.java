/*
 * Declares native entry points for a recorder. init returns a long handle that each other method
 * takes as its first argument. Audio bytes are pushed with a timestamp through audioData, and
 * progress reaches Java through a CallBack registered with setCallBack.
 */
package com.qu.mp4saver;

public class NativeRecorder {
    public interface CallBack {
        void onError(int type);
        void onExit(int type);
        void onDuration(long dur);
        void onEncoderInfoBack(long originAFrame, long encodeAFrame,
                               long bufferAFrame, long originVFrame,
                               long encodeVFrame, long audioRemain,
                               long videoRemain, long audioKBS, long videoKBS);
    }

    public static native long init();
    public static native int prepareVideo(long handle, int width, int height, String extra);
    public static native void setParam(long handle, int type, int value);
    public static native void chooseStream(long handle, int chooseType, int idx);
    public static native void aSource(long handle, long a);
    public static native void vSource(long handle, long v);
    public static native void setMaxFrameDiff(long handle, long diff);
    public static native void audioData(long handle, long stamp, int len, byte[] data);
    /**
     * Declared with an Object parameter, so the compiler does not check that a CallBack is passed.
     */
    public static native void setCallBack(long handle, Object callBack);
    public static native void quietAudioStream(long handle);
    public static native int start(long handle);
    public static native void cancel(long handle);
    public static native void stop(long handle);
    public static native void release(long handle);
}
