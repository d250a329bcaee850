/*
 * Bridge methods called from the H5 video player page. Most of them wrap their arguments in a
 * NewsWebVideoNotifyEvent tagged with an ACTION_ constant and post it on the default EventBus.
 * NewsWebVideoControllerHelper.onEventMainThread then dispatches on the action string, so these
 * constants must match the strings checked there. Muting and the mobile-play permission are
 * applied directly instead of posted. dispatchVideoInfo goes the other way: it builds JSON from
 * the controller's current TalkModel and sends it to the top web view.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebVideoBreakModel;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要用于提供接口给H5视频
 */
public class NewsWebVideoProtocol {
    public final String tag = "NewsWebVideoProtocol";

    /**
     * The controller compares these values with equals, so each must stay distinct from the
     * others.
     */
    public static final String ACTION_ERROR = "WEB_VIDEO_ERROR";
    public static final String ACTION_VOLUME = "/webVideoPlayer/volume";
    public static final String ACTION_BRIGHTNESS = "/webVideoPlayer/brightness";
    public static final String ACTION_STATE = "/webVideoPlayer/state";
    public static final String ACTION_SHARE = "/webVideoPlayer/share";
    public static final String ACTION_COLLECT = "/webVideoPlayer/collect";
    public static final String ACTION_CANPLAY = "/webVideoPlayer/canplay";
    public static final String ACTION_SET_SEEK_TIME = "/webVideoPlayer/setSeekTime";
    public static final String ACTION_NO_LIKE = "/webVideoPlayer/noLike";
    public static final String ACTION_ENTER_FULLSCREEN = "webVideoPlayer/enterFullscreen";
    public static final String ACTION_LOAD_FINISHED = "/webVideoPlayer/loadFinished";
    public static final String ACTION_BREAK = "/webVideoPlayer/break";


    public void setVideoAudio(boolean isMute) {
        //静音 true  非静音 false
        VideoAudioManager.setMusicMuted(QuavolixFramework.getContext(), isMute);
    }

    public void sendVolume(float volume) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_VOLUME,volume));

    }

    public void sendBrightness(float brightness) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_BRIGHTNESS,brightness));
    }

    public void sendState(int state) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_STATE,state));
    }


    public void sendShare() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_SHARE));

    }

    /**
     * The controller's collect handler does not read the value, so any value triggers
     * notifyCollect.
     */
    public void sendCollect(int isFavorite) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_COLLECT,isFavorite));
    }

    public void sendCanPlay(int canPlay) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_CANPLAY,canPlay));

    }

    /**
     * The controller matches the video by id against its current and previous models and stores
     * the seek time there. buildVideoInfo later returns it to the page as seekTime.
     */
    public void sendSeekTime(float seekTime,int videoId) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_SET_SEEK_TIME,seekTime,videoId));
    }

    /**
     * The controller uses the flag to decide whether to open the full-screen activity. It also
     * posts a NewsWebVideoFullScreenNotifyEvent for every call.
     */
    public void sendEnterFullscreen(int isFullScreen,int videoId) {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_ENTER_FULLSCREEN,isFullScreen,videoId));
    }

    public void allowMobilePlay() {
        NewsWebVideoControllerHelper.getInstance().setAllowMobilePlay(true);
    }

    public void sendLoadFinished() {
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_LOAD_FINISHED));
    }

    /**
     * 将视频信息返回给H5，以json字符串返回
     */
    public void dispatchVideoInfo(){
        QuavolixFramework.getContext();
        LogUtils.d(tag, "handleUserInfoGet:");
        JSONObject params = buildVideoInfo();
        // dispatchWait targets the top web view from ProtocolUIManager rather than the
        // controller's web view. getTopWebView2 gives null when the context is null.
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getTopWebView2(QuavolixFramework.getContext()), "webVideoPlayer/getInfo", params.toString());
    }


    /**
     * The controller looks up the tab id of the matching video and reports the model as
     * /bi_videoplay, using srcPosition as the position and starType as star_type.
     */
    public void sendBreak(int id ,float duration ,int endType ,float endAt,float startAt, float played, int srcPosition, int starType) {
        NewsWebVideoBreakModel model = new NewsWebVideoBreakModel();
        model.duration = duration;
        model.endAt = endAt;
        model.endType = endType;
        model.startAt = startAt;
        model.played = played;
        model.id = id;
        model.src_position = srcPosition;
        model.star_type = starType;
        EventBus.getDefault().post(new NewsWebVideoNotifyEvent(ACTION_BREAK, model));
    }

    /**
     * 构造发送给H5的json
     */
    public JSONObject buildVideoInfo(){

        JSONObject json = new JSONObject();
        // Reads the controller's current model, so the page gets info for whatever switchVideo
        // bound last. With no model, an empty object is returned.
        TalkModel talkModel = NewsWebVideoControllerHelper.getInstance().getTalkModel();
        if (talkModel != null) {
            // A JSONException stops filling at that key, and the partly filled object is still
            // returned.
            try {
                json.put("id", talkModel.id);
                json.put("duration", talkModel.video_time);
                json.put("title", talkModel.title);
                json.put("seekTime", talkModel.seekTime);
                LogUtils.d(tag,"seekTime getInfo：" +talkModel.seekTime+",talkModel.title:"+talkModel.title);
                json.put("fileSize", talkModel.sd_size);
                json.put("nd_url", talkModel.nd_url);
                json.put("sd_url", talkModel.sd_url);
                json.put("hd_url", talkModel.hd_url);
                json.put("favour", talkModel.is_favorite);
                json.put("full_screen", talkModel.is_full_screen);

                // Only the first image is sent, and only when the list is non-empty.
                if (talkModel.images!= null && talkModel.images.size() > 0) {
                    json.put("coverImageURL", talkModel.images.get(0));
                }

                json.put("play3g", NewsWebVideoControllerHelper.getInstance().isAllowMobilePlay() ? 1 : 0);
                //VideoNetFlowNoticeThreshold
                json.put("play3gSize", ((Integer) DoorHelper.getValue(QuavolixFramework.getContext(), "VideoNetFlowNoticeThreshold", "value")).intValue());
                json.put("detail", talkModel.isDetail);
                json.put("bi_position", talkModel.src_position);
                json.put("star_type",talkModel.star_type);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return json;
    }

    /**
     * 返回顶层的 CustomWebView，context 为空时返回 null
     */
    public CustomWebView getTopWebView2(Context context) {
        return context == null ? null : ProtocolUIManager.getInstance().getTopWebView();
    }

}
