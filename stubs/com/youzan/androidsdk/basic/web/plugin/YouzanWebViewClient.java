// Stand-in for the Youzan shop SDK's YouzanWebViewClient: the platform's web view client.
package com.youzan.androidsdk.basic.web.plugin;

import android.webkit.WebViewClient;

public class YouzanWebViewClient extends WebViewClient {
}
