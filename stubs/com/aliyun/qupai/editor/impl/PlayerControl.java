// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the editor's control over
// the native player. Playing goes to the native player (which has no engine here and reports an
// error); exporting fails at once with NativePlayerControl.ERROR_NO_ENGINE through the callback;
// pasters and settings are kept but drawn nowhere.
package com.aliyun.qupai.editor.impl;

import android.graphics.Bitmap;

import com.aliyun.common.project.TailWatermark;
import com.aliyun.qupai.editor.OnComposeCallback;
import com.aliyun.qupai.editor.OnPasterResumeAndSave;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.effect.EffectCaption;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.effect.EffectText;
import com.duanqu.qupai.player.NativePlayerControl;

import java.util.ArrayList;
import java.util.List;

class PlayerControl {
    private final NativeControlWrapper wrapper = new NativeControlWrapper();
    private final List<EffectPaster> pasters = new ArrayList<EffectPaster>();
    private final List<EffectPaster> hidden = new ArrayList<EffectPaster>();
    private OnPreparedListener onPreparedListener;
    private OnPlayCallback onPlayCallback;
    private OnPasterResumeAndSave onPasterResumeAndSave;
    private TailWatermark tailWatermark;
    private EffectImage waterMark;
    private boolean playing;
    private boolean audioSilence;
    private int volume = 100;
    private int displayMode;
    private int fillBackgroundColor;
    private int videoWidth;
    private int videoHeight;
    private int pasterDisplayWidth;
    private int pasterDisplayHeight;

    PlayerControl(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        wrapper.init();
        wrapper.setCallBack(new NativePlayerControl.CallBack() {
            @Override
            public void onError(int errorCode) {
                playing = false;
                if (onPlayCallback != null) {
                    onPlayCallback.onError(errorCode);
                }
            }

            @Override
            public void onComplete() {
                playing = false;
                if (onPlayCallback != null) {
                    onPlayCallback.onPlayCompleted();
                }
            }
        });
    }

    void setTailWatermark(TailWatermark tailWatermark) {
        this.tailWatermark = tailWatermark;
    }

    int compose(String outputFile, OnComposeCallback callback) {
        if (callback != null) {
            callback.onComposeError(NativePlayerControl.ERROR_NO_ENGINE);
        }
        return NativePlayerControl.ERROR_NO_ENGINE;
    }

    void cancelCompose() {
        wrapper.cancel(false);
    }

    void setPasterDisplaySize(int width, int height) {
        pasterDisplayWidth = width;
        pasterDisplayHeight = height;
    }

    void setOnPasterResumeAndSave(OnPasterResumeAndSave listener) {
        onPasterResumeAndSave = listener;
    }

    int addSubtitle(Bitmap bitmap, EffectText text) {
        return addEffectPaster(text);
    }

    int addEffectPaster(EffectPaster paster) {
        if (paster != null && !pasters.contains(paster)) {
            pasters.add(paster);
        }
        return 0;
    }

    int setEffectWaterMark(EffectImage image) {
        waterMark = image;
        return 0;
    }

    int addCaptionPaster(Bitmap bitmap, EffectCaption caption) {
        return addEffectPaster(caption);
    }

    void removePaster(EffectPaster paster) {
        pasters.remove(paster);
        hidden.remove(paster);
    }

    void hidePaster(EffectPaster paster) {
        if (pasters.contains(paster) && !hidden.contains(paster)) {
            hidden.add(paster);
        }
    }

    void showPaster(EffectPaster paster) {
        hidden.remove(paster);
    }

    void showTextPaster(Bitmap bitmap, EffectText text) {
        showPaster(text);
    }

    void showCaptionPaster(Bitmap bitmap, EffectCaption caption) {
        showPaster(caption);
    }

    int getVideoWidth() {
        return videoWidth;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    void setOnPlayCallbackListener(OnPlayCallback listener) {
        onPlayCallback = listener;
    }

    void start() {
        playing = true;
        wrapper.startPlaying();
    }

    void seek(long pos) {
        wrapper.seek(pos);
    }

    void pause() {
        playing = false;
        wrapper.pause(true);
    }

    void resume() {
        playing = true;
        wrapper.resume();
    }

    void stopDraw() {
        playing = false;
    }

    void cancel() {
        playing = false;
        wrapper.cancel(true);
    }

    long getPlayTime() {
        return wrapper.getPlayTime();
    }

    long getDuration() {
        return wrapper.getDuration();
    }

    boolean isPlaying() {
        return playing;
    }

    boolean isAudioSilence() {
        return audioSilence;
    }

    void setAudioSilence(boolean silence) {
        audioSilence = silence;
    }

    void setVolume(int volume) {
        this.volume = volume;
    }

    void setDisplayMode(int mode) {
        displayMode = mode;
    }

    void setFillBackgroundColor(int color) {
        fillBackgroundColor = color;
    }
}
