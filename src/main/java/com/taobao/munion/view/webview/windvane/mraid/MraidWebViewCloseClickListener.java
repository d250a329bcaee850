/*
 * Click listener that closes the MraidWebView it was built with each time the view it is attached
 * to is clicked.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.view.View;

class MraidWebViewCloseClickListener implements View.OnClickListener
{

    final MraidWebView mraidWebView;

    MraidWebViewCloseClickListener(MraidWebView mraidWebView)
    {
        this.mraidWebView = mraidWebView;
    }

    public void onClick(View v)
    {
        mraidWebView.close();
    }
}
