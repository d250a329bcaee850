// Stand-in for PageHandler of the Tencent ad SDK; handler of the landing page (1003: reload after an intercepted url).
package com.tencent.tads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PageHandler extends Handler {

    private final AdPage mPage;

    public PageHandler(AdPage page) {
        super(Looper.getMainLooper());
        mPage = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1003 && mPage.webView != null) {
            mPage.webView.reload();
        }
    }
}
