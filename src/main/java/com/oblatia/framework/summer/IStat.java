package com.oblatia.framework.summer;

import java.util.Map;

/**
 * Statistics that the host application reports for the framework.
 */
@ProtocolShadow("IStat")
public interface IStat {
    void onEventGa(String path, Map<String, Object> params);
}
