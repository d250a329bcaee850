/*
 * Handler that runs MraidWebView commands on the looper of the thread that creates it. It picks
 * the command from msg.what and passes on the message's Bundle and an optional iframe id taken
 * from msg.obj. Codes 1000 to 1004 map to resize, close, hide, show and expand, and any other code
 * is ignored. An exception thrown by a command is printed and dropped, so it never reaches the
 * sender.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

class MraidWebViewCommandHandler extends Handler
{

    final MraidWebView mraidWebView;

    MraidWebViewCommandHandler(MraidWebView webView)
    {
        super();
        mraidWebView = webView;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        try
        {
            Bundle data = msg.getData();
            String iframeId = null;
            // msg.obj is cast to String, so a sender must put an iframe id string or nothing
            // there; any other type throws ClassCastException, which the catch below swallows.
            if (msg.obj != null)
            {
                iframeId = (String) msg.obj;
            }
            switch (msg.what)
            {
            // Expand builds its reply with status success and sends it as an actionChange event in
            // both outcomes; only the status field differs between them.
            case 1004:
                JSONObject idError = new JSONObject();
                idError.put("command", "expand");
                idError.put("status", "success");
                if (!TextUtils.isEmpty(iframeId))
                {
                    idError.put("_iframeId", iframeId);
                }
                // expanding is refused while already expanded, hidden or shown as interstitial
                if (mraidWebView.mViewState == MraidWebView.ViewState.EXPANDED || mraidWebView.mViewState == MraidWebView.ViewState.HIDDEN ||
                    mraidWebView.placement == MraidWebView.Placement.interstitial)
                {
                    idError.put("status", "failed");
                    MraidEventDispatcher.getInstance().dispatchEvent(mraidWebView, "actionChange", idError.toString());
                    return;
                }
                // doExpand runs before the success event is dispatched, so the page hears of
                // success only after the expansion call has returned without throwing.
                mraidWebView.doExpand(data, iframeId);
                MraidEventDispatcher.getInstance().dispatchEvent(mraidWebView, "actionChange", idError.toString());
                return;
            case 1001:
                mraidWebView.doClose(iframeId);
                return;
            case 1002:
                mraidWebView.doHidden(iframeId);
                return;
            case 1003:
                // Unlike the other commands, show also records its iframe id on the view before
                // calling doShow.
                mraidWebView.iFrameIdShow = iframeId;
                mraidWebView.doShow(iframeId, data);
                return;
            case 1000:
                mraidWebView.doResize(iframeId, data);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
