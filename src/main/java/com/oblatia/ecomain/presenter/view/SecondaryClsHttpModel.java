package com.oblatia.ecomain.presenter.view;

import android.content.Context;

import com.oblatia.ecomain.inf.OnSecondaryClsListener;

/**
 * The requests of a category's goods page.
 */
public interface SecondaryClsHttpModel {

    /** Loads the goods of the category; isNetwork is handed back with the answer (a refresh). */
    void requestSecondaryClass(Context context, String categoryId, boolean isNetwork, OnSecondaryClsListener listener);

    /** Loads the tips shown while the list refreshes. */
    void requestClassList(Context context, OnSecondaryClsListener listener);
}
