/*
 * Handles an album's music. It downloads a track into the app's external files directory and
 * removes the file if the download does not finish. It reports a play to the server, fetches an
 * album's track list from the server, and stores or loads that list in the local database keyed by
 * albums_id. Network calls go through BaseManager's request helpers and only print their
 * exceptions, so a failure shows up to callers as no effect or a null result.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.biz.download.DownloadReceiver;
import com.oblatia.framework.biz.download.DownloadStatus;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.MusicDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 *
 * 专辑播放Manager
 *
 */
public class MusicPlayerManager extends BaseManager {

    @Inject
    public MusicPlayerManager(){

    }

    /**
     * 下载音乐文件
     *
     * @param musicPath 相对于外部文件目录的保存路径
     */
    public void downloadMusic(String url, String musicPath) {
        DownloadConfig config = new DownloadConfig();
        config.isBrocastProgress = true;
        // The target is the external files directory, then "/", then musicPath; for musicPath
        // "album3/a.mp3" the file lands at that directory plus /album3/a.mp3.
        config.dirPath = StringToolUtils.buildString(PregnancyHomeApp.getAppContext().getExternalFilesDir(null).getAbsolutePath(),"/",musicPath);
        config.url = url;
        DownloadManager.getInstance().startDownload(PregnancyHomeApp.getAppContext(), config);
        // The receiver is built after startDownload. Its callback deletes the file at the config's
        // dirPath for every status other than DOWNLOAD_COMPLETE, so partial or failed downloads
        // are not kept.
        new DownloadReceiver(PregnancyHomeApp.getAppContext())
        {
            @Override
            public void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
                //删除下载失败的或没下载完的文件
                if (downloadStatus.value() != DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                    File file = new File(downloadConfig.dirPath);
                    file.delete();
                }
            }
        };
    }
    /**
     * 播放次数+1
     */
    public void reportPlayTimes(HttpHelper http,int id){
        try {
            JSONObject object = new JSONObject();
            object.put("albums_id", id);
            // The album id goes in a JSON body. The response is neither parsed nor returned, and
            // any failure is only printed.
            requestWithoutParse(http, API.MUSIC_ALBUM_PLAY_TIMES.getUrl(), API.MUSIC_ALBUM_PLAY_TIMES.getMethod(),
                    new JsonRequestParams(object.toJSONString(), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<MusicDO> loadMusicByAlbum(int id){
        // Reads only the local table, returning the rows stored under this albums_id, such as
        // those saveMusicList writes.
        List<MusicDO> list = baseDAO.query(MusicDO.class, Selector.from(MusicDO.class).where("albums_id", "=", id));
        return list;
    }
    /**
     * 根据专辑 id获取音乐信息
     *  albums_id  int  专辑id
     */
    public HttpResult fetchMusicList(HttpHelper http, int id, int mode){
        // Both numbers are sent as string form parameters; id 7 and mode 2 become albums_id=7 and
        // mode=2.
        Map<String,String> map = new HashMap<>();
        map.put("albums_id",String.valueOf(id));
        map.put("mode",String.valueOf(mode));
        HttpResult result = null;
        try {
            result = requestWithinParseJsonArray(http, API.MUSIC_LIST.getUrl(), API.MUSIC_LIST.getMethod(),
                    new RequestParams(map), MusicDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the request throws, so callers must check it before reading the parsed MusicDO
        // list.
        return result;
    }
    public void saveMusicList(List<MusicDO> list, int id){
        // Deleting the album's old rows first makes this a replacement: tracks missing from the
        // new list disappear, and saving the same list twice leaves one copy rather than two.
        baseDAO.delete(MusicDO.class, WhereBuilder.build("albums_id","=", id));
        baseDAO.insertAll(list);
    }
}
