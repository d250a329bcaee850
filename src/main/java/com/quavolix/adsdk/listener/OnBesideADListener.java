/*
 * Callback handed the ADModel when a beside ad is clicked.
 */
package com.quavolix.adsdk.listener;

import com.quavolix.adsdk.model.ADModel;

public interface OnBesideADListener {
    void onClick(ADModel adModel);
}
