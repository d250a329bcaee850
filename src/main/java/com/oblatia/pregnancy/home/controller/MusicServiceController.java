/*
 * Music playback support: the mobile-data playback preference, downloading audio into a
 * size-limited cache folder, loading album track lists and recording play statistics. Disk and
 * network work runs in background tasks through the base class's submitLocalTask and
 * submitNetworkTask, so most public methods return before their work is done. requestMediaList
 * tries the album cache keyed by source and column id, falls back to a network call chosen by
 * source, caches a non-empty result and posts a MediaRequestEvent with the start offset.
 * recordPlay keeps the current MediaPlayUploadDO on the MediaPlayerProcessor. When the track
 * changes, the previous record is uploaded, or stored locally if that fails, and stored records
 * are sent later by uploadBatchRecords.
 */
package com.oblatia.pregnancy.home.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.AlbumSongForSelfDO;
import com.oblatia.pregnancy.data.AlbumStoryForSelfDO;
import com.oblatia.pregnancy.data.AlbumsMusicInfoForSelfDO;
import com.oblatia.pregnancy.data.AlbumsStoryInfoForSelfDO;
import com.oblatia.pregnancy.data.MediaAlbumCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumPlayTimesDO;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;
import com.oblatia.pregnancy.data.MusicInfoForSelfDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.StoryInfoForSelfDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.MediaRequestEvent;
import com.oblatia.pregnancy.home.manager.MediaCacheManager;
import com.oblatia.pregnancy.home.service.MediaPlayerProcessor;
import com.oblatia.pregnancy.tools.manager.MediaManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * 音乐相关
 *
 */
public class MusicServiceController extends PregnancyHomeBaseController {

    private static final String TAG = "MusicServiceController";
    /**
     * Filled by the inject adapter and used for list and album-count requests and for storing and
     * uploading play records.
     */
    @Inject
    Lazy<MediaManager> mMediaManager;
    /**
     * Holds album list caches, per-file cache state and local album play counts.
     */
    @Inject
    Lazy<MediaCacheManager> mMediaCacheManager;

    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes, computed in int arithmetic without overflow; the folder
     * is trimmed only when its total is strictly above this.
     */
    private final long maxCacheSize = 90*1024*1024;
    /**
     * Appended to the app cache path by both downloadMedia and clearDirFiles, so both work on the
     * same folder.
     */
    private final String cacheDirName = "/mediaCache";

    @Inject
    public MusicServiceController() {
    }

    //是否在移动网络下播放音乐
    public boolean isPlayMusicUnderNetMode() {
        // Reads the stored flag under the key "playMusicUnderNetMode" and returns false if it was
        // never set.
        return FileStoreProxy.getValue("playMusicUnderNetMode", false);
    }

    //设置移动网络下播放音乐标识
    public void setPlayMusicUnderNetMode(boolean isOpen) {
        FileStoreProxy.setValue("playMusicUnderNetMode", isOpen);
    }

    //更新缓存状态
    public void updateAudioCacheState(final MediaDO mdo, final String url, final boolean isDownloaded) {
        // The save is queued and runs later, so the caller must not expect the state to be stored
        // when this returns.
        submitLocalTask("updateAudioCacheState", new Runnable() {
            @Override
            public void run() {
                mMediaCacheManager.get().saveCacheState(mdo, url, isDownloaded);
            }
        });
    }

    //下载音频文件
    public void downloadMedia(String url) {
        Context context = PregnancyHomeApp.getContext();
        DownloadConfig config = new DownloadConfig();
        config.isBrocastProgress = true;
        // Uses the external cache directory when available and the internal one when
        // getExternalCacheDir returns null.
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // For example, a cache dir of /data/cache becomes /data/cache/mediaCache.
        config.dirPath = StringUtils.concat(cacheDir.getAbsoluteFile(), cacheDirName);
        //如果缓存文件夹不存在，创建该文件夹
        File file = new File(config.dirPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
        }
        //如果缓存文件夹大小超出限制，清理最久没有修改过的两个文件
        constrainCacheSize(config.dirPath);
        // constrainCacheSize only queues its cleanup, so the trimming can finish before or after
        // the download begins.
        config.url = url;
        DownloadManager.a().a(PregnancyHomeApp.getContext(), config);
    }

    //获取缓存文件
    public File getCachedFile(MediaDO mdo) {
        return mMediaCacheManager.get().getCacheFile(mdo);
    }

    //缓存限制（超过90M清理两个最久没有修改过的文件）
    public void constrainCacheSize(final String dirPath) {
        // The size check and the deletions run on a local background task, not on the caller's
        // thread.
        submitLocalTask("constraint-cache", new Runnable() {
            @Override
            public void run() {
                File file = new File(dirPath);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // Only regular files add to the total; subdirectories count as zero.
                    long size = 0l;
                    for (File f : files) {
                        if (f.isFile())
                            size += f.length();
                    }
                    // Bubble sort by lastModified, oldest first.
                    for (int i = 0; i < files.length - 1; ++i) {
                        // Each pass moves the newest remaining entry to the end, leaving files[0]
                        // the oldest; for example, modified times [30, 10, 20] become [10, 20,
                        // 30].
                        for (int j = 0; j < files.length - 1 - i; ++j) {
                            if (files[j].lastModified() > files[j + 1].lastModified()) {
                                File tempFile = files[j];
                                files[j] = files[j + 1];
                                files[j + 1] = tempFile;
                            }
                        }
                    }
                    //如果文件夹大于90M，删除最久没有修改过的两个文件
                    if (size > maxCacheSize) {
                        // At most two entries are removed per call, so a folder at 120 MB whose
                        // two oldest files are 5 MB each is still at 110 MB afterwards and is
                        // trimmed again on the next download.
                        mMediaCacheManager.get().deleteCacheFile(files[0]);
                        // Guards against a folder that holds just one entry.
                        if (files.length > 1)
                            mMediaCacheManager.get().deleteCacheFile(files[1]);
                    }
                }
            }
        });
    }

    //上报播放切换
    public void reportPlaySwitch(int change, boolean isNext) {
        // Only a change value of 0 is reported; any other value does nothing.
        if (change == 0) {
            HashMap<String, String> map = new HashMap<>();
            Context context = PregnancyHomeApp.getContext();
            // The checks run in order and the first match wins; if none match, the map gets no
            // network entry.
            if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
                map.put("网络", "无网络");
            } else if (NetWorkStatusUtils.is2G(context)) {
                map.put("网络", "2G");
            } else if (NetWorkStatusUtils.is3G(context)) {
                map.put("网络", "3G");
            } else if (NetWorkStatusUtils.is4G(context)) {
                map.put("网络", "4G");
            } else if (NetWorkStatusUtils.isWifi(context)) {
                map.put("网络", "WiFi");
            }
            // isNext true is logged as an automatic switch and false as a manual one.
            map.put("切换方式", isNext ? "自动" : "手动");
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "gdlb-bfyy", map);
            // A manual switch also logs a second event whose source is the playlist screen.
            if (!isNext) {
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("来源", "歌单列表");
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfyy", map1);
            }
        }
    }


    /**
     * 上报播放事件
     */
    public void reportMusicPlay(int source, MediaDO info, int column_id, String column_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", String.valueOf(source));
        // The pregnancy mode comes from the base controller's getRoleMode3().
        map.put("pregnancy_mode", String.valueOf(getRoleMode3()));
        map.put("songs_id", String.valueOf(info.getId()));
        map.put("songs_title", info.getMediaTitle());
        map.put("album_id", String.valueOf(column_id));
        map.put("album_name", column_name);
        // play_type is always reported as "0" here.
        map.put("play_type", "0");
        GaController.getInstance(PregnancyHomeApp.getContext()).onEvent("/bi_music_1", map);
    }

    /**
     * Loads the track list for one album on a network task and posts it as a MediaRequestEvent;
     * operation and isAutoPlay are passed through unchanged, and playIndex is the start offset
     * unless selectedItemId is used to find it.
     */
    public void requestMediaList(final int source, final int operation, final boolean isAutoPlay, final int column_id, final int playIndex, final int selectedItemId, final boolean forceToServer) {
        submitNetworkTask("request_media_list_data", new HttpRunnable() {
            @Override
            public void run() {
                MediaListModel model = null;
                // The cache lookup is keyed by both source and column_id, so the same id under two
                // sources gives separate entries.
                MediaAlbumCacheDO cacheDO = mMediaCacheManager.get().queryAlbumCache(source, column_id);
                // The cache is used only when it is still valid and forceToServer is false;
                // otherwise the data is fetched from the network.
                if (cacheDO != null && (!forceToServer && cacheDO.dataIsValid())) {
                    try {
                        // If the cached JSON fails to parse, model stays null and the data is
                        // fetched from the network instead.
                        model = JSONObject.parseObject(cacheDO.data, MediaListModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model == null) {
                    // -1: 自建音乐专辑，-2: 自建故事专辑
                    HttpResult httpResult = null;
                    // Only the sources 3, 1, -1 and -2 issue a request; any other source leaves
                    // httpResult null and the model null.
                    if (source == 3)
                        httpResult = mMediaManager.get().getAlbumColumnDetail(getHttpHelper(), column_id);
                    else if (source == 1)
                        httpResult = mMediaManager.get().getCustomTrackColumnDetail(getHttpHelper(), column_id);
                    else if (source == -1)
                        httpResult = mMediaManager.get().getMusicList(getHttpHelper(), column_id);
                    else if (source == -2)
                        httpResult = mMediaManager.get().getStoryList(getHttpHelper(), column_id);

                    if (httpResult != null && httpResult.isSuccess()) {
                        // Results for -1 and -2 are ResultV2DO objects converted by the parsers
                        // below; the others are JSON text parsed straight into MediaListModel.
                        if (source == -1)
                            model = parseMusicAlbum(httpResult);
                        else if (source == -2)
                            model = parseStoryAlbum(httpResult);
                        else {
                            try {
                                model = JSONObject.parseObject(httpResult.getResult().toString(), MediaListModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only non-empty lists are written back; an existing cache entry, even an
                        // expired one, is updated in place instead of being created again.
                        if (model != null && !model.listIsEmpty()) {
                            if (cacheDO == null) {
                                cacheDO = new MediaAlbumCacheDO(source, column_id);
                            }
                            cacheDO.updataData(JSON.toJSONString(model));
                            mMediaCacheManager.get().saveAlbumCache(cacheDO);
                        }
                    }
                }
                // Offset starts at the caller's playIndex and changes only in the search below.
                int offset = playIndex;
                if (model != null) {
                    // For operation 0 with source 1 or -1, the locally recorded play count
                    // replaces the one in the model.
                    if (operation == 0 && (source == 1 || source == -1)) {
                        //获取专辑本地播放次数
                        MediaAlbumPlayTimesDO timesDO = mMediaCacheManager.get().queryPlayTimes(column_id);
                        if (timesDO != null) {
                            model.setChannel_play_count(timesDO.playTimes);
                        }
                    }
                    // Content type is set again here because a model read from the cache or parsed
                    // from JSON may not carry it.
                    model.setContent_type(source);
                    List<MediaDO> list = getColumnItems(model);
                    // Example: playIndex 0, selectedItemId 42 and ids [7, 42, 9] give offset 1; if
                    // 42 were missing, offset would reach 3, which is past index 2, so it falls
                    // back to playIndex.
                    if (offset <= 0 && selectedItemId > 0 && list != null && list.size() > 0) {
                        offset = 0;
                        Iterator<MediaDO> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getId() == selectedItemId) {
                                break;
                            }
                            offset++;
                        }
                        if (offset > list.size() - 1) {
                            offset = playIndex;
                        }
                    }
                }
                // Posted in every case, including a null model after a failed load, so subscribers
                // must handle a missing list.
                EventBus.getDefault().post(new MediaRequestEvent(column_id, operation, isAutoPlay, model, offset));
            }
        });
    }

    //获取子节点列表(老/新接口字段不一样，直接封装掉)
    public List<MediaDO> getColumnItems(MediaListModel model) {
        // The newer customized_track_column_items field wins when present; otherwise tracks is
        // returned, which may itself be null.
        if (model.customized_track_column_items != null) {
            return model.customized_track_column_items;
        } else {
            return model.tracks;
        }
    }


    // 解析自建故事专辑返回
    private MediaListModel parseStoryAlbum(HttpResult httpResult) {
        // The cast relies on the story endpoint returning a ResultV2DO.
        ResultV2DO res = (ResultV2DO) httpResult.getResult();
        MediaListModel listModel = null;
        if (res != null) {
            // A non-zero code or a data string of exactly "[]" yields null, which requestMediaList
            // treats as no list.
            if (res.getCode() == 0 && !"[]".equals(res.getData())) {
                AlbumStoryForSelfDO albumDetailDo = JSON.parseObject(res.getData(), AlbumStoryForSelfDO.class);
                if (albumDetailDo != null && albumDetailDo.getAlbums_info() != null) {
                    AlbumsStoryInfoForSelfDO info = albumDetailDo.getAlbums_info();
                    listModel = new MediaListModel();
                    // The album image is used for all three cover sizes.
                    listModel.id = info.getCollection_id();
                    listModel.column_title = info.getTitle();
                    listModel.copyRightLogo = info.getLogo();
                    listModel.cover_url_large = info.getImg();
                    listModel.cover_url_middle = info.getImg();
                    listModel.cover_url_small = info.getImg();
                    // Marks the model as a self-built story album, matching the source value -2.
                    listModel.setContent_type(-2);

                    List<StoryInfoForSelfDO> story_list = albumDetailDo.getStory_list();
                    if (story_list != null && story_list.size() > 0) {
                        List<MediaDO> dos = new ArrayList<>();
                        for (StoryInfoForSelfDO list : story_list) {
                            MediaDO item = new MediaDO();
                            item.setId(list.getStory_id());
                            item.cover_url_large = list.getImg();
                            item.cover_url_middle = list.getImg();
                            item.setTitle(list.getTitle());
                            // The synopsis becomes the item's short info, and the audio URL goes
                            // into play_url_64.
                            item.setShort_ext_info(list.getSynopsis());
                            item.play_url_64 = list.getAudio_url();
                            dos.add(item);
                        }
                        // Items are attached only when at least one story was read; otherwise the
                        // model keeps only the album fields.
                        if (dos != null && dos.size() > 0)
                            listModel.setColumn_items(dos);
                    }
                }
            }
        }
        return listModel;
    }

    // 解析自建音乐专辑返回
    private MediaListModel parseMusicAlbum(HttpResult httpResult) {
        // Same flow as parseStoryAlbum, but it also copies the album's play count and total, and
        // each song takes the album cover.
        ResultV2DO res = (ResultV2DO) httpResult.getResult();
        MediaListModel listModel = null;
        if (res != null) {
            if (res.getCode() == 0 && !"[]".equals(res.getData())) {
                AlbumSongForSelfDO albumDetailDo = JSON.parseObject(res.getData(), AlbumSongForSelfDO.class);
                if (albumDetailDo != null && albumDetailDo.getAlbums_info() != null) {
                    AlbumsMusicInfoForSelfDO info = albumDetailDo.getAlbums_info();
                    listModel = new MediaListModel();
                    listModel.id = info.getAlbums_id();
                    listModel.column_title = info.getName();
                    // requestMediaList may later overwrite this server count with the local one
                    // when operation is 0.
                    listModel.channel_play_count = info.getPlay_times();
                    listModel.copyRightLogo = info.getLogo();
                    listModel.cover_url_large = info.getImg();
                    listModel.cover_url_middle = info.getImg();
                    listModel.cover_url_small = info.getImg();
                    listModel.column_content_count = info.getTotal();
                    listModel.setContent_type(-1);

                    List<MusicInfoForSelfDO> song_list = albumDetailDo.getSongs_list();
                    if (song_list != null && song_list.size() > 0) {
                        List<MediaDO> dos = new ArrayList<>();
                        for (MusicInfoForSelfDO list : song_list) {
                            MediaDO item = new MediaDO();
                            item.setId(list.getId());
                            // Songs get the album's image, not an image of their own.
                            item.cover_url_large = info.getImg();
                            item.cover_url_middle = info.getImg();
                            item.setTitle(list.getName());
                            item.play_url_64 = list.getUrl();
                            dos.add(item);
                        }
                        if (dos != null && dos.size() > 0)
                            listModel.setColumn_items(dos);
                    }
                }
            }
        }
        return listModel;
    }

    //清空缓存文件夹
    public void clearCacheDir(Context context) {
        // Only one folder is cleared: the external cache when it exists, otherwise the internal
        // one.
        File cacheDir = context.getExternalCacheDir();
        File inCacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            clearDirFiles(cacheDir);
        } else if (inCacheDir != null && inCacheDir.exists()) {
            clearDirFiles(inCacheDir);
        }
    }

    //清空文件夹内的媒体缓存文件
    private void clearDirFiles(File dir) {
        // The path is built on the caller's thread, while the deletion is queued as a local task.
        final String path = StringUtils.concat(dir.getAbsoluteFile(), cacheDirName);
        submitLocalTask("constraint-cache", new Runnable() {
            @Override
            public void run() {
                File file = new File(String.valueOf(path));
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // Every entry in the folder is passed to the cache manager's deleteCacheFile.
                    for (int i = 0; i < files.length; i++) {
                        mMediaCacheManager.get().deleteCacheFile(files[i]);
                    }
                }
            }
        });
    }


    /**
     * 记录 音频播放 次数 与 时长
     */
    public void recordPlay(MediaDO media, MediaPlayerProcessor mediaPlayProcessor, boolean isColumnChanged) {
        // A null media is ignored and leaves the processor's record unchanged.
        if (media == null)
            return;
        // The processor holds the in-progress record between calls, so this method compares the
        // new track against it.
        MediaPlayUploadDO playDO = mediaPlayProcessor.getPlayUploadData();
        if (playDO == null) {//处理首次加载数据
            // First play: a fresh record is started and the album's play count is posted once.
            playDO = new MediaPlayUploadDO(media.getId());
            uploadAlbumPlayTimes(mediaPlayProcessor.getAlbumId(), mediaPlayProcessor.getContentType());
        }
        else if (isColumnChanged || media.getId() != playDO.trackId) {//歌单更改或者内容更改
            // 结束上一首音乐记录
            uploadPlayRecord(playDO);
            // On a track change within the same album the album count is posted again; when the
            // column itself changed, it is not posted here.
            if (!isColumnChanged) {
                uploadAlbumPlayTimes(mediaPlayProcessor.getAlbumId(), mediaPlayProcessor.getContentType());
            }
            // 开始记录新歌播放数据
            playDO = new MediaPlayUploadDO(media.getId());
        }
        // The record is started with 0 when a network is available and with 1 when offline.
        playDO.start(NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext()) ? 0 : 1);
        // Stored back so the next call can detect a track or column change.
        mediaPlayProcessor.setPlayUploadData(playDO);
    }

    /**
     * 音频播放上报
     */
    private void uploadPlayRecord(final MediaPlayUploadDO uploadData) {
        submitNetworkTask("media_start_upload", new HttpRunnable() {
            @Override
            public void run() {
                // When offline, or when the upload fails or returns nothing, the record is kept
                // locally for uploadBatchRecords.
                if (!NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    mMediaManager.get().insertRecord(uploadData);
                } else {
                    HttpResult result = mMediaManager.get().uploadSingleRecord(getHttpHelper(), uploadData);
                    if (result == null || !result.isSuccess()) {
                        mMediaManager.get().insertRecord(uploadData);
                    }
                }
            }
        });
    }

    public void uploadBatchRecords() {
        submitNetworkTask("post_batch_records", new HttpRunnable() {
            @Override
            public void run() {
                // Offline calls do nothing and leave the stored records in place.
                if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    List<MediaPlayUploadDO> playRecords = mMediaManager.get().loadRecords();
                    if (playRecords == null || playRecords.size() == 0)
                        return;
                    // 分批上传，每批200条
                    int uploadSize = 200;
                    // Ceiling division: 450 records give (449 / 200) + 1 = 3 batches, [0,200),
                    // [200,400) and [400,450); 200 records give exactly 1.
                    int count = (playRecords.size() - 1) / uploadSize + 1;
                    for (int i = 0; i < count; i++) {
                        int start = i * uploadSize;
                        int end = start + uploadSize > playRecords.size() ? playRecords.size() : start + uploadSize;
                        // subList is a view over playRecords; a batch whose upload fails is not
                        // deleted and is sent again on a later call.
                        List<MediaPlayUploadDO> subList = playRecords.subList(start, end);
                        HttpResult result = mMediaManager.get().uploadBatchRecords(getHttpHelper(), subList);
                        if (result != null && result.isSuccess()) {
                            //同步成功，删除本地数据
                            mMediaManager.get().deleteRecords(subList);
                        }
                    }
                }
            }
        });
    }

    /**
     * 专辑播放统计
     */
    private void uploadAlbumPlayTimes(final int albumId, final int source) {
        // Offline, nothing is queued and this play count is not kept for later.
        if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
            submitNetworkTask("uploadAlbumPlayTimes", new HttpRunnable() {
                @Override
                public void run() {
                    HttpResult result = null;
                    if (source == -1 || source == -2)
                        result = mMediaManager.get().postPlayTimes(getHttpHelper(), albumId, source);
                    else
                        result = mMediaManager.get().postPlayTimes(getHttpHelper(), albumId, source);
                    if (result != null && result.isSuccess()) {
                    }
                }
            });
        }
    }

    //移除专辑的缓存数据
    public void removeAlbumCache(int album_id) {
        // Removes the cached list for this album id.
        mMediaCacheManager.get().removeAlbumCache(album_id);
    }

    //获取所有缓存数量
    public int getCacheCount() {
        // The count comes from the cache manager's own records.
        return mMediaCacheManager.get().getCacheCount();
    }
}
