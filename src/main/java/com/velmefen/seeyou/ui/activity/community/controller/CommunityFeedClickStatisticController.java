/*
 * Sends "/bi_information" statistics events through GaController when community feed items, or
 * topics inside them, are clicked. Each event carries an action code, a 1-based floor, the target
 * redirect_url and a fixed entrance of 2. A topic click is reported directly. The first time its
 * feed's hash code is seen, the topic click also triggers a synthetic feed-level click through
 * reportFeedClick, tracked in a set held by the singleton.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 圈子内信息流点击
 *
 */
public class CommunityFeedClickStatisticController {
    private static volatile CommunityFeedClickStatisticController instance;
    private CommunityFeedClickStatisticController(){

    }
    public static CommunityFeedClickStatisticController getInstance() {
        if (instance == null) {
            synchronized (CommunityFeedClickStatisticController.class) {
                if (instance == null) {
                    instance = new CommunityFeedClickStatisticController();
                }
            }
        }
        return instance;
    }


    /**
     * Skipped unless StringUtils.isNull rejects the feed's redirect_url, so feeds without a link
     * send no event. Position 0 is sent as floor 1.
     */
    public void reportFeedClick(CommunityFeedModel feedModel, int position, Action action){
        if(feedModel==null)
            return;
        if(!StringUtils.isNull(feedModel.redirect_url)){
            HashMap<String,Object> params=new HashMap<>();
            params.put("action",action.value());
            params.put("floor",position+1);
            params.put("redirect_url",feedModel.redirect_url);
            params.put("entrance",2);
            GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information",params);
        }
    }

    /**
     * Hash codes of feeds already given a MOCK_CLICK. Entries are never removed here, so each
     * distinct hash is back-filled at most once while the singleton lives. Two feeds with equal
     * hash codes share one entry.
     */
    private HashSet<Integer> clickedFeedHashes =new HashSet<>();

    public void reportTopicClick(CommunityFeedModel feedModel,int feedPosition, TopicModel topic,int topicPosition){
        if(feedModel==null||topic==null)
            return;
        HashMap<String,Object> params=new HashMap<>();
        params.put("action",Action.CLICK.value());
        // The floor is the topic's position inside its feed, not the feed's position in the list.
        params.put("floor",topicPosition+1);
        params.put("redirect_url",topic.redirect_url);
        params.put("entrance",2);
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information",params);
        int hashCode=feedModel.hashCode();
        // 同一条信息流只补报一次点击
        if(!clickedFeedHashes.contains(hashCode)){
            clickedFeedHashes.add(hashCode);
            // The feed is reported as MOCK_CLICK (4) at floor feedPosition+1. If the feed has no
            // redirect_url, reportFeedClick still drops it, yet its hash stays recorded.
            getInstance().reportFeedClick(feedModel,feedPosition,Action.MOCK_CLICK);
        }
    }

    /**
     * Numeric codes sent under the "action" key: CLICK is 2, MOCK_CLICK is 4.
     */
    public enum Action{
        CLICK(2),
        MOCK_CLICK(4);
        private final int actionValue;

        Action(int actionValue) {
            this.actionValue = actionValue;
        }

        public int value() {
            return actionValue;
        }
    }
}
