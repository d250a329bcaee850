// Stand-in for AdDownloadListener of the Tencent ad SDK; hands downloads of the landing page to the browser.
package com.tencent.tads.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class AdDownloadListener implements DownloadListener {

    private final AdPage mPage;

    public AdDownloadListener(AdPage page) {
        mPage = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mPage.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
