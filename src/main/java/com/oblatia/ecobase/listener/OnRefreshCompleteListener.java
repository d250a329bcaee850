package com.oblatia.ecobase.listener;

/**
 * Told when a refresh has finished loading.
 */
public interface OnRefreshCompleteListener {

    void onRefreshComplete();
}
