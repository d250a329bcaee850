package com.oblatia.framework.ui.photo;

import com.oblatia.framework.ui.photo.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What an image preview shows: its mode (see {@link PreviewImageActivity}), the pictures, the
 * one shown first (index) and who hears deletions.
 */
public class PreviewUiConfig {
    public int mode;
    public List<PreviewImageModel> images = new ArrayList<>();
    public int index;
    public PreviewImageActivity.OnOperationListener listener;
    /** Shows "index/total" over the pictures. */
    public boolean showIndicator = true;
    /** Lets a long press save the picture. */
    public boolean showSave;
    /** Lets a drag close the preview. */
    public boolean enableDragClose;
    /** The indent of the pictures' caption text. */
    public int textIndent;

    public PreviewUiConfig(int mode, List<PreviewImageModel> images, int index,
                           PreviewImageActivity.OnOperationListener listener) {
        this.mode = mode;
        if (images != null) {
            this.images = images;
        }
        this.index = index;
        this.listener = listener;
    }
}
