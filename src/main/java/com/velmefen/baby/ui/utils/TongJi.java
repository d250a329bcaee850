/*
 * Thin wrappers over AnalysisClickAgent that supply the application context, either when sending
 * an event directly or when building a Param that is later sent with onEvent.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.framework.statistics.AnalysisClickAgent;

public class TongJi {
    public static void onEvent(String event) {
        AnalysisClickAgent.onEvent(BabyApplication.getContext(), event);
    }

    public static void onEvent(AnalysisClickAgent.Param param) {
        AnalysisClickAgent.onEvent(BabyApplication.getContext(), param.getEventId(), param.getParams());
    }

    public static AnalysisClickAgent.Param createParam(String event) {
        return new AnalysisClickAgent.Param(event).withContext(BabyApplication.getContext());
    }

    public static  AnalysisClickAgent.Param createParamWithMode(String event,boolean isRoot) {
        AnalysisClickAgent.Param param= new AnalysisClickAgent.Param(event);
        // A root caller gets a "mode" entry set to "relative" and no context; every other caller
        // gets the application context attached instead.
        if(isRoot)
        {
            param=param.put("mode","relative");
        }
        else
        {
            param=param.withContext(BabyApplication.getContext());
        }
        return param;
    }

}
