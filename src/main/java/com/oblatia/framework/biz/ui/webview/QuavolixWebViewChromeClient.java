/*
 * Chrome client that drives the loading UI from WebView progress and can copy the page title into
 * a title view. When progress reaches 100, it reads the error flag from the paired
 * QuavolixWebViewClient. It then either shows the content or a no-network or no-data status on the
 * LoadingView. Finally it ends the pull-to-refresh and posts a WebViewEvent saying whether back
 * navigation is possible.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

public class QuavolixWebViewChromeClient
  extends WebChromeClient
{
  private static final String TAG = "webview-QuavolixWebViewChromeClient";
  private Activity mContext;
  private WebView mWebview;
  private LoadingView loadingView;
  private QuavolixWebViewClient quavolixWebviewClient;
  private ProgressBar progressBar;
  private PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView;
  private TextView tvTitle;
  private boolean isUseWebTitle;
  
  /**
   * All views and the client are stored as given with no null checks; exceptions in
   * onProgressChanged are caught and printed.
   */
  public QuavolixWebViewChromeClient(Activity context, QuavolixWebViewClient quavolixWebviewClient, WebView mWebview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView, ProgressBar progressBar, boolean isUseWebTitle, TextView tvTitle) {
        this.mContext = context;
        this.mWebview = mWebview;
        this.loadingView = loadingView;
        this.pullToRefreshLinearlayoutView = pullToRefreshLinearlayoutView;
        this.progressBar = progressBar;
        this.isUseWebTitle = isUseWebTitle;
        this.tvTitle = tvTitle;

        this.quavolixWebviewClient = quavolixWebviewClient;
    }
  
  public void onProgressChanged(WebView view, int progress)
  {
    super.onProgressChanged(view, progress);
    LogUtils.d("webview-QuavolixWebViewChromeClient", "onProgressChanged:" + progress);
    try
    {
      if (progress == 100)
      {
        this.progressBar.setVisibility(View.INVISIBLE);
        this.mWebview.requestFocus();
        if (!this.quavolixWebviewClient.isError())
        {
          // Status 0 is used for a successful load, and the refresh container is made visible with
          // it.
          this.loadingView.setStatus(0);
          this.pullToRefreshLinearlayoutView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.mWebview.setVisibility(View.GONE);
          this.pullToRefreshLinearlayoutView.setVisibility(View.GONE);
          // Without a network, the no-network status and a toast appear. With a network, the
          // failure shows as no data with a retry prompt.
          if (!NetWorkStatusUtil.isNetworkAvailable(this.mContext.getApplicationContext()))
          {
            this.loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            ToastUtils.show(this.mContext, this.mContext.getResources().getString(R.string.network_broken));
          }
          else
          {
            this.loadingView.showStatus(LoadingView.STATUS_NODATA, "加载失败，请点击重试~");
          }
        }
        // Refresh completion runs after both success and error, so the pull indicator stops either
        // way.
        this.pullToRefreshLinearlayoutView.onRefreshComplete();
        // Event code 9 is posted when the WebView has history to go back to, and 10 otherwise.
        if (this.mWebview.canGoBack()) {
          EventBus.getDefault().post(new WebViewEvent(9));
        } else {
          EventBus.getDefault().post(new WebViewEvent(10));
        }
      }
      else
      {
        this.progressBar.setVisibility(View.VISIBLE);
        // Progress below 10 only shows the bar without updating its value.
        if (progress >= 10) {
          this.progressBar.setProgress(progress);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
    // The page title replaces the text only when isUseWebTitle was set and the title is non-empty.
    if ((this.isUseWebTitle) && (!TextUtils.isEmpty(title))) {
      this.tvTitle.setText(title);
    }
  }
}
