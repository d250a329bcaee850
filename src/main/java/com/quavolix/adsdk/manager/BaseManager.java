/*
 * Common base for the ad managers; privately keeps the constructor's Context.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;

public class BaseManager {

    private Context mContext;


    public BaseManager(Context mContext) {
        this.mContext = mContext;

    }
}
