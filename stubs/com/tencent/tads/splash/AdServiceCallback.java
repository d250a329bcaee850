// Stand-in for AdServiceCallback of the Tencent ad SDK; listener of the landing activity for share results.
package com.tencent.tads.splash;

import com.tencent.tads.view.AdServiceListener;

public class AdServiceCallback extends AdServiceListener {

    private final AdLandingPageActivity mActivity;

    public AdServiceCallback(AdLandingPageActivity activity) {
        mActivity = activity;
    }
}
