package com.oblatia.pregnancy.home.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.StoryDetailEvent;
import com.oblatia.pregnancy.tools.manager.MediaManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * 故事详情：故事文字的请求（以 StoryDetailEvent 发出）、故事反馈、给家长讲故事提示的显示次数。
 */
public class StoryController extends PregnancyHomeBaseController {

    private static final String KEY_STORY_TIP_SHOWN = "story_tip_shown";
    private static final String KEY_PARENTS_TIP_SHOWN = "story_parents_tip_shown";

    @Inject
    Lazy<MediaManager> mMediaManager;

    @Inject
    public StoryController() {
    }

    /**
     * 请求一个故事的详情（文字）；结果以 StoryDetailEvent(mediaId, albumId, media) 发出，失败时 media 为null
     */
    public void requestStoryDetail(final int albumType, final int mediaId, final int albumId) {
        submitNetworkTask("request-story-detail", new HttpRunnable() {
            @Override
            public void run() {
                MediaDO media = null;
                HttpResult result = mMediaManager.get().getStoryDetail(getHttpHelper(), mediaId);
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    try {
                        media = JSON.parseObject(String.valueOf(result.getResult()), MediaDO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new StoryDetailEvent(mediaId, albumId, media));
            }
        });
    }

    public void loadStoryDetail(int albumType, int mediaId, int albumId) {
        requestStoryDetail(albumType, mediaId, albumId);
    }

    /**
     * 故事内容的反馈
     */
    public void openFeedback(Context context, String albumTitle, String mediaTitle) {
        String content = (albumTitle == null ? "" : albumTitle) + "-" + (mediaTitle == null ? "" : mediaTitle);
        getPregnancyStub().jumpToFeedback(context, getToolStub().getStoryFeedBackId(), content);
    }

    /**
     * 统计打开的故事
     */
    public void recordMedia(int type, int albumId, String albumTitle, MediaDO media) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("album_id", String.valueOf(albumId));
        params.put("album", albumTitle == null ? "" : albumTitle);
        params.put("title", media == null || media.getMediaTitle() == null ? "" : media.getMediaTitle());
        AnalysisClickAgent.onEvent(com.oblatia.pregnancy.home.base.PregnancyHomeApp.getContext(), "gsxq", params);
    }

    public boolean needShowStoryTip() {
        return !FileStoreProxy.getValue(KEY_STORY_TIP_SHOWN, false);
    }

    public void setStoryTipShown() {
        FileStoreProxy.setValue(KEY_STORY_TIP_SHOWN, true);
    }

    public boolean shouldShowParentsTip() {
        return !FileStoreProxy.getValue(KEY_PARENTS_TIP_SHOWN, false);
    }

    public void markParentsTipShown() {
        FileStoreProxy.setValue(KEY_PARENTS_TIP_SHOWN, true);
    }
}
