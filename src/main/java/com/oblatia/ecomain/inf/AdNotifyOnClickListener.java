/*
 * Callback contract for ad clicks, root view attachment and ad state changes.
 */
package com.oblatia.ecomain.inf;

import android.view.View;

public interface AdNotifyOnClickListener {
    void onAdClick(View view);

    void onAdViewAttached(View root);

    void onAdStateChanged(boolean visible);
}
