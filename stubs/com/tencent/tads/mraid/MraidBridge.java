// Stand-in for MraidBridge of the Tencent ad SDK; the JS bridge between an ad page and the app.
package com.tencent.tads.mraid;

import com.tencent.tads.view.AdServiceListener;
import com.tencent.tads.view.AdWebView;

public class MraidBridge {

    /** Shows the app's share panel for the page. */
    public interface SharePanelProvider {
        void showSharePanel(String title, String summary, String targetUrl, String imagePath,
                            boolean outsidePanelShareable, AdServiceListener listener);
    }

    protected final String webId;
    protected final SharePanelProvider sharePanelProvider;
    protected AdWebView webView;

    public MraidBridge(String webId, SharePanelProvider sharePanelProvider) {
        this.webId = webId;
        this.sharePanelProvider = sharePanelProvider;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebView(AdWebView webView) {
        this.webView = webView;
    }

    protected void injectJavaScript(String js) {
        if (webView != null) {
            webView.injectJavaScript(js);
        }
    }
}
