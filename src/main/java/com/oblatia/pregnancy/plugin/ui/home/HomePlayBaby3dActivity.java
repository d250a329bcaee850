/*
 * Plays a 3D baby video full screen from the intent's "url" extra, with the "week" extra deciding
 * how it ends. onCreate reads the extras and stops early when no URL is given, then wires the
 * player listeners in initVideoView before playVideo starts playback. A local path plays directly,
 * while a network URL first shows a loading dialog that the prepared or error listener dismisses.
 * From week 9 the video loops; earlier weeks stop on the last frame.
 */
package com.oblatia.pregnancy.plugin.ui.home;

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
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.widget.BabyVideoView;

import java.util.HashMap;
import java.util.Map;

public class HomePlayBaby3dActivity extends PregnancyActivity {
    BabyVideoView videoView;
    private android.widget.MediaController mediaController;

    String videoUrl;
    Dialog loadingDialog;
    /**
     * Pregnancy week from the intent, defaulting to 1; values above 8 switch the player to
     * looping.
     */
    int week;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pregnancy_baby3d_video);
        readIntentExtras(getIntent());
        if (videoUrl == null) {
            return;
        }
        initVideoView();
        playVideo();
        titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    protected void registerComponents() {
        configSwitch.setSwitch(0, false);
    }

    private void readIntentExtras(Intent intent) {
        videoUrl = intent.getStringExtra("url");
        // With no URL the activity finishes, and onCreate skips the player.
        if (videoUrl == null) { // 没有视频播放url
            finish();
        } else {
            week = intent.getIntExtra("week", 1); // 播放的周数
        }
    }

    private void initVideoView() {
        videoView = (BabyVideoView) findViewById(R.id.sv);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        // Playback starts once prepared; the dialog check covers local files, where no dialog
        // exists.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // loadingDialog exists only for network URLs, so it may be null for a local file.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                arg0.start();
                // 孕9周以上需要一直播放
                if (week > 8) {
                    arg0.setLooping(true);
                }
            }
        });
        // For week 9 and above the path is set again and restarted; otherwise start then pause
        // leaves the player on its final frame.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                if (week > 8) { // 孕9周以上需要一直播放
                    videoView.setVideoPath(videoUrl);
                    videoView.start();
                } else {// 非孕9周以上需要呆在最后一帧
                    videoView.start();
                    videoView.pause();
                }
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int arg1, int arg2) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                videoView.pause();
                return true;
            }
        });
    }

    /**
     * 显示加载对话框，屏蔽Home键和搜索键
     */
    private void showLoadingDialog(Context context, int theme) {
        // Consumes HOME and SEARCH key events while the dialog is up; all other keys pass through.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        loadingDialog = new AlertDialog.Builder(context).create();
        loadingDialog.setOnKeyListener(onKeyListener);
        loadingDialog.show();
        // The theme parameter is used as a layout resource, set as the dialog content after show.
        loadingDialog.setContentView(theme);
    }

    private void playVideo() {
        // Local paths play at once; network URLs get the loading dialog, focus and an analytics
        // event.
        if (!URLUtil.isNetworkUrl(videoUrl)) {// 是否网络url
            videoView.setVideoPath(videoUrl);
            videoView.start();
        } else {
            showLoadingDialog(this, R.layout.loading_process_dialog_baby3d);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.requestFocus();
            videoView.start();
            Map<String, String> map = new HashMap<String, String>();
            map.put("孕周", String.valueOf(week));
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "bfsp");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back closes the activity at once instead of going through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
