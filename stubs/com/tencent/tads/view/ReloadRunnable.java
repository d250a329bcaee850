// Stand-in for ReloadRunnable of the Tencent ad SDK; reloads the landing page.
package com.tencent.tads.view;

public class ReloadRunnable implements Runnable {

    private final AdPage mPage;

    public ReloadRunnable(AdPage page) {
        mPage = page;
    }

    @Override
    public void run() {
        if (mPage.webView != null) {
            mPage.webView.reload();
        }
    }
}
