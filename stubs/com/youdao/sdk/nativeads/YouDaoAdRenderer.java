// Stand-in for YouDaoAdRenderer of the Youdao ad SDK: builds and fills the view of a native ad.
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface YouDaoAdRenderer<T> {

    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, T ad);
}
