// Stand-in for ProgressListener of the Tencent ad SDK; listener of the share progress bar.
package com.tencent.tads.view;

public class ProgressListener extends AdServiceListener {

    private final CommonAdServiceHandler mHandler;

    public ProgressListener(CommonAdServiceHandler handler) {
        mHandler = handler;
    }
}
