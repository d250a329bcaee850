/*
 * Uses audio focus on the music stream to silence or release other audio while web video plays.
 * Muting requests transient focus and unmuting abandons it. Both paths report success only when
 * the system answers AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;
import android.media.AudioManager;

import com.oblatia.sdk.core.LogUtils;

public class VideoAudioManager {
    /**
     * 日志标志
     */
    private static final String TAG = VideoAudioManager.class.getName();


    /**
     * 静音或者关闭静音.
     *
     * @param context
     * @param bMute
     * @return
     */
    public static boolean setMusicMuted(Context context, boolean bMute) {
        boolean bResult = false;
        // With no context there is no AudioManager to ask, so the call reports failure and changes
        // nothing.
        if (context == null) {
            LogUtils.log(TAG, "context is null.");
            return bResult;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (bMute) {
            // Transient focus asks other players to pause for a short time. The null listener
            // means this code gets no callback if focus is later lost.
            int focusRequestResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bResult = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusRequestResult);
        } else {
            // The result of abandoning focus is compared against the same granted constant, so
            // true means the release succeeded.
            int focusRequestResult = audioManager.abandonAudioFocus(null);
            bResult = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusRequestResult);
        }
        LogUtils.log(TAG, "pauseMusic bMute=" + bMute + " result=" + bResult);

        return bResult;
    }
}
