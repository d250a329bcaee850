// Stand-in for the X5 web view (com.tencent.smtt.sdk.WebView): like the real one when X5 is not
// loaded, a FrameLayout holding a platform android.webkit.WebView (getView()) that does the work;
// X5 clients set on it are called from the platform web view's callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView sysWebView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sysWebView = new android.webkit.WebView(context);
        addView(sysWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view that shows the page: the platform web view. */
    public View getView() {
        return sysWebView;
    }

    /** The X5 core's extension; null, as when no X5 core is loaded and the platform view does the work. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return sysWebView.getSettings();
    }

    public void loadUrl(String url) {
        sysWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        sysWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        sysWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        sysWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        sysWebView.evaluateJavascript(script, resultCallback == null ? null
                : new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        resultCallback.onReceiveValue(value);
                    }
                });
    }

    public void addJavascriptInterface(Object object, String name) {
        sysWebView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return sysWebView.canGoBack();
    }

    public void goBack() {
        sysWebView.goBack();
    }

    public void reload() {
        sysWebView.reload();
    }

    public void stopLoading() {
        sysWebView.stopLoading();
    }

    public void clearHistory() {
        sysWebView.clearHistory();
    }

    public String getUrl() {
        return sysWebView.getUrl();
    }

    public String getOriginalUrl() {
        return sysWebView.getOriginalUrl();
    }

    public int getProgress() {
        return sysWebView.getProgress();
    }

    /** How far the page is scrolled down. */
    public int getWebScrollY() {
        return sysWebView.getScrollY();
    }

    public void destroy() {
        sysWebView.destroy();
    }

    /** Like the real X5 view: clears the page view's children, the page view itself stays. */
    @Override
    public void removeAllViews() {
        sysWebView.removeAllViews();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        sysWebView.setBackgroundColor(color);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        sysWebView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        sysWebView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        sysWebView.setScrollBarStyle(style);
    }

    public void setWebViewClient(WebViewClient client) {
        sysWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SysClient(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        sysWebView.setWebChromeClient(client == null ? null : new SysChromeClient(client));
    }

    /** Calls the X5 client from the platform web view's events. */
    private final class SysClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        SysClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                       final android.net.http.SslError error) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new SslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }

                @Override
                public String toString() {
                    return error.toString();
                }
            });
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         final android.webkit.WebResourceRequest request) {
            return client.shouldInterceptRequest(WebView.this, new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return request.getRequestHeaders();
                }
            });
        }
    }

    /** Calls the X5 chrome client from the platform web view's events. */
    private final class SysChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SysChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
            return client.onJsAlert(WebView.this, url, message, new JsResult() {
                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(new ConsoleMessage() {
                @Override
                public String message() {
                    return consoleMessage.message();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
            client.onGeolocationPermissionsShowPrompt(origin, new com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback() {
                @Override
                public void invoke(String o, boolean allow, boolean retain) {
                    callback.invoke(o, allow, retain);
                }
            });
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            }, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onShowCustomView(View view, int requestedOrientation, final CustomViewCallback callback) {
            client.onShowCustomView(view, requestedOrientation, new IX5WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }
    }
}
