package com.oblatia.framework.ui.photo.listener;

/**
 * Hears whether a picture was saved, and where. The saver calls onSaveBitmap; each method hands on
 * to the next, so an implementation overrides the one name it uses.
 */
public interface OnSaveBitmapListener {

    default void onSaveBitmap(boolean success, String path) {
        onSaveResult(success, path);
    }

    default void onSaveResult(boolean success, String path) {
        onSaved(success, path);
    }

    default void onSaved(boolean success, String path) {
    }
}
