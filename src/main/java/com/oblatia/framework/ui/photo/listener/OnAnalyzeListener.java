package com.oblatia.framework.ui.photo.listener;

/**
 * Hears which entry of the picker's menu was chosen.
 */
public interface OnAnalyzeListener {
    void onAnalyze(int index);
}
