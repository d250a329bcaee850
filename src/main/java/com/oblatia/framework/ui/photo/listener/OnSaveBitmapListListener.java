package com.oblatia.framework.ui.photo.listener;

/**
 * Hears, for each picture of a list being saved, whether it was saved and where.
 */
public interface OnSaveBitmapListListener {
    void onSaveBitmap(boolean success, int index, String path);
}
