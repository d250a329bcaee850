// Stand-in for ShowProgressRunnable of the Tencent ad SDK; shows the share progress bar through the app's handler.
package com.tencent.tads.view;

import android.app.Activity;

public class ShowProgressRunnable implements Runnable {

    private final CommonAdServiceHandler mHandler;
    private final Activity mActivity;
    private final AdServiceListener mListener;

    public ShowProgressRunnable(CommonAdServiceHandler handler, Activity activity, AdServiceListener listener) {
        mHandler = handler;
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void run() {
        if (mHandler.delegate != null) {
            mHandler.delegate.showProgressBar(mActivity, mListener);
        }
    }
}
