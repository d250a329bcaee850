package com.oblatia.ecobase.utils;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the eco pages.
 */
public class TongJi {

    public static void onEvent(String eventId) {
        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), eventId);
    }

    /** An event with its label and the code of where it came from. */
    public static void onEventWithLabel(String eventId, int from, String label) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("label", label);
        attributes.put("from", from);
        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), eventId, attributes);
    }
}
