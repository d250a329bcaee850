/*
 * Touch listener that logs each touch it gets and returns true, which marks the event consumed so
 * the view's own touch handling never runs.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.munion.base.Log;

class MraidWebViewBackgroundTouchListener implements View.OnTouchListener
{

    final MraidWebView mraidWebView;

    MraidWebViewBackgroundTouchListener(MraidWebView mraidWebView)
    {
        this.mraidWebView = mraidWebView;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        Log.i("ORMMA", "background touch called");
        return true;
    }
}
