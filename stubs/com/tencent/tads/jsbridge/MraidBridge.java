// Stand-in for MraidBridge of the Tencent ad SDK; the JS bridge of MRAID ad views.
package com.tencent.tads.jsbridge;

public class MraidBridge extends com.tencent.tads.mraid.MraidBridge {

    public MraidBridge(String webId, SharePanelProvider sharePanelProvider) {
        super(webId, sharePanelProvider);
    }
}
