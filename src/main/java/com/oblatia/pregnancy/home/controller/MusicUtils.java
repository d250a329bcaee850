package com.oblatia.pregnancy.home.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.service.IMusicService;
import com.oblatia.pregnancy.home.service.MusicService;

/**
 * 绑定播放服务（MusicService），供各页面读取播放状态、控制播放。
 * 服务连上后，sService、service、musicService、playService、d 都指向同一个服务接口，断开后都为null。
 */
public class MusicUtils {

    private static final String TAG = "MusicUtils";

    public static IMusicService sService;
    public static IMusicService service;
    public static IMusicService musicService;
    public static IMusicService playService;
    public static IMusicService d;

    /**
     * 最近一次播放的一首（由服务在换曲时设置）
     */
    public static MediaDO currentMedia;

    /**
     * 服务连接上时回调
     */
    public interface MusicServiceConnection {
        void onServiceConnected();
    }

    private static ServiceConnection connection;

    private static void setService(IMusicService iMusicService) {
        sService = iMusicService;
        service = iMusicService;
        musicService = iMusicService;
        playService = iMusicService;
        d = iMusicService;
    }

    /**
     * 以 Application 的 Context 启动并绑定服务，连上后回调（已连上时立即回调）
     */
    public static void bindToApplication(final MusicServiceConnection callback) {
        if (sService != null) {
            if (callback != null) {
                callback.onServiceConnected();
            }
            return;
        }
        Context context = PregnancyHomeApp.getContext();
        Intent intent = new Intent(context, MusicService.class);
        context.startService(intent);
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder instanceof IMusicService) {
                    setService((IMusicService) binder);
                    if (callback != null) {
                        callback.onServiceConnected();
                    }
                } else {
                    Log.e(TAG, "unexpected binder " + binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                setService(null);
                connection = null;
            }
        };
        if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            connection = conn;
        } else {
            Log.e(TAG, "Failed to bind to service");
        }
    }

    public static void bindService(MusicServiceConnection callback) {
        bindToApplication(callback);
    }

    public static void bindToService(MusicServiceConnection callback) {
        bindToApplication(callback);
    }

    public static void bindMusicService(MusicServiceConnection callback) {
        bindToApplication(callback);
    }


    public static boolean isPlaying() {
        try {
            return sService != null && sService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 正在播放的一首
     */
    public static MediaDO getCurrentMedia() {
        try {
            if (sService != null) {
                return sService.getCurrentMedia(sService.getPlayingType());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currentMedia;
    }

    public static MediaDO getPlayingMedia() {
        return getCurrentMedia();
    }

    /**
     * 正在播放的专辑与一首，如 "专辑名-节目名"
     */
    public static String getPlayingInfo() {
        try {
            if (sService != null) {
                int type = sService.getPlayingType();
                MediaDO media = sService.getCurrentMedia(type);
                String album = sService.getAlbumTitle(type);
                String title = media == null ? "" : media.getMediaTitle();
                return (album == null ? "" : album) + "-" + (title == null ? "" : title);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getPlayMode() {
        try {
            return sService == null ? 2 : sService.getPlayMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public static int getRepeatMode() {
        return getPlayMode();
    }

    public static void setRepeatMode(int mode) {
        try {
            if (sService != null) {
                sService.setPlayMode(mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 正在播放的进度 0~100
     */
    public static float getProgressPercent() {
        try {
            if (sService != null) {
                return sService.getProgressRatio(sService.getPlayingType()) * 100;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float getProgress() {
        return getProgressPercent();
    }

    /**
     * 进度条的最大值：总时长的秒数，未知时为100
     */
    public static int getProgressMax(int type) {
        try {
            if (sService != null) {
                long duration = sService.getDuration(type);
                if (duration > 0) {
                    return (int) (duration / 1000);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 100;
    }

    /**
     * 跳到进度 percent（0~100）
     */
    public static void seekToPercent(float percent) {
        try {
            if (sService != null) {
                sService.seekTo(sService.getPlayingType(), percent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void seekTo(int progress) {
        seekToPercent(progress);
    }

    /**
     * 已播放与总时长的文字，如 {"01:02", "03:30"}；未连接时为null
     */
    public static String[] getTimeTexts() {
        try {
            if (sService != null) {
                String text = sService.getTimeText(sService.getPlayingType());
                if (text != null && text.contains("/")) {
                    return text.split("/");
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 1 播放/暂停，2 下一首，3 上一首
     */
    public static void sendAction(int action) {
        try {
            if (sService == null) {
                return;
            }
            switch (action) {
                case 1:
                    sService.playOrPause(0);
                    break;
                case 2:
                    sService.next();
                    break;
                case 3:
                    sService.previous();
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放/暂停
     */
    public static void playOrPause() {
        sendAction(1);
    }

}
