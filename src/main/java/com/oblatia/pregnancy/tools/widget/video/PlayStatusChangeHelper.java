package com.oblatia.pregnancy.tools.widget.video;

/**
 * SimpleVideoView的播放状态回调；子类只覆盖要用的
 */
public abstract class PlayStatusChangeHelper {

    /**
     * 开始播放（准备好后第一次出画面）
     */
    public void onPlayStart() {
    }

    public void onPlayPause() {
    }

    /**
     * 播放到结尾
     */
    public void onPlayComplete() {
    }

    public void onPlayError() {
    }
}
