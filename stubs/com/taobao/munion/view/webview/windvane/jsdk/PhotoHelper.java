// Stand-in for PhotoHelper of the Taobao (Alimama) ad SDK: taking a photo for an H5 ad; not supported here.
package com.taobao.munion.view.webview.windvane.jsdk;

import android.content.Context;

import com.taobao.munion.view.webview.windvane.WindVaneCallbacks;
import com.taobao.munion.view.webview.windvane.WindVaneContext;
import com.taobao.munion.view.webview.windvane.WindVaneWebView;

public class PhotoHelper {

    private static final PhotoHelper INSTANCE = new PhotoHelper();
    private WindVaneContext mContext;

    public static PhotoHelper getInstance() {
        return INSTANCE;
    }

    public void bind(WindVaneContext context, Context androidContext, WindVaneWebView webView) {
        mContext = context;
    }

    public void takePhoto(String params) {
        WindVaneCallbacks.getInstance().fail(mContext, null);
    }
}
