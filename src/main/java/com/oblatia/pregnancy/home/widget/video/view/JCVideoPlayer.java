/*
 * Abstract FrameLayout that hosts a video view and drives a shared media engine reached through
 * JCMediaManager.a(), keeping a ViewController's displayed status in step with a VideoPlayStatus
 * object. A subclass supplies the layout, the video type, the texture hooks and the stop hook. The
 * host must call setupPlayer before playback, because most paths check isInitialized first.
 * Starting goes through startPlayAt or startPlayOnClick into prepareAndPlay, which winds down the
 * previous session, installs a JCMediaPlayerListener and issues a new source. The listener's
 * callbacks then move the view between PREPARE, PLAYING, PAUSE, COMPLETE, ERROR and NO_NET, while
 * pausePlay, resume and reset act on the engine and the music stream's mute and solo flags.
 */
package com.oblatia.pregnancy.home.widget.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.widget.video.core.JCMediaManager;
import com.oblatia.pregnancy.home.widget.video.core.JCMediaPlayerListener;
import com.oblatia.pregnancy.home.widget.video.core.JCUtils;
import com.oblatia.pregnancy.home.widget.video.core.JCVideoInitMsg;
import com.oblatia.pregnancy.home.widget.video.core.VideoProgressStatus;
import com.oblatia.pregnancy.home.widget.video.core.ViewListener;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器视图类
 * 1. ViewController 负责控制器view的显示与交互，通过 OnVideoListener 通知 JCVideoPlayer 相关事件
 * 2. JCVideoPlayer 管理view生命周期，管理播放状态
 */
public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final String TAG = "JCVideoPlayer";
    /**
     * Zero means start from the beginning: prepareAndPlay seeks only when the requested position
     * differs from this value, and otherwise reports START to the controller's f() object.
     */
    public static final int START_POSITION = 0; //默认播放开始时间
    public static final int SOFTWARE_LAYER_TYPE = 2;  //view的layers选择

    //================基本========================
    public Surface surface;

    /**
     * Request headers handed to JCVideoInitMsg each time prepareAndPlay issues a new source; the
     * map is empty unless a caller fills it.
     */
    public Map<String, String> headers = new HashMap<>();

    //================控制相关===============
    private AudioManager audioManager;  //音频管理
    /**
     * Created in initViews, so it is non-null from construction on; the other three fields that
     * isInitialized checks come from setupPlayer.
     */
    protected ViewController viewController; // view的操作、交互
    protected VideoPlayStatus playStatus; //播放相关状态
    protected VideoViewInfo viewInfo;
    protected VideoViewSetInfo viewSetInfo;
    /**
     * Stays -1 until setupPlayer supplies the index; getPosition returns it as is.
     */
    protected int position = -1;        //在父容器中的位置
    protected boolean showController;      //是否显示控制条
    /**
     * Recomputed by checkHardwareAcceleration on every start call. When true, the start methods
     * show ERROR instead of preparing, since a TextureView only renders in a hardware-accelerated
     * window.
     */
    protected boolean softwareRender = false; //是否软件渲染
    protected int displayMode; //显示模式

    //================播放器可见性状态=======================
    protected boolean isAutoPlaying = false;  //是否自动播放
    protected boolean scrolling = false;    //滚动过程中
    protected boolean hadShow50Percent = false;

    /**
     * When setupPlayer receives one, it replaces this player as the texture listener, so the view
     * no longer invokes onTextureAvailable and onTextureDestroyed here.
     */
    protected TextureView.SurfaceTextureListener surfaceTextureListener; //外部需要去monitor surface
    protected ViewListener viewListener;  //外部需要知道view事件

    //是否忽略移动网络提示
    protected static boolean ignoreNetwork = false;

    /**
     * Every notify site checks this for null, so it may stay unset.
     */
    private VideoMediaListener mediaListener;

    /**
     * 播放器相关状态监听接口
     */
    public interface VideoMediaListener {
        /**
         * onPrepared gets the duration read after start has been called; onPaused fires from
         * pausePlay and onCompleted from the completion callback.
         */
        void onPrepared(long duration);
        void onPaused();
        void onCompleted();
    }

    /**
     * Called from initViews during the superclass constructor, before subclass field initializers
     * run, so it must not depend on subclass instance fields.
     */
    public abstract int getLayoutId();

    public JCVideoPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the subclass layout without a root, so the layout's own root layout attributes are
     * dropped and addView gives it default FrameLayout params; it then builds the controller and
     * fetches the AudioManager.
     */
    protected void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        addView(view);

        viewController = new ViewController(context, this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Stores the configuration and wires the controller only when every part checked by
     * isInitialized is present. The wiring passes an OnVideoListener whose callbacks route back
     * into this player, restores the view status from playStatus, and registers the texture
     * listener. Calling it again replaces all of this, including the listener object and its
     * wasPlaying flag.
     */
    protected void setupPlayer(int position, int diaplayMode,boolean showController,boolean playBack
                                ,VideoPlayStatus playStatus,VideoViewInfo viewInfo,VideoViewSetInfo viewSetInfo
                                ,ViewListener viewListener, SurfaceTextureListener surfaceTextureListener
    )
    {
        this.position = position; //位置
        this.displayMode = diaplayMode;
        this.showController = showController;

        this.playStatus = playStatus;
        this.viewInfo = viewInfo;
        this.viewSetInfo = viewSetInfo;

        this.viewListener = viewListener;
        this.surfaceTextureListener = surfaceTextureListener;


        if (isInitialized()) {

            viewController.a(getVideoType(), diaplayMode,showController,playBack
                            ,viewInfo,viewSetInfo
                              ,viewListener
                            ,new ViewController.OnVideoListener() {
                                // Carries the playing state from callback b() to callback c(): b()
                                // records it and passes it to f(), and c() passes it again and
                                // then clears it.
                                boolean wasPlaying = false;

                                @Override
                                public void a(boolean isSeeking) {
                                    checkNetworkAndPlay(isSeeking);
                                }

                                @Override
                                public void a() {
                                    // Pauses with PAUSE shown and updates playStatus only when
                                    // playing; f().c() runs either way whenever f() is non-null.
                                    if(isInitialized()){
                                        if (JCVideoPlayer.this.playStatus.isPlaying) {
                                            pausePlay(true);
                                            JCVideoPlayer.this.playStatus.changeVideoPlayStatus(false, true, true, false);
                                        }
                                        if(viewController.f()!=null) {
                                            viewController.f().c();
                                        }
                                    }
                                }

                                @Override
                                public void a(int progress) {
                                    // Progress is stored only while playStatus says playing, so
                                    // values arriving while paused are dropped.
                                    if(isInitialized() && JCVideoPlayer.this.playStatus.isPlaying){
                                        JCVideoPlayer.this.playStatus.progress = (progress);
                                    }
                                }

                                //拖动之后 seek到对应位置
                                @Override
                                public void b(int progress) {
                                    try {
                                        // The progress value is a percentage of the duration: 50
                                        // on a 200000 ms clip gives 100000. At 100 the result
                                        // equals the duration and is clamped to 199999; a negative
                                        // result becomes 0.
                                        int time = progress * JCMediaManager.a().e().getDuration()/ 100;
                                        if (time >= JCMediaManager.a().e().getDuration()) {
                                            time = JCMediaManager.a().e().getDuration() - 1;
                                        }
                                        if (time < 0) {  //防止seekTo报错
                                            time = 0;
                                        }
                                        JCMediaManager.a().e().seekTo(time);
                                        // The controller is updated with the percentage, not the
                                        // millisecond time; any exception from the media object is
                                        // printed and swallowed.
                                        updateProgress(progress);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void b() {
                                    try {
                                        if(isInitialized()){
                                            this.wasPlaying = JCVideoPlayer.this.playStatus.isPlaying;
                                            if(viewController.f()!=null) {
                                                viewController.f().a(this.wasPlaying);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void c() {
                                    try {
                                        if(isInitialized()){
                                            if(viewController.f()!=null) {
                                                viewController.f().b(this.wasPlaying);
                                            }
                                            this.wasPlaying = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
            );

            //view的显示状态
            if(this.playStatus.isCompleted){
                // Completion is checked before playing, so a status that is both shows COMPLETE;
                // anything else falls back to NORAML.
                viewController.a(ViewStatus.COMPLETE);
            } else if(this.playStatus.isPlaying){
                viewController.a(ViewStatus.PLAYING);
            } else{
                viewController.a(ViewStatus.NORAML);
            }

            // Runs last, after the controller is configured, because the listener is set on the
            // object returned by viewController.h().
            setSurfaceHolderCallback(this.surfaceTextureListener);
        }
    }

    /**
     * 根据网络和播放状态给出提示，必要时弹出移动网络对话框，然后开始播放
     * @param fromSeek
     */
    public void checkNetworkAndPlay(final boolean fromSeek)
    {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioManager.abandonAudioFocus(audioFocusListener);

        // The first branch applies only to a video already played: with NO_NET showing and still
        // no network, it toasts. For an unplayed video, no network toasts, while mobile data
        // without the static ignoreNetwork flag opens the dialog and returns. Every other path,
        // the toast paths included, falls through to handleStop.
        if (playStatus.isPlayed && viewController.g() == ViewStatus.NO_NET.value()
                && !NetWorkStatusUtils.isNetworkAvailable(getContext())
                ) {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.not_network));
        } else if (!playStatus.isPlayed) {
            if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.not_network));
            } else if (!ignoreNetwork && !NetWorkStatusUtils.isWifi(getContext())) {
                // The cast requires the view's context to be an Activity; any other context throws
                // ClassCastException here.
                XiuAlertDialog dialog = new XiuAlertDialog((Activity) getContext(), "提示", "您当前正在使用移动网络，继续播放将消耗流量");
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        // Confirming takes the same path as the non-dialog case and tells f()
                        // true. Cancelling only tells f() false and skips handleStop. Neither
                        // button sets ignoreNetwork, so the dialog returns on the next attempt.
                        handleStop(fromSeek);
                        if (viewController.f() != null) {
                            viewController.f().c(true);
                        }
                    }

                    @Override
                    public void onCancle() {
                        if (viewController.f() != null) {
                            viewController.f().c(false);
                        }
                    }
                });
                dialog.setButtonOkText("继续播放");
                dialog.setButtonCancleText("停止播放");
                dialog.show();
                return;
            }
        }
        handleStop(fromSeek);
    }

    /**
     * Most entry points and every non-empty media callback check this and do nothing when it is
     * false.
     */
    public final boolean isInitialized()
    {
        return playStatus!=null && viewInfo!=null && viewSetInfo!=null && viewController!=null;
    }



    //===========funcs about texture===========

    private void setSurfaceHolderCallback(TextureView.SurfaceTextureListener surfaceTextureListener)
    {
        // Without an external listener, this player registers itself, so its final texture
        // callbacks forward to the subclass hooks.
        if (surfaceTextureListener == null) {
            viewController.h().setSurfaceTextureListener(this);
        } else {
            viewController.h().setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        onTextureAvailable(surface, width, height);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        // Returning true tells the TextureView to release the SurfaceTexture itself once this
        // returns, so nothing may render into it afterwards.
        onTextureDestroyed(surfaceTexture);
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    protected abstract void onTextureAvailable(SurfaceTexture surface, int width, int height);

    protected abstract void onTextureDestroyed(SurfaceTexture surface);

    public final synchronized void setSurface(Surface surface)
    {
        // prepareAndPlay refuses to start while this is null; updateSurface hands the current
        // value, null included, to the media object.
        if (surface != null) {
            this.surface = surface;
        } else {
            this.surface = null;
        }
    }

    /**
     * JCMediaPlayerManager存在情况下更新Surface
     */
    public final void updateSurface()
    {
        // Applies the audio state first, then passes the surface to the object from
        // JCMediaManager.a().e(); any exception, such as a missing media object, is printed and
        // swallowed.
        try {
            setAudioStreamState();
            JCMediaManager.a().e().setSurface(surface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //=========================播放状态=====================

    private boolean isStatePlaying()
    {
        // Compares the controller's g() with PLAYING. The start callback uses it to avoid starting
        // a second time once the view already shows playback.
        return viewController.g() == ViewStatus.PLAYING.value();
    }


    //====================================播放操作===========================

    public final boolean startPlayAt(int playPosition) {
        // Starts without checking the current view status, unlike startPlayOnClick. Returns true
        // only when prepareAndPlay issued the source. Under software rendering it shows ERROR,
        // resets first in full screen, and returns false.
        boolean flag = false;

        try {
            checkHardwareAcceleration();
            if (!softwareRender) {
                flag = prepareAndPlay(playPosition);
            } else {
                if(isInitialized() && viewSetInfo.isFullScreen){
                    reset(false,false,false);
                }
                viewController.a(ViewStatus.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    //手动点击播放，只在可以开始播放的view状态下生效
    public final boolean startPlayOnClick(int playPosition) {
        boolean flag = false;

        try {
            checkHardwareAcceleration();
            if (!softwareRender) {
                // A click acts only from NORAML, PAUSE, ERROR, NO_NET or COMPLETE, so a click
                // during PREPARE or PLAYING is ignored and returns false.
                if (isInitialized() && (viewController.g() == ViewStatus.NORAML.value()
                        || viewController.g() == ViewStatus.PAUSE.value()
                        || viewController.g() == ViewStatus.ERROR.value()
                        || viewController.g() == ViewStatus.NO_NET.value()
                        || viewController.g() == ViewStatus.COMPLETE.value())
                    ) {

                    // CLICKSTART is reported only for a start from 0; starting at a later position
                    // reports nothing here.
                    if(playPosition==0 && viewController.f()!=null) {
                        viewController.f().a(VideoProgressStatus.CLICKSTART);
                    }

                    flag = prepareAndPlay(playPosition);

                }

            } else {
                if(isInitialized() && viewSetInfo.isFullScreen){
                    reset(false,false,false);
                }
                viewController.a(ViewStatus.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    private boolean prepareAndPlay(int playPosition) {
        // Returns true only when a new source request was handed to the manager, not when playback
        // has started. Playback starts later, in the listener's a() callback.
        boolean flag = false;

        try {
            // The previous session is wound down before the isInitialized check, so even an
            // unconfigured player stops whatever the shared manager was running. The release call
            // passes false and null, the same arguments reset uses.
            if (JCMediaManager.a() != null) {
                if(JCMediaManager.a().d()!=null) {
                    JCMediaManager.a().d().b(); //先停掉之前的再开始下一个的prepare
                }
                JCMediaManager.a().a(getContext().getApplicationContext(),false,null); //释放之前的播放器
            }

            if (!isInitialized()) {
                return false;
            }

            JCMediaManager.a().a(new JCMediaPlayerListener()
            {
                @Override
                public void a() {
                    // The isStatePlaying guard ignores this callback once PLAYING shows. A
                    // non-zero playPosition is clamped like the seek bar, so 5000 on a 3000 ms
                    // clip becomes 2999. In that case the seek replaces the START report.
                    if (!isStatePlaying() && isInitialized()) {
                        JCMediaManager.a().e().start();
                        if (playPosition != START_POSITION) {
                            int time = playPosition;
                            if (time >= JCMediaManager.a().e().getDuration()) {
                                time = JCMediaManager.a().e().getDuration() - 1;
                            }
                            if (time < 0) {  //防止seekTo报错
                                time = 0;
                            }
                            JCMediaManager.a().e().seekTo(time);
                        } else if(viewController.f()!=null) {
                            viewController.f().a(VideoProgressStatus.START);
                        }

                        viewController.a(ViewStatus.PLAYING);
                        if (mediaListener != null) { //通知播放状态
                            mediaListener.onPrepared(JCMediaManager.a().e().getDuration());
                        }
                    }

                }

                @Override
                public void b() {
                    // Acts when playing or when PAUSE shows; pausePlay(false) leaves the view
                    // NORAML rather than PAUSE.
                    if (isInitialized() && (playStatus.isPlaying || viewController.g() == ViewStatus.PAUSE.value())) {
                        pausePlay(false);
                        playStatus.changeVideoPlayStatus(false, true, false, false);
                    }
                }

                @Override
                public void c() {
                    if(isInitialized()){
                        // reset with completed true always runs its body, shows COMPLETE and
                        // releases the engine before COMPLETE is reported to f() and the media
                        // listener.
                        playStatus.changeComplete();
                        reset(true,false,false);

                        if (viewController.f() != null) {
                            viewController.f().a(VideoProgressStatus.COMPLETE);
                        }
                        if (mediaListener != null) { //通知播放状态
                            mediaListener.onCompleted();
                        }
                    }

                }

                @Override
                public void d() {

                }

                //播放过程中
                @Override
                public void a(int progress) {

                    // Progress reaches the controller only while PLAYING, so updates during
                    // PREPARE or PAUSE are dropped.
                    if (isInitialized() && viewController.g() == ViewStatus.PLAYING.value()) {
                        viewController.a(progress);
                    }

                }

                @Override
                public void e() {

                    if(isInitialized()){
                        int videoWidth = JCMediaManager.a().b;
                        int videoHeight = JCMediaManager.a().c;

                        // A zero width or height skips the resize and leaves the current size in
                        // place.
                        if (videoWidth != 0 && videoHeight != 0) {  //需要调整视频size
                            viewController.a(videoWidth, videoHeight);
                        }
                    }

                }

                @Override
                public void a(int what, int extra) {
                    if(isInitialized()){
                        // In full screen, the reset passes completed false, which does nothing if
                        // the view already shows NORAML or PAUSE. Otherwise a playing video is
                        // reset with completed true, which forces the body to run, and with
                        // keepViewStatus true, which keeps COMPLETE from showing.
                        if(viewSetInfo.isFullScreen){
                            reset(false, false, false );
                        } else if (playStatus.isPlaying) { //非全屏时只有播放状态才需要改变
                            playStatus.changeVideoPlayStatus(false, true, false, false);
                            reset(true, false, true );
                        }

                        // The listed what values, or 1 while no network is available, show NO_NET
                        // with a toast; any other code shows ERROR. The extra value is never read.
                        if(what==-110 || what==100 || (what==1 && !NetWorkStatusUtils.isNetworkAvailable(getContext()))){
                            viewController.a(ViewStatus.NO_NET);
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.not_network));
                        } else {
                            viewController.a(ViewStatus.ERROR);
                        }

                        if (viewController.f() != null) {
                            viewController.f().a(VideoProgressStatus.ERROR);
                        }
                    }
                }

            }, "");

            // PREPARE shows before the surface and network checks, which may replace it with
            // NO_NET or ERROR.
            viewController.a(ViewStatus.PREPARE);

            setAudioStreamState();

            if (surface != null && isInitialized()) {

                String currentUrl = viewInfo.getCurrentVideoUrl(getContext());
                if (NetWorkStatusUtils.isNetworkAvailable(getContext())){
                    // The manager gets the application context and a JCVideoInitMsg built from the
                    // current URL, the headers, the surface and the list id.
                    JCMediaManager.a().a(getContext().getApplicationContext(),true,new JCVideoInitMsg(currentUrl, false, headers, surface, playStatus.uniqueVideoListId));
                    flag = true;
                } else{
                    if(isInitialized()){
                        // Without network, a playing status is cleared and reset with the view
                        // status kept, then NO_NET is shown and false returned.
                        if(playStatus.isPlaying){ //原来视频被播放需要更新状态
                            playStatus.changeVideoPlayStatus(false, true, false, false);
                            reset(true, false, true);
                        }

                        viewController.a(ViewStatus.NO_NET);
                    }
                }
            } else {
                // Without a surface, playback cannot start: a playing status is paused without
                // showing PAUSE, f().c() is called, ERROR shows, and the method returns false.
                if (playStatus != null && playStatus.isPlaying) { //没有surface，无法播放，需要更新状态
                    pausePlay(false);
                    playStatus.changeVideoPlayStatus(false, true, false, false);
                }
                if(viewController.f()!=null){
                    viewController.f().c();
                }

                viewController.a(ViewStatus.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 更新进度显示
     * @param progress
     */
    public final void updateProgress(int progress){
        viewController.a(progress);
    }

    /**
     * 设置声音：全屏或需要声音时延迟打开，否则静音
     */
    private void setAudioStreamState() {
        try {
            // In full screen, or when isNeedVoice is set, the music stream is unmuted and soloed
            // after 1000 ms; otherwise it is muted and un-soloed on the next loop pass. Both go
            // through a Handler on the calling thread's Looper. On a thread without one, the
            // constructor throws, the catch swallows it, and the audio stays unchanged.
            if (viewSetInfo != null && (viewSetInfo.isFullScreen || viewSetInfo.isNeedVoice)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        JCUtils.a(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, false);
                        JCUtils.a(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, true);
                    }
                }, 1000);
            } else {
                new Handler().post(
                        new Runnable() {
                            public void run() {
                                JCUtils.a(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, true);
                                JCUtils.a(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, false);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getPosition() {
        return position;
    }


    /**
     * 恢复播放
     */
    public final void resume() {
        try {
            // Acts only when the media object is not playing. No isInitialized check is made here,
            // so a missing media object shows up only as a printed exception.
            if (!JCMediaManager.a().e().isPlaying()) {
                setAudioStreamState();

                JCMediaManager.a().a(true); //更新播放状态
                JCMediaManager.a().e().start();
                viewController.a(ViewStatus.PLAYING);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

    }



    /**
     * 切换为暂停
     */
    public final void pausePlay(boolean showPaused) {
        try {
            // Does nothing while NORAML shows. Otherwise the media object is paused only if it is
            // playing, but the stream flags, the view status and onPaused are updated either way.
            // The inner catch keeps a media failure from skipping the view update.
            if (viewController.g() != ViewStatus.NORAML.value()) {
                try {
                    if (JCMediaManager.a().e().isPlaying()) {
                        JCMediaManager.a().a(false);

                        JCMediaManager.a().e().pause();
                    }
                    JCUtils.a(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, false); //恢复声音
                    JCUtils.a(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewController.b();
                if(showPaused){
                    viewController.a(ViewStatus.PAUSE);
                } else {
                    viewController.a(ViewStatus.NORAML);
                }


                if (mediaListener != null) { //通知播放状态
                    mediaListener.onPaused();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭player释放资源
     * 关闭播放状态，播放引擎 view展示
     * @param completed 是否是播放完成退出
     * @param keepMediaPlaying 是否不释放播放引擎
     * @param keepViewStatus 是否不改变view状态
     */
    public final void reset(boolean completed, boolean keepMediaPlaying,boolean keepViewStatus) {
        try {
            // The body runs only when completed is true or the view is neither NORAML nor PAUSE,
            // so reset(false, ...) on a paused player changes nothing, the engine included.
            // keepViewStatus skips the status change, keepMediaPlaying skips the release, and
            // inside the body the music stream is always unmuted and un-soloed.
            if (completed || (viewController.g() != ViewStatus.NORAML.value() && viewController.g() != ViewStatus.PAUSE.value())) {
                viewController.b();
                viewController.c();

                if (!keepViewStatus) {
                    if(completed){
                        viewController.a(ViewStatus.COMPLETE);
                    } else {
                        viewController.a(ViewStatus.NORAML);
                    }
                }

                if (!keepMediaPlaying) {
                    JCMediaManager.a().a(getContext(), false,null); //释放播放引擎
                }
                JCUtils.a(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, false);
                JCUtils.a(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Stops nothing itself: for a seek it zeroes playStatus.progress, then defers to the
     * subclass's onStopPlayback, and it does nothing before setupPlayer has run.
     */
    private void handleStop(boolean seek) {

        if(!isInitialized()){
            return;
        }

        if (seek) {
            playStatus.progress = 0;
        }
        onStopPlayback(seek);
    }

    /**
     * Reached only from checkNetworkAndPlay through handleStop, and only after isInitialized
     * holds.
     */
    protected abstract void onStopPlayback(boolean seek);



    //=================工具类==================

    //没有硬件加速时设置layer
    private boolean checkHardwareAcceleration() {
        // The layer type is switched to software only when hardware acceleration is missing;
        // nothing here switches it back.
        softwareRender = !isHardwareAccelerated();
        if (softwareRender) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return softwareRender;
    }


    /**
     * Refresh controller view
     */
    public final void refreshController() {
        // Guarded for null, although initViews always sets viewController.
        if (viewController != null) {
            viewController.a();
        }
    }


    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    public final void setHadShow50Percent(boolean hadShow50Percent) {
        this.hadShow50Percent = hadShow50Percent;
    }

    public final void setAutoPlaying(boolean isAutoPlaying) {
        this.isAutoPlaying = isAutoPlaying;
    }




    //======================工具方法==============================

    public void setIgnoreNetwork(boolean ignoreNetwork) {
        // Writes a static flag, so one call affects every player in the process; with it set,
        // checkNetworkAndPlay skips the mobile-data dialog.
        JCVideoPlayer.ignoreNetwork = ignoreNetwork;
    }

    public void release(){
        if(viewController!=null){
            // Only forwards to the controller's e(); the media manager is not touched here.
            viewController.e();
        }
    }


    //对外回调接口
    public void setVideoMediaListener(VideoMediaListener videoMediaListener){
        // Replaces any previous listener; passing null stops the callbacks.
        this.mediaListener = videoMediaListener;
    }


    //==========================audio focus===============================

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Focus changes are ignored; the listener is used only as the handle passed to
        // requestAudioFocus and abandonAudioFocus.
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };




    //===================抽象=====================

    protected abstract int getVideoType();

}
