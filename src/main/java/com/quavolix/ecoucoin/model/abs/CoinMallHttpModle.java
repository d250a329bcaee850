/*
 * Contract for the coin mall data source. Each method starts a load of mall data, cached mall
 * data, the coin balance or tips, and reports the result through the given OnLoadFinishedListener
 * instead of a return value.
 */
package com.quavolix.ecoucoin.model.abs;

import android.content.Context;

import com.quavolix.ecoucoin.listener.OnLoadFinishedListener;

public interface CoinMallHttpModle {

    /**
     * 获取优币商城数据
     * @param context
     * @param listener
     */
    public void loadCoinMallData(Context context, OnLoadFinishedListener listener);

    /**
     * 获取缓存数据
     * @param context
     * @param listener
     */
    public void loadCoinMallCacheData(Context context, OnLoadFinishedListener listener);

    /**
     * CoinMallPresenter passes itself as the listener to every method of this interface.
     */
    public void getCoinNumber(Context context, OnLoadFinishedListener listener);

    public void loadTipsDate(Context context, OnLoadFinishedListener listener);


    public void loadtipsCacheData(Context context, OnLoadFinishedListener listener);
}
