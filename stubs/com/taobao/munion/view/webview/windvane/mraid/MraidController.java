// Stand-in for MraidController of the Taobao (Alimama) ad SDK: drives the MRAID state of an H5 ad web view.
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;

import com.taobao.munion.view.webview.windvane.WindVaneContext;

public class MraidController {

    private final Context mContext;
    private final MraidWebView mWebView;

    public MraidController(Context context, MraidWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Share of the view on screen (0..1). */
    public float getOlr() {
        return 0f;
    }

    public void hide(WindVaneContext context) {
        if (mWebView != null) {
            mWebView.hide(context);
        }
    }

    public void close(WindVaneContext context) {
        if (mWebView != null) {
            mWebView.close(context);
        }
    }

    public void expand(WindVaneContext context, String params) {
    }

    public void resize(WindVaneContext context, String params) {
        if (mWebView != null) {
            mWebView.resize(context, params);
        }
    }

    public void creativeShow(WindVaneContext context) {
    }

    public void fireSizeChange(int width, int height, String iFrameId) {
    }

    public void onAttached() {
    }

    public void onPageLoaded() {
    }

    public void onPageReady() {
    }

    public void startLocation() {
    }

    public void stopLocation() {
    }
}
