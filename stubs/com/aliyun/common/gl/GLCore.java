// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): which owner
// currently holds the shared GL context, keyed by a tag and a token.
package com.aliyun.common.gl;

import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

public class GLCore {
    /** Held around every native release or draw so the two never overlap. */
    public static final Object sReleaseLocker = new Object();

    private static final Map<String, Long> owners = new HashMap<String, Long>();

    public interface Callback {
        void onGLContextAvailable();
    }

    /** True when the context was last taken by this tag with this token. */
    public static synchronized boolean isGLContextAvailable(String tag, long token) {
        Long owner = owners.get(tag);
        return owner != null && owner == token;
    }

    /** Takes the context for the tag and token, then runs the callback on the calling (GL) thread. */
    public static void useGLContext(String tag, GLSurfaceView view, Callback callback, long token) {
        synchronized (GLCore.class) {
            owners.put(tag, token);
        }
        if (callback != null) {
            callback.onGLContextAvailable();
        }
    }

    public static synchronized void releaseGLContext(String tag, long token) {
        Long owner = owners.get(tag);
        if (owner != null && owner == token) {
            owners.remove(tag);
        }
    }
}
