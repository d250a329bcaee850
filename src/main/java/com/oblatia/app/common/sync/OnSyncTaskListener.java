package com.oblatia.app.common.sync;

/**
 * Told how a synchronisation of the user's records with the server goes.
 */
public interface OnSyncTaskListener {

    void onComplete();

    void onFailed();

    /** How many records are synchronised so far. */
    void onSyncCount(int syncedCount);
}
