package com.oblatia.pregnancy.home.service;

import android.os.RemoteException;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;

import java.util.List;

/**
 * 胎教音乐与故事的播放服务接口（MusicService 的 binder 实现它）。type：0 音乐，1 故事；
 * albumType/contentType：专辑来源（1、3 为服务器专辑，-1、-2 为自建专辑）。
 */
public interface IMusicService {

    boolean isPlaying() throws RemoteException;

    /**
     * 同 isPlaying
     */
    boolean b() throws RemoteException;

    /**
     * 正在播放（或最后播放）的类型
     */
    int getPlayingType() throws RemoteException;

    int getMediaType() throws RemoteException;

    int getCurrentListType() throws RemoteException;

    int getAlbumId(int type) throws RemoteException;

    int getPlayingAlbumId(int type) throws RemoteException;

    String getAlbumTitle(int type) throws RemoteException;

    MediaListModel getAlbumData(int type) throws RemoteException;

    /**
     * 正在播放的列表
     */
    MediaListModel getMediaListModel() throws RemoteException;

    List<MediaDO> getMediaList(int type) throws RemoteException;

    MediaDO getCurrentMedia(int type) throws RemoteException;

    MediaDO getMediaDO(int type) throws RemoteException;

    int getCurrentMediaId(int type) throws RemoteException;

    int getMediaId(int type) throws RemoteException;

    int getCurrentPosition(int type) throws RemoteException;

    int getPlayingPosition(int type) throws RemoteException;

    /**
     * 播放进度 0~1
     */
    float getProgressRatio(int type) throws RemoteException;

    /**
     * 缓冲进度 0~100
     */
    int getBufferedProgress(int type) throws RemoteException;

    /**
     * 总时长（毫秒）
     */
    long getDuration(int type) throws RemoteException;

    /**
     * 已播放的时长（毫秒）
     */
    long getPlayedTime(int type) throws RemoteException;

    /**
     * "已播放/总时长"，如 01:02/03:30
     */
    String getTimeText(int type) throws RemoteException;

    /**
     * 定时关闭剩余的毫秒，未设置为0
     */
    long getCountdownTime() throws RemoteException;

    /**
     * 定时关闭，0 为取消
     */
    void setStopTimer(int minutes) throws RemoteException;

    /**
     * 循环方式：0 不循环，1 单曲循环，2 列表循环，3 顺序播放，4 随机播放
     */
    int getPlayMode() throws RemoteException;

    void setPlayMode(int playMode) throws RemoteException;

    String getImageUrl() throws RemoteException;

    /**
     * 播放某专辑的第 position 首（或 id 为 position 的一首）；列表不在服务中时先请求
     */
    void play(int albumType, int type, int albumId, int position) throws RemoteException;

    void playList(int albumType, int type, int albumId, int position) throws RemoteException;

    /**
     * 请求专辑列表（结果为 MediaRequestEvent），不播放
     */
    void playAlbum(int albumType, int type, int albumId, boolean forceToServer) throws RemoteException;

    /**
     * 请求专辑列表，从第 position 首（或 id 为 offset 的一首）播放，并以 MediaListEvent 发出列表
     */
    void playAlbumWithOffset(int albumType, int type, int albumId, boolean forceToServer, int position, int offset) throws RemoteException;

    /**
     * 记下预览的专辑与一首，下次 playOrPause 时播放它
     */
    void setPlayInfo(int albumType, int type, int albumId, int mediaId) throws RemoteException;

    /**
     * 0 切换播放暂停，1 暂停，2 播放
     */
    void playOrPause(int action) throws RemoteException;

    void next() throws RemoteException;

    void previous() throws RemoteException;

    /**
     * 跳到进度 percent（0~100）
     */
    void seekTo(int type, float percent) throws RemoteException;

    void stop() throws RemoteException;
}
