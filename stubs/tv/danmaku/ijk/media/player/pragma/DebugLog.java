// Stand-in for tv.danmaku.ijk.media.player.pragma.DebugLog (ijkplayer): debug logging through android.util.Log.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
