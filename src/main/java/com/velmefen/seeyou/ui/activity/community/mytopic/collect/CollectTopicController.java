/*
 * Reports statistics for collected tips. sendTipsStatistics queues a serial network task, and that
 * task calls postTipsInformation with the source "其他" and entrance id 11. postTipsInformation
 * packs the values into a map and reports it as a "/bi_tips_information" event through
 * GaController. The controller is a lazily created singleton reached through initHttpManager.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.HashMap;

/**
 * 收藏话题统计请求
 */
public class CollectTopicController extends CommunityController {


    private CollectTopicController() {
    }

    private static final class CollectTopicControllerHolder {
        /**
         * Holder-class idiom: INSTANCE is built when initHttpManager first touches this class, and
         * class initialisation guarantees that happens once.
         */
        static CollectTopicController INSTANCE = new CollectTopicController();
    }

    public static CollectTopicController initHttpManager() {
        return CollectTopicControllerHolder.INSTANCE;
    }

    public void sendTipsStatistics(final Context context, final int tipsId, final int floor, final int action) {
        submitSerialNetworkTask("post_collect_topic_statistics_info", new HttpRunnable() {
            @Override
            public void run() {
                postTipsInformation(context, getHttpHelper(), "其他", tipsId, floor, action, 11);
            }
        });


    }


    public void postTipsInformation(Context context, HttpHelper helper, String from, int tipsId, int floor, int action, int entranceId) {
        try {
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("from", from);
            maps.put("tips_id", tipsId);
            maps.put("floor", floor);
            maps.put("action", action);
            // entrance_id is added only for positive ids, so 0 or a negative id sends the event
            // without that key.
            if (entranceId>0) {
                maps.put("entrance_id", entranceId);
            }
            GaController.getInstance(context).reportEvent("/bi_tips_information", maps
            );

        } catch (Exception e) {
            // Reporting failures are printed, not rethrown to the caller.
            e.printStackTrace();
        }

    }

}
