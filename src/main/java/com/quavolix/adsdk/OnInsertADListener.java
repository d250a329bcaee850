/*
 * Callbacks from the insert ad activity, each given the ADModel being shown.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADModel;

public interface OnInsertADListener {
    void onCancle(ADModel admodel);

    void onClick(ADModel admodel);

    void onClose(ADModel admodel);
}
