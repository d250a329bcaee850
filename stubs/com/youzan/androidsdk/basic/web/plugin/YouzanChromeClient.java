// Stand-in for the Youzan shop SDK's YouzanChromeClient: the platform's chrome client.
package com.youzan.androidsdk.basic.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
}
