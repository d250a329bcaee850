/*
 * Sets the music stream volume for video gestures through one AudioManager. The manager is
 * obtained once from the framework's global context, when the lazily created singleton is
 * constructed.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;
import android.media.AudioManager;

import com.oblatia.framework.entry.QuavolixFramework;

public class VideoVolumeManager {
    /**
     * Holder idiom: INSTANCE is built on first getInstance call, and that is when initAudioManager
     * runs.
     */
    private static class VideoVolumeManagerHodler {

        //内部类中声明并初始化外部类的对象
        public static final VideoVolumeManager INSTANCE = new VideoVolumeManager();

    }

    //返回外部类对象

    public static VideoVolumeManager getInstance() {

        //不主动创建内部类对象（项目中第一次使用才启动创建）

        return VideoVolumeManagerHodler.INSTANCE;

    }

    AudioManager audioManager;

    public VideoVolumeManager() {
        initAudioManager();
    }

    private void initAudioManager() {
        // Using the framework context rather than an activity keeps the manager independent of any
        // screen's lifetime.
        audioManager = (AudioManager) QuavolixFramework.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * progress is used directly as the stream's volume index, with no scaling against the maximum.
     * Flags 0 means the system shows no volume UI and plays no sound for the change.
     */
    public void setVolume(int progress) {
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }
}
