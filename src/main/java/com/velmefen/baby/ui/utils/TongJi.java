package com.velmefen.baby.ui.utils;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.framework.statistics.AnalysisClickAgent;

public class TongJi {
    public static void onEvent(String event) {
        AnalysisClickAgent.a(BabyApplication.getContext(), event);
    }

    public static void onEvent(AnalysisClickAgent.Param param) {
        AnalysisClickAgent.a(BabyApplication.getContext(), param.b(), param.a());
    }

    public static AnalysisClickAgent.Param createParam(String event) {
        return new AnalysisClickAgent.Param(event).withContext(BabyApplication.getContext());
    }

    public static  AnalysisClickAgent.Param createParamWithMode(String event,boolean isRoot) {
        AnalysisClickAgent.Param param= new AnalysisClickAgent.Param(event);
        if(isRoot)
        {
            param=param.a("mode","relative");
        }
        else
        {
            param=param.withContext(BabyApplication.getContext());
        }
        return param;
    }

}
