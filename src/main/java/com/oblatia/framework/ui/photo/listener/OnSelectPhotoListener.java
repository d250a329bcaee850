package com.oblatia.framework.ui.photo.listener;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.List;

/**
 * Hears the end of a pick: the chosen pictures and the paths of their compressed copies, or that
 * the pick was cancelled.
 */
public interface OnSelectPhotoListener {

    default void onResultSelect(List<PhotoModel> photos) {
    }

    default void onResultSelectCompressPath(List<String> paths) {
    }

    default void onCancel() {
    }
}
