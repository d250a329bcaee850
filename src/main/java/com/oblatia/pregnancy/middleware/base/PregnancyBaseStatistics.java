package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 孕期各模块统计的基类：createEvent(事件id)开始一个事件，addCommonParams()带上公共参数（身份），
 * addParam(key, value)加参数，report()上报。
 */
public class PregnancyBaseStatistics {

    protected Event createEvent(String eventId) {
        return new Event(eventId);
    }

    public static class Event {
        private final String eventId;
        private final Map<String, String> params = new HashMap<String, String>();

        Event(String eventId) {
            this.eventId = eventId;
        }

        /**
         * 加上公共参数
         */
        public Event addCommonParams() {
            Context context = PregnancyBaseApp.getContext();
            params.put("身份", PregnancyCommonUtils.getCommonInfo(context, BeanManager.getInstance().getUserIdentify(context)));
            return this;
        }

        public Event addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * 上报
         */
        public void report() {
            AnalysisClickAgent.onEvent(PregnancyBaseApp.getContext(), eventId, params);
        }
    }
}
