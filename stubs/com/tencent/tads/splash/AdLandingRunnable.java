// Stand-in for AdLandingRunnable of the Tencent ad SDK; builds the landing page once the activity is up.
package com.tencent.tads.splash;

public class AdLandingRunnable implements Runnable {

    private final AdLandingPageActivity mActivity;

    public AdLandingRunnable(AdLandingPageActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (!mActivity.isFinishing()) {
            mActivity.openLandingPage();
        }
    }
}
