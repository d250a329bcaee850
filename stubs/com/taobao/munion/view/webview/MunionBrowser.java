// Stand-in for MunionBrowser of the Taobao (Alimama) ad SDK: opens an ad landing page, here in the system browser.
package com.taobao.munion.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MunionBrowser {

    private final Context mContext;

    public MunionBrowser(Context context) {
        mContext = context;
    }

    public void loadAndShow(String url) {
        if (mContext == null || url == null || url.length() == 0) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
