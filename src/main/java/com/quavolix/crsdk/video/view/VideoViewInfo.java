package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.Serializable;

/**
 * What a JC video view shows: cover, play addresses, title, the text of the finished overlay and
 * the duration / size labels. Travels in an Intent to the full-screen page.
 */
public class VideoViewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Cover image shown before playing. */
    public String imageUrl;
    /** Normal-definition address. */
    public String videoUrl;
    /** High-definition address, used on Wi-Fi when given. */
    public String hdVideoUrl;
    public String title;
    /** Text of the button on the finished overlay (e.g. "see details"); empty hides it. */
    public String finishTitle;
    /** Duration label such as "03:12". */
    public String totalTimeStr;
    /** Size label such as "2.6M", shown in the mobile-network prompt. */
    public String totalSizeStr;
    /** Whether the duration label is shown over the cover. */
    public boolean showTotalTime = true;

    public VideoViewInfo(String imageUrl, String videoUrl, String hdVideoUrl, String title, String finishTitle, String totalTimeStr) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.hdVideoUrl = hdVideoUrl;
        this.title = title;
        this.finishTitle = finishTitle;
        this.totalTimeStr = totalTimeStr;
    }

    public VideoViewInfo(String imageUrl, String videoUrl, String hdVideoUrl, String title, String finishTitle, String totalTimeStr, boolean showTotalTime) {
        this(imageUrl, videoUrl, hdVideoUrl, title, finishTitle, totalTimeStr);
        this.showTotalTime = showTotalTime;
    }

    /** The address to play now: the HD one on Wi-Fi when there is one, else the normal one. */
    public String getCurrentVideoUrl(Context context) {
        if (!TextUtils.isEmpty(hdVideoUrl) && context != null && NetWorkStatusUtils.isWifi(context)) {
            return hdVideoUrl;
        }
        return TextUtils.isEmpty(videoUrl) ? hdVideoUrl : videoUrl;
    }
}
