package com.oblatia.ecobase.listener;

/**
 * Told the title a web page received.
 */
public interface OnWebChromeListener {

    void setTitle(String title);
}
