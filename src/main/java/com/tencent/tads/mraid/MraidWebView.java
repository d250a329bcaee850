/*
 * Configures an ad web view for MRAID content and relays page events to an optional Handler. The
 * constructor makes the view transparent and scroll-free and, from API 11, installs a private
 * client that answers script import requests with the bundled js/mraid.js asset. That client keeps
 * the loaded flag in step with page start and finish. It forwards start, finish, error and
 * URL-override events to whichever Handler setHandler last stored, reading it fresh on every
 * callback.
 */
package com.tencent.tads.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.tads.service.AdServiceConfig;
import com.tencent.tads.utility.Utils;
import com.tencent.tads.view.AdWebView;
import com.tencent.tads.web.AdWebViewClient;
import com.tencent.tads.web.MraidBridge;

import java.io.IOException;
import java.io.InputStream;

public class MraidWebView extends AdWebView
{

  /**
   * Below API 11 this constructor installs no client, so loaded stays false, getImportJsStream is
   * never used and the Handler receives no callbacks.
   */
  @SuppressLint({ "SetJavaScriptEnabled" })
  public MraidWebView(Context context, boolean disableH5Resources, MraidBridge mraidBridge)
  {
    super(context, false);
    setJsWebChromeClient(mraidBridge, null);
    setScrollContainer(false);
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    setBackgroundColor(Color.TRANSPARENT);
    getSettings().setSupportMultipleWindows(true);
    getSettings().setPluginState(WebSettings.PluginState.ON);
    // Software rendering is forced only on API 11 to 15; API 16 and later keep the default layer
    // type.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN))
      this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // From API 17 media may start without a user tap, so ad video or audio can play on its own.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      this.getSettings().setMediaPlaybackRequiresUserGesture(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      final MraidWebViewClient mraidWebViewClient = new MraidWebViewClient(mraidBridge);
      // H5 resources from the global service config are attached unless the caller disabled them.
      if (!disableH5Resources)
          mraidWebViewClient.setH5Resources(AdServiceConfig.getInstance().getH5Resources());
      setWebViewClient(mraidWebViewClient);
    }
  }

  private InputStream getMraidJs()
  {
    try
    {
      // Reads through the application context held in Utils.CONTEXT; the caller owns the returned
      // stream and must close it.
      final InputStream inputStream = Utils.CONTEXT.getAssets().open("js/mraid.js");
      return inputStream;
    }
    catch (IOException e)
    {
    }
    // A missing or unreadable asset yields null rather than an exception.
    return null;
  }

  public boolean isLoaded()
  {
    return this.loaded;
  }

  /**
   * Loads HTML text directly; baseUrl resolves relative links and sets the page origin, and no
   * history URL is given.
   */
  public void loadFragment(String baseUrl, String data)
  {
    this.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Claims the gesture from scrolling parents on touch down and releases it on up or cancel, so
    // swipes inside the ad are not taken over mid-gesture.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      requestDisallowInterceptTouchEvent(true);
    }
    else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
    {
      requestDisallowInterceptTouchEvent(false);
    }
    return super.onTouchEvent(event);
  }

  public void setHandler(Handler handler)
  {
    this.handler = handler;
  }

  /**
   * Optional listener; while null, events go only to the base client and URL loads are never
   * overridden.
   */
  private Handler handler = null;
  /**
   * True between a page's onPageFinished and the next onPageStarted; only MraidWebViewClient
   * writes it.
   */
  private boolean loaded = false;

  private class MraidWebViewClient extends AdWebViewClient
  {
    public MraidWebViewClient(MraidBridge mraidBridge)
    {
      super(mraidBridge);
    }

    /**
     * Returns a newly opened mraid.js stream whatever url is requested.
     */
    @Override
    public InputStream getImportJsStream(String url)
    {
      return MraidWebView.this.getMraidJs();
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      loaded = true;
      if (handler != null)
        handler.webViewPageFinished(view);
      // The view becomes touch-focusable only after the page finishes and after the Handler has
      // been told.
      view.setFocusableInTouchMode(true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
      loaded = false;
      if (handler != null)
        handler.webViewPageStarted(view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (handler != null)
        handler.webViewReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // The cast holds because this client is only attached to the enclosing MraidWebView.
      if (handler != null)
        return handler.webViewShouldOverrideUrlLoading((MraidWebView)view, url);
      // Without a Handler the WebView loads the URL itself.
      return false;
    }
  }

  public static abstract interface Handler
  {
    public abstract void webViewPageFinished(WebView view);

    public abstract void webViewPageStarted(WebView view);

    public abstract void webViewReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public abstract boolean webViewShouldOverrideUrlLoading(WebView view, String url);
  }
}
