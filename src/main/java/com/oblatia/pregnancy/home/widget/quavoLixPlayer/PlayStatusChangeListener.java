package com.oblatia.pregnancy.home.widget.quavoLixPlayer;

/**
 * 视频播放状态的回调
 */
public interface PlayStatusChangeListener {

    void onProgress(long position, long total);

    void onPlaying();

    void onPaused();

    void onBuffering();

    void onCompleted();

    void onStopped();

    void onError();

    /**
     * 只关心开始、完成、出错、停止的回调：各状态转给对应的 onPlayXxx
     */
    abstract class VideoStatusChangeHelper implements PlayStatusChangeListener {

        public void onPlayStart() {
        }

        public void onPlayComplete() {
        }

        public void onPlayError() {
        }

        public void onPlayStop() {
        }

        @Override
        public void onProgress(long position, long total) {
        }

        @Override
        public void onPlaying() {
            onPlayStart();
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onCompleted() {
            onPlayComplete();
        }

        @Override
        public void onStopped() {
            onPlayStop();
        }

        @Override
        public void onError() {
            onPlayError();
        }
    }
}
