// Stand-in for SharePanelRunnable of the Tencent ad SDK; shows the share panel of a share request through the app's handler.
package com.tencent.tads.view;

public class SharePanelRunnable implements Runnable {

    private final CommonAdServiceHandler mHandler;
    private final CommonAdServiceHandler.ShareRequest mRequest;

    public SharePanelRunnable(CommonAdServiceHandler handler, CommonAdServiceHandler.ShareRequest request) {
        mHandler = handler;
        mRequest = request;
    }

    @Override
    public void run() {
        if (mHandler.delegate != null) {
            mHandler.delegate.showSharePanel(mRequest.activity, mRequest.title, mRequest.summary, mRequest.targetUrl,
                    mRequest.imagePath, mRequest.showRefreshOption, mRequest.listener);
        }
    }
}
