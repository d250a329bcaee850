package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 孕期各模块统计的基类：a(事件id)开始一个事件，b()带上公共参数（身份），
 * a(key, value)加参数，c()上报。
 */
public class PregnancyBaseStatistics {

    protected Event a(String eventId) {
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
        public Event b() {
            Context context = PregnancyBaseApp.getContext();
            params.put("身份", PregnancyCommonUtils.getCommonInfo(context, BeanManager.getInstance().getUserIdentify(context)));
            return this;
        }

        public Event a(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * 上报
         */
        public void c() {
            AnalysisClickAgent.onEvent(PregnancyBaseApp.getContext(), eventId, params);
        }
    }
}
