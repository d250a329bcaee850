/*
 * Gives a web module access to the CustomWebView it loads into.
 */
package com.oblatia.framework.ui.webview.webmodule;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

public interface WebModuleLoadCallback {
	CustomWebView getWebView();
}
