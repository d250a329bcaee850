// Stand-in for HideProgressRunnable of the Tencent ad SDK; hides the share progress bar through the app's handler.
package com.tencent.tads.view;

import android.app.Activity;

public class HideProgressRunnable implements Runnable {

    private final CommonAdServiceHandler mHandler;
    private final Activity mActivity;

    public HideProgressRunnable(CommonAdServiceHandler handler, Activity activity) {
        mHandler = handler;
        mActivity = activity;
    }

    @Override
    public void run() {
        if (mHandler.delegate != null) {
            mHandler.delegate.hideProgressBar(mActivity);
        }
    }
}
