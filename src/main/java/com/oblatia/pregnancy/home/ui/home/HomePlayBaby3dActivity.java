/*
 * Plays a baby 3D video for a given pregnancy week and handles what happens when the video is
 * prepared, finishes or fails. start() puts the url and week into an Intent. onCreate reads them
 * back, wires the video view listeners, shows a loading dialog and starts playback. The loading
 * dialog is shared state: startPlayback creates it, and the prepared and error listeners dismiss
 * it. Telephone events pause playback, and callPaused records that a call-related pause already
 * happened.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.MediaController;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.HomeBaby3DController;
import com.oblatia.pregnancy.home.widget.BabyVideoView;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 宝宝3D视频播放
 */
public class HomePlayBaby3dActivity extends PregnancyHomeBaseActivity {
    /**
     * Stays null until showLoadingDialog runs inside startPlayback; the player callbacks dismiss
     * it.
     */
    private Dialog loadingDialog;
    //是否暂停，仅当播放视频电话暂停或恢复有用
    private boolean callPaused;
    /**
     * Holds either a network URL or a local file path; onError tells them apart with
     * URLUtil.isNetworkUrl.
     */
    private String videoUrl;
    /**
     * Falls back to 1 when the extra is missing; values above 8 switch on looping.
     */
    private int week;
    @Inject
    HomeBaby3DController mHomeBaby3DController;
    private BabyVideoView videoView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch this screen. The "url" and "week"
     * keys must match the ones parseIntent reads.
     */
    public static void start(Context context, int week, String videoUrl) {
        Intent intent = new Intent();
        intent.setClass(context, HomePlayBaby3dActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", videoUrl);
        intent.putExtra("week", week);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pregnancy_baby3d_video);
        // Intent parsing runs first so that videoUrl and week are set before the player and its
        // listeners read them. A missing url calls finish() and the steps below are skipped.
        parseIntent(getIntent());
        if (StringUtils.isNull(videoUrl)) {
            return;
        }
        initVideoView();
        startPlayback();
        titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    protected void setupConfigSwitch() {
        configSwitch.setSwitch(0, false);
    }


    /**
     * 解析传参
     */
    private void parseIntent(Intent intent) {
        // When the extra is absent, videoUrl keeps its field value, which is null on a fresh
        // instance, so the check below finishes the activity.
        if (intent.hasExtra("url")) {
            videoUrl = intent.getStringExtra("url");
        }
        if (StringUtils.isNull(videoUrl)) {
            finish();
            return;
        }
        week = intent.getIntExtra("week", 1);
    }

    private void initVideoView() {
        videoView = (BabyVideoView) findViewById(R.id.sv);
        // The controller and the view are linked in both directions, so the on-screen controls act
        // on this view.
        MediaController mediaco = new MediaController(this);
        videoView.setMediaController(mediaco);
        mediaco.setMediaPlayer(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The dialog is dismissed before playback starts. For example, week 9 loops and
                // week 8 plays once.
                loadingDialog.dismiss();
                mp.start();
                if (week > 8) {//8周以上循环播放
                    mp.setLooping(true);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Above week 8 the video is started again. Otherwise it is started and paused at
                // once, so it waits paused instead of replaying.
                if (week > 8) {
                    videoView.start();
                } else {
                    videoView.start();
                    videoView.pause();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so Android shows no error dialog and
                // skips the completion callback. For a local path, the file is deleted and the
                // controller supplies a url for the same week, which is then played. For a network
                // url, the video just stays paused.
                loadingDialog.dismiss();
                videoView.pause();
                if (!URLUtil.isNetworkUrl(videoUrl)) {//加载本地文件
                    if (mHomeBaby3DController != null) {
                        mHomeBaby3DController.deleteFile(videoUrl);
                        videoUrl = mHomeBaby3DController.getVideoUrl(week);
                        videoView.setVideoPath(videoUrl);
                        videoView.start();
                    }
                }
                return true;
            }
        });
    }

    private void showLoadingDialog(Context context, int layoutID) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Home and search presses are consumed while loading. Every other key, back
                // included, gets default dialog handling.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        loadingDialog = builder.create();
        loadingDialog.setOnKeyListener(keyListener);
        loadingDialog.show();
        // The custom layout is set after show(), so it replaces the content the AlertDialog sets
        // up when shown.
        loadingDialog.setContentView(layoutID);
    }

    /**
     * 视频播放
     */
    private void startPlayback() {
        showLoadingDialog(this, R.layout.loading_process_dialog_baby3d);
        // setVideoURI prepares the video asynchronously, and VideoView holds the start() request
        // until preparation is done. Because the loading dialog already exists at that point, the
        // prepared listener can dismiss it.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.requestFocus();
        videoView.start();
        //总统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("孕周", String.valueOf(week));
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfsp");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(ReceiverTelephoneEvent event) {
        // States 1 and 3 pause playback at most once per call, and only if the video is playing.
        // States 0 and 2 only clear the flag and do not resume the video.
        switch (event.callState) {
            case 0:
            case 2:
                callPaused = false;
                break;
            case 1:
            case 3:
                if (!callPaused && videoView.isPlaying()) {
                    videoView.pause();
                }
                callPaused = true;
                break;
            default:
                break;
        }
    }
}
