package com.oblatia.ecomain.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The host's collection screen, bound by the protocol name "EcoCollectDataStub" (served by the
 * community part's EcoCollectDataStubImp): the edit button of its title bar.
 */
@ProtocolShadow("EcoCollectDataStub")
public interface IEcoCollectDataStub {

    /** Shows the title bar's edit state (show) and whether the edit button can be used. */
    void showTitleBarEdit(boolean show, boolean enable);
}
