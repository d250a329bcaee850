// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the native sound sink of
// the recorder. It records nothing: added samples are only counted.
package com.duanqu.qupai.audio;

public class NativeAudio {
    private static int nextSoundId = 1;
    private final int soundId;
    private long bytesAdded;

    public NativeAudio() {
        synchronized (NativeAudio.class) {
            soundId = nextSoundId++;
        }
    }

    public int getSoundId() {
        return soundId;
    }

    /** offsetTime in microseconds from the start of the recording. */
    public void addSound(int soundId, int length, int samples, byte[] data, long offsetTime) {
        bytesAdded += length;
    }

    public long getBytesAdded() {
        return bytesAdded;
    }
}
