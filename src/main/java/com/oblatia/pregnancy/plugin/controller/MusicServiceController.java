/*
 * Controller behind music playback. It decides whether playback may go ahead on a mobile network,
 * using a stored preference. It loads an album's track list from the server or the local database
 * and announces it as a MusicPlayerEvent on the default EventBus. It also reports album play
 * counts and play-click analytics. Server calls run through submitNetworkTask and database writes
 * through submitLocalTask, both inherited from BaseController, along with the HTTP helper and user
 * identity.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.annotation.TargetApi;
import android.content.Context;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.MusicDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.event.MusicPlayerEvent;
import com.oblatia.pregnancy.plugin.manager.MusicPlayerManager;
import com.oblatia.sdk.common.download.utils.FileUtil;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 音乐播放服务
 */
public class MusicServiceController extends BaseController {

    @Inject
    MusicPlayerManager musicPlayerManager;

    /**
     * 非WIFI网络的时候，是否可以播放音乐
     */
    public boolean checkPlayNetwork(Context ctx) {
        // Any non-Wi-Fi state, including no connection at all, takes this branch; on Wi-Fi the
        // method returns true without a toast. With the preference off it warns and refuses; with
        // it on it still shows a reminder but allows playback.
        if (!NetWorkStatusUtil.isWifi(PregnancyHomeApp.getAppContext())) {
            if (!isPlayMusicUnderNet()) {
                ToastUtils.showToast(PregnancyHomeApp.getAppContext(), ctx.getString(R.string.open_play_music_in234g));
                return false;
            } else {
                ToastUtils.showToast(PregnancyHomeApp.getAppContext(), ctx.getString(R.string.play_music_in234g));
            }
        }
        return true;
    }

    /**
     * 是否应该禁止移动网络播放
     */
    public boolean shouldBlockMobilePlay() {
        // Unlike checkPlayNetwork, this does not block a device with no connection. For example,
        // offline gives false, mobile with the preference off gives true, and mobile with it on
        // gives false.
        return NetWorkStatusUtil.isNetworkConnected(PregnancyHomeApp.getAppContext()) && !NetWorkStatusUtil.isWifi(PregnancyHomeApp.getAppContext()) && !isPlayMusicUnderNet();
    }

    /**
     * 是否允许在234G网络的时候播放音乐
     */
    public boolean isPlayMusicUnderNet() {
        // The preference defaults to false, so mobile playback is refused until
        // setPlayMusicUnderNet(true) has stored it.
        return FileStoreProxy.getBooleanValue("playMusicUnderNetMode", false);
    }

    /**
     * 设置允许在234G网络的时候播放音乐
     */
    public void setPlayMusicUnderNet(boolean open) {
        FileStoreProxy.setValue("playMusicUnderNetMode", open);
    }

    /**
     * 上报专辑播放次数
     */
    public void addAlbumPlayTimes(final int albums_id) {
        submitNetworkTask("add-music-album-play-times", new HttpRunnable() {
            @Override
            public void run() {
                musicPlayerManager.reportPlayTimes(getHttpHelper(), albums_id);
            }
        });
    }

    public void loadAndPlay(final int albums_id, final boolean autoPlay, final int playPosition) {
        // Online, the list is fetched and posted from inside the network task. Offline, the local
        // copy is read and the event is posted on the calling thread.
        if (NetWorkStatusUtil.isNetworkConnected(PregnancyHomeApp.getAppContext())) {
            submitNetworkTask("musicPlayerRequest", new HttpRunnable() {
                @Override
                @TargetApi(8)
                public void run() {
                    List<MusicDO> myList = null;
                    HttpResult result = musicPlayerManager.fetchMusicList(getHttpHelper(), albums_id, getUserIdentity());
                    // A null result, a failed request or a null payload all leave myList null,
                    // which triggers the database fallback below.
                    if (result != null && result.isSuccess()) {
                        myList = (List<MusicDO>) result.getResult();
                    }
                    // The same server list is handed to the local save task and also posted in the
                    // event.
                    if (myList != null) {
                        // 保存到数据库中
                        saveMusicToSql(albums_id, myList);
                    } else {
                        myList = musicPlayerManager.loadMusicByAlbum(albums_id);
                    }
                    postPlayerEvent(myList, autoPlay, playPosition);
                }
            });
        } else {
            List<MusicDO> myList = musicPlayerManager.loadMusicByAlbum(albums_id);
            postPlayerEvent(myList, autoPlay, playPosition);
        }
    }

    private void postPlayerEvent(List<MusicDO> myList, boolean autoPlay, int playPosition) {
        // Auto-play sends event code 4, otherwise code 0; the list and start position are passed
        // on unchanged.
        if (autoPlay) {
            EventBus.getDefault().post(new MusicPlayerEvent(4, myList, playPosition));
        } else {
            EventBus.getDefault().post(new MusicPlayerEvent(0, myList, playPosition));
        }
    }

    private void saveMusicToSql(final int albums_id, final List<MusicDO> mMusicList) {
        submitLocalTask("saveMusicToSQL", new Runnable() {
            @Override
            public void run() {
                if (mMusicList == null) {
                    return;
                }
                // Each track is stamped with the album id before saving, so the stored rows are
                // tied to the album they were requested for.
                for (MusicDO music : mMusicList) {
                    music.setAlbums_id(albums_id);
                }
                musicPlayerManager.saveMusicList(mMusicList, albums_id);
            }
        });
    }

    public void savePlayerParams(String music_playback_mode, String playback_speed) {
        musicPlayerManager.savePlayerParams(music_playback_mode, playback_speed);
    }


    public void reportPlayClick(boolean isAuto) {
        HashMap<String, String> map = new HashMap<String, String>();
        Context ctx = PregnancyHomeApp.getAppContext();
        // The first matching check labels the network. A connected network that matches none of
        // 2G, 3G, 4G or Wi-Fi leaves the network key out of the map.
        if (!NetWorkStatusUtil.isNetworkConnected(ctx)) {
            map.put("网络", "无网络");
        } else if (NetWorkStatusUtil.is2G(ctx)) {
            map.put("网络", "2G");
        } else if (NetWorkStatusUtil.is3G(ctx)) {
            map.put("网络", "3G");
        } else if (NetWorkStatusUtil.is4G(ctx)) {
            map.put("网络", "4G");
        } else if (NetWorkStatusUtil.isWifi(ctx)) {
            map.put("网络", "WiFi");
        }
        map.put("切换方式", isAuto ? "自动" : "手动");
        // The gdlb-bfyy event is always sent with the network and switch-mode values; a manual
        // play also sends bfyy with the playlist as its source.
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "gdlb-bfyy", map);
        if (!isAuto) {
            HashMap<String, String> mapManual = new HashMap<String, String>();
            mapManual.put("来源", "歌单列表");
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "bfyy", mapManual);
        }
    }

    //音乐在外部存储中的缓存文件路径
    private File getMusicFile(MusicDO music) {
        File file = PregnancyHomeApp.getAppContext().getExternalFilesDir(null);
        return new File(file.getAbsolutePath(), StringToolUtils.buildString("/", music.name, "/", FileUtil.getFileName(music.url).replace("/", "")));
    }
}
