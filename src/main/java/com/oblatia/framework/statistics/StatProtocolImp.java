package com.oblatia.framework.statistics;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;

import java.util.Map;

/**
 * The framework's answer to the {@link com.oblatia.framework.summer.IStat} protocol: the events
 * go to the GA collection.
 */
@Protocol("IStat")
public class StatProtocolImp {

    public void onEventGa(String path, Map<String, Object> params) {
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent(path, params);
    }
}
