package com.quavolix.news.util;

import android.content.Context;

import com.quavolix.news.controller.NewsAudioController;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoBIUtil;
import com.quavolix.news.ui.news_home.web_video.VideoAudioManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

/**
 * 资讯视频播放的小工具：播放统计（/bi_videoplay）、开播前停下别的声音
 */
public class VideoPlayUtil {

    /**
     * 上报一次播放统计
     *
     * @param videoTime       视频时长（服务器给的文字）
     * @param endType         1 播完，2 暂停，3 拖动进度条
     * @param endDuration     结束时的播放位置（毫秒）
     * @param position        统计位置：首页 feeds 1，视频详情页（首页）2，视频 tab 页 4，视频详情页（视频 tab 页）5
     * @param startDuration   开始播放时的位置（毫秒）
     * @param startType       1 自动播放，2 用户点击播放
     */
    public static void postVideoPlayStatistics(Context context, int classifyId, int newsId, String videoTime,
                                               int endType, long endDuration, int position,
                                               long startDuration, int startType) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("news_id", newsId);
            params.put("position", position);
            params.put("duration", videoTime);
            params.put("end_type", endType);
            params.put("end_duration", NewsWebVideoBIUtil.formatTime(endDuration / 1000f));
            params.put("star_duration", NewsWebVideoBIUtil.formatTime(startDuration / 1000f));
            params.put("star_type", startType);
            if (classifyId != 0) {
                params.put("tab_id", classifyId);
            }
            GaController.getInstance(context).reportEvent("/bi_videoplay", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停正在播的资讯音频，放开音频焦点
     */
    public static void pauseOtherPlayback() {
        NewsAudioController audio = NewsAudioController.getInstance();
        if (audio.isPlaying()) {
            audio.pause(audio.getCurrentId());
        }
        VideoAudioManager.setMusicMuted(QuavolixFramework.getContext(), false);
    }
}
