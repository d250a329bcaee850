/*
 * Dialog listener for a download prompt. OK passes the captured URL to the web view client's
 * apkDownload; cancel destroys the client's WebView if it exists.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

class QuavolixWebViewClient$1
  implements XiuAlertDialog.onDialogClickListener
{
  final QuavolixWebViewClient webViewClient;
  final String mUrl;
  
  QuavolixWebViewClient$1(QuavolixWebViewClient client, String url)
  {
    webViewClient = client;
    mUrl = url;
  }
  
  public void onCancle()
  {
    if (webViewClient.mWebview != null) {
      webViewClient.mWebview.destroy();
    }
  }
  
  public void onOk()
  {
    webViewClient.apkDownload(mUrl);
  }
}
