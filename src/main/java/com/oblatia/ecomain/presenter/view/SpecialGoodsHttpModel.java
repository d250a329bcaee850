package com.oblatia.ecomain.presenter.view;

import android.content.Context;

import com.oblatia.ecomain.inf.OnSpecialGoodsLoadListener;

/**
 * The requests of a special's goods page.
 */
public interface SpecialGoodsHttpModel {

    /** Loads the tips shown while the page refreshes. */
    void requestSpecialGoods(Context context, OnSpecialGoodsLoadListener listener);

    /** Loads the goods of the special (brand area) id. */
    void requestSpecialGoodsById(Context context, OnSpecialGoodsLoadListener listener, String id);
}
