/*
 * Callbacks through which TaeWebChromeClient reads and sets header titles, using type numbers 0 to
 * 4 chosen from the page URL.
 */
package com.oblatia.eco.tae.manager;

import android.webkit.WebView;

import com.oblatia.ecobase.listener.OnWebChromeListener;

public interface TaeWebChromeListener extends OnWebChromeListener {
    boolean receivedTitle(WebView view, String title);
    String getTaeTitle(int from);
    void setTitleForType(int type);
}
