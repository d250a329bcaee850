package com.oblatia.framework.ui.photo.model;

import android.view.View;

import java.io.Serializable;

/**
 * How the photo picker runs: how many pictures may be chosen, whether one is picked (and cropped)
 * alone, whose pictures they are and where the pick comes from, the picker's title and its
 * buttons.
 */
public class PhotoConfig implements Serializable {
    public int maxCount = 9;
    public boolean isSingle;
    public long userId;
    public String from;
    public String title;
    public String source;
    public boolean showCamera = true;
    public boolean needCrop = true;
    public boolean compress = true;
    public boolean enableDefaultAlbum = true;
    public boolean isSameCity;
    public boolean fromCircle;
    /** The text of the album entry (three names for it). */
    public String albumText;
    public String pickerTitle;
    public String actionText;
    public transient View.OnClickListener cameraClickListener;
    public transient View.OnClickListener albumClickListener;
    public transient View.OnClickListener actionClickListener;
    /** A further button of the picker and what it does. */
    public String extraButtonText;
    public transient View.OnClickListener extraButtonListener;

    public PhotoConfig() {
    }

    public PhotoConfig(int maxCount, boolean isSingle, long userId) {
        this.maxCount = maxCount;
        this.isSingle = isSingle;
        this.userId = userId;
    }

    public PhotoConfig(int maxCount, boolean isSingle, long userId, String from) {
        this(maxCount, isSingle, userId);
        this.from = from;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** The text of the album entry, whichever name set it. */
    public String getAlbumText() {
        return albumText != null ? albumText : pickerTitle != null ? pickerTitle : actionText;
    }

    public View.OnClickListener getAlbumClickListener() {
        return albumClickListener != null ? albumClickListener : actionClickListener;
    }
}
