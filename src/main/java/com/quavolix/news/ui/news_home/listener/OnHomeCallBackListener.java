/*
 * Callback pair for a home request, taking an untyped result or error.
 */
package com.quavolix.news.ui.news_home.listener;

public interface OnHomeCallBackListener {

    void onSuccess(Object result);

    void onError(Object error);


}
