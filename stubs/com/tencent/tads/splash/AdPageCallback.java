// Stand-in for AdPageCallback of the Tencent ad SDK; closes the landing activity with its page.
package com.tencent.tads.splash;

public class AdPageCallback implements com.tencent.tads.view.AdPageCallback {

    private final AdLandingPageActivity mActivity;

    public AdPageCallback(AdLandingPageActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPageCreated() {
    }

    @Override
    public void onCloseClicked() {
        mActivity.finish();
    }

    @Override
    public void onPageExit() {
    }

    @Override
    public void onPageRemoved() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
