/*
 * Holds in-memory state for the news home screen in one shared instance: feed lists and topic
 * responses keyed by an int position or id, a loading flag, and refresh counters. recordExposure
 * counts each refresh, reports it to analytics and turns refreshing off once the session count
 * reaches 2. setSessionCount and setEnabled are the only ways to reset the count or turn
 * refreshing back on. Nothing is persisted, so the caches start empty whenever the process starts.
 */
package com.quavolix.news.ui.news_home.controler;

import android.content.Context;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsHomeControllerHelper {
    private Map<Integer, List<TalkModel>> talkListCache = new HashMap<Integer, List<TalkModel>>();
    private Map<Integer, RecommendTopicResponeModel> topicResponseCache = new HashMap<Integer, RecommendTopicResponeModel>();
    // 是否可刷新
    private boolean enabled = true;
    // 有效刷新次数
    private int sessionCount;
    // 总刷新次数
    private int totalCount;
    private boolean loading = false;


    public Map<Integer, RecommendTopicResponeModel> getTopicResponses() {
        return topicResponseCache;
    }

    public void setTopicResponses(Map<Integer, RecommendTopicResponeModel> mPrivateRelaticleResponseCache) {
        // The map is replaced, not merged. Passing null makes later gets return null and later
        // puts do nothing.
        this.topicResponseCache = mPrivateRelaticleResponseCache;
    }

    public RecommendTopicResponeModel getTopicResponse(int position) {
        // Returns null both for a missing position and for a position stored with null.
        if (topicResponseCache == null || !topicResponseCache.containsKey(position)) {
            return null;
        }
        return topicResponseCache.get(position);
    }

    public void putTopicResponse(int position, RecommendTopicResponeModel recommendTopicResponeModel) {
        if (topicResponseCache == null) {
            return;
        }
        topicResponseCache.put(position, recommendTopicResponeModel);
    }


    private static class NewsHomeControllerHelperHodler {
        public static final NewsHomeControllerHelper instance = new NewsHomeControllerHelper();
    }


    public static NewsHomeControllerHelper getInstance() {
        return NewsHomeControllerHelperHodler.instance;
    }

    public List<TalkModel> getTalkList(int position) {
        if (talkListCache == null || !talkListCache.containsKey(position)) {
            return null;
        }
        return talkListCache.get(position);
    }

    public void putTalkList(List<TalkModel> talkModels, int id) {
        if (talkListCache == null) {
            return;
        }
        // Passing null removes the entry instead of storing null, so getTalkList then returns null
        // because the key is absent.
        if (talkModels != null) {
            talkListCache.put(id, talkModels);
        } else {
            removeTalkList(id);
        }
    }

    public boolean removeTalkList(int id) {
        if (talkListCache == null) {
            return false;
        }
        if (talkListCache.containsKey(id)) {
            talkListCache.remove(id);
            return true;
        }
        return false;
    }

    public void replaceTalkList(int position, List<TalkModel> talkModels) {
        // Removing first and then putting gives the same result as a plain put. Unlike
        // putTalkList, this stores a null list as a value.
        removeTalkList(position);
        if (talkListCache == null) {
            return;
        }
        talkListCache.put(position, talkModels);
    }


    public void setSessionCount(int count) {
        sessionCount = count;
    }

    public void setEnabled(boolean canRefresh) {
        enabled = canRefresh;
    }


    public void recordExposure(Context context, int count, String type) {
        totalCount += 1;
        // Example: after setSessionCount(0), the first call brings the session count to 1 and
        // leaves refreshing on. The second brings it to 2 and turns refreshing off, while
        // totalCount keeps growing across sessions.
        sessionCount += 1;
        // count is passed as the source argument, so a count of 2 reports the source as "本地" and
        // any other value reports type.
        reportExposure(context,totalCount,count,type);
        if(sessionCount >= 2){
            enabled = false;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    public void reportExposure(Context context, int totalCount, int fromSource, String keyWordStr) {
        // Totals above 10 are sent as ">10", while a total of 7 is sent as "7".
        String value = totalCount > 10? ">10" : totalCount + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("次数", value);
        if(fromSource == 2){
            map.put("来源", "本地");
        }else {
            map.put("来源", keyWordStr);
        }
        AnalysisClickAgent.onEvent(context, "home-sx", (Map) map);
    }

}
