package com.quavolix.crsdk.listener;

import android.view.View;

/**
 * 取到了广告视图
 */
public interface FetchAdViewListener {
    void onFetchView(View view);
}
