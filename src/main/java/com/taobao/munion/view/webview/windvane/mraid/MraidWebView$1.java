/*
 * Touch listener that setScrollEnable installs on the web view: each ACTION_DOWN triggers the
 * view's click callback, and while scrolling is disabled it consumes ACTION_MOVE so the page
 * cannot be dragged, while every other event passes through.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.view.MotionEvent;
import android.view.View;

class MraidWebView$1
  implements View.OnTouchListener
{
  final MraidWebView webView;

  MraidWebView$1(MraidWebView webView)
  {
    this.webView = webView;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // 按下时通知点击事件
    if ((this.webView.mClickCallBackListener != null) && (event.getAction() == MotionEvent.ACTION_DOWN))
      this.webView.mClickCallBackListener.onClick();
    // 禁止滚动时拦截 ACTION_MOVE
    return (!this.webView.scrollEnabled) && (MotionEvent.ACTION_MOVE == event.getAction());
  }
}
