// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the native editing
// player. It keeps the clips it is given and their length, but decodes and draws nothing: start
// reports ERROR_NO_ENGINE to the callback, and the play time stays where it was sought to.
package com.duanqu.qupai.player;

import java.util.HashMap;
import java.util.Map;

public class NativePlayerControl {
    public static final int ERROR_NO_ENGINE = -20004001;

    public interface CallBack {
        void onError(int errorCode);

        void onComplete();
    }

    private static class Control {
        CallBack callBack;
        long duration;
        long position;
        long audioTerminal = -1;
        long videoTerminal = -1;
    }

    private static final Map<Long, Control> controls = new HashMap<Long, Control>();
    private static long nextId = 1;

    public static synchronized long init() {
        long id = nextId++;
        controls.put(id, new Control());
        return id;
    }

    private static synchronized Control get(long id) {
        return controls.get(id);
    }

    public static void setCallBack(long id, CallBack cb) {
        Control c = get(id);
        if (c != null) {
            c.callBack = cb;
        }
    }

    /** Times are in microseconds. */
    public static void addVideoSource(long id, String path, long start, long length, long beginTime,
                                      int width, int height, int rotation) {
        Control c = get(id);
        if (c != null) {
            c.duration = Math.max(c.duration, beginTime + length);
        }
    }

    public static void addImageSource(long id, String path, long duration, long beginTime,
                                      int width, int height, int rotation) {
        Control c = get(id);
        if (c != null) {
            c.duration = Math.max(c.duration, beginTime + duration);
        }
    }

    public static void resetSource(long id) {
        Control c = get(id);
        if (c != null) {
            c.duration = 0;
            c.position = 0;
        }
    }

    /** mode 0 plays, 1 encodes; either way there is no engine, and the callback hears so. */
    public static void start(long id, int mode) {
        Control c = get(id);
        if (c != null && c.callBack != null) {
            c.callBack.onError(ERROR_NO_ENGINE);
        }
    }

    public static void pause(long id, boolean force) {
    }

    public static void resume(long id) {
        start(id, 0);
    }

    public static void restart(long id) {
        Control c = get(id);
        if (c != null) {
            c.position = 0;
        }
        start(id, 0);
    }

    public static void cancel(long id, boolean wait) {
        Control c = get(id);
        if (c != null) {
            c.position = 0;
        }
    }

    public static void seek(long id, long position) {
        Control c = get(id);
        if (c != null) {
            c.position = Math.max(0, Math.min(position, c.duration));
        }
    }

    public static long getDuration(long id) {
        Control c = get(id);
        return c == null ? 0 : c.duration;
    }

    public static long getPlayTime(long id) {
        Control c = get(id);
        return c == null ? 0 : c.position;
    }

    public static void setAudioTerminal(long id, long time) {
        Control c = get(id);
        if (c != null) {
            c.audioTerminal = time;
        }
    }

    public static void setVideoTerminal(long id, long time) {
        Control c = get(id);
        if (c != null) {
            c.videoTerminal = time;
        }
    }

    public static synchronized void release(long id) {
        controls.remove(id);
    }
}
