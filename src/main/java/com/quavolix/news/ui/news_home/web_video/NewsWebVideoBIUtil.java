/*
 * Records which feed items have been reported and sends video analytics events through
 * GaController under the keys /bi_information and /bi_videoplay. One shared instance, created
 * lazily by the holder class, keeps the reported ids in a map. trackInformation fills that map,
 * isReported reads it, and clear empties it. trackBreak takes the break data that
 * NewsWebVideoControllerHelper receives from the H5 player and hands it to trackVideoPlay, which
 * turns second counts into HH:mm:ss strings with formatTime. Any exception while building or
 * sending an event is printed and swallowed.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebVideoBreakModel;
import com.oblatia.framework.statistics.GaController;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

public class NewsWebVideoBIUtil {

    public static NewsWebVideoBIUtil getInstance() {
        return NewsWebVideoBIUtil.NewsWebVideoBIUtilHodler.instance;
    }

    /**
     * Used as a set, because only key presence matters: markReported stores true, and isReported
     * checks for a non-null entry.
     */
    HashMap<Integer, Boolean> reportedIds = new HashMap<>();


    public void clear() {
        if (reportedIds != null) {
            reportedIds.clear();
        }

    }

    public void markReported(int id) {
        if (reportedIds != null) {
            reportedIds.put(id, true);
        }
    }

    public boolean isReported(int id) {
        if (reportedIds != null) {
            if (reportedIds.get(id) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 埋点：/bi_information
     */
    public void trackInformation(Context context, String sourceTag, TalkModel talkModel, int floorIndex, int action, int entrance) {
        try {
            if (talkModel != null) {
                // The id is marked before the event is sent, so a failure in reportEvent still
                // leaves it counted as reported.
                NewsWebVideoBIUtil.getInstance().markReported(talkModel.id);
                boolean isTab = sourceTag != null && sourceTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG");
                HashMap<String, Object> hashMapPraise = new HashMap<>();
                hashMapPraise.put("redirect_url", talkModel.redirect_url);
                hashMapPraise.put("floor", floorIndex);
                hashMapPraise.put("action", action);
                // An entrance of 0 or less is left out of the event, and is_tab is added only for
                // the video feeds tag.
                if (entrance > 0) {
                    hashMapPraise.put("entrance", entrance);
                }
                if (isTab) {
                    hashMapPraise.put("is_tab", 1);
                }
                GaController.getInstance(context).reportEvent("/bi_information", hashMapPraise);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 打点浏览结束
     *
     * @param context        上下文
     * @param tabId          tab id
     * @param webVideoNotify 当前视频
     */
    public void trackBreak(Context context, int tabId, NewsWebVideoBreakModel webVideoNotify) {
        if (webVideoNotify != null) {
            trackVideoPlay(context, webVideoNotify.src_position, webVideoNotify.star_type,tabId, webVideoNotify);
        }
    }

    public void trackVideoPlay(Context context, int position, int entrance, int tabId, NewsWebVideoBreakModel webVideoNotify) {
        try {
            if (webVideoNotify != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("topic_id", webVideoNotify.id);
                hashMap.put("position", position);
                hashMap.put("duration", formatTime(webVideoNotify.duration));
                hashMap.put("end_type", webVideoNotify.endType);
                hashMap.put("end_duration", formatTime(webVideoNotify.endAt));
                hashMap.put("star_duration", formatTime(webVideoNotify.startAt));
                hashMap.put("star_type", entrance);
                // A tabId of 0 means the controller matched no tab, so tab_id is left out of the
                // event.
                if (tabId != 0) {
                    hashMap.put("tab_id", tabId);
                }
                GaController.getInstance(context).reportEvent("/bi_videoplay", hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a source tag to a number: null gives 2, the two home feed tags give 1 and 4, and the
     * two detail tags give 2 and 5. Any other tag gives 3.
     */
    public int getSourceType(String tag) {
        int sourceType = 2;
        if (tag != null) {
            if (tag.equals("NEWS_HOME_FEEDS_KEY_TAG")) {
                sourceType = 1;
            } else if (tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                sourceType = 4;
            } else if (tag.equals("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS")) {
                sourceType = 2;
            } else if (tag.equals("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS")) {
                sourceType = 5;
            } else {
                sourceType = 3;
            }
        }
        return sourceType;
    }

    public static String formatTime(float time) {
        // time is in seconds and is scaled to milliseconds, then formatted in GMT so no local
        // offset is added. For example, 75.5 becomes 75500 ms and "00:01:15", which drops the
        // fraction of a second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(Long.valueOf((long) (time * 1000)));
    }

    public void release() {
    }

    /**
     * 单例模式
     */
    private static class NewsWebVideoBIUtilHodler {
        public static final NewsWebVideoBIUtil instance = new NewsWebVideoBIUtil();
    }

}
