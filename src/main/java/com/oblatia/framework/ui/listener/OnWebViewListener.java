package com.oblatia.framework.ui.listener;

/**
 * Passed along with a web page to open; the page reports to it.
 */
public interface OnWebViewListener {
}
