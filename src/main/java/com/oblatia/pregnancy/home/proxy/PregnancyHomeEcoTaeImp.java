/*
 * Protocol shadow "EcoTaeStub" with a single goods statistics call that takes source, tab, title
 * and statistics type.
 */
package com.oblatia.pregnancy.home.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("EcoTaeStub")
public interface PregnancyHomeEcoTaeImp {

    void StatisticsGoodsStub(String from, String tabId, String title, int statisticsType);
}
