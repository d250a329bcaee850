package com.oblatia.framework.share.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The older form of a share: the image given by URL (or a list of them) on the share itself.
 */
public class ShareInfoDO extends BaseShareInfo {

    /**
     * Whether an edit screen is shown before the share.
     */
    public enum EDIT_VIEW_MODE {
        DEFAULT, YES, NO
    }

    private String imageUrl;
    private List<String> images = new ArrayList<String>();

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setShareMediaInfo(imageUrl == null ? null : new ShareImage(imageUrl));
    }

    public void setImage(String imageUrl) {
        setImageUrl(imageUrl);
    }

    /**
     * Several images; the first one is shared.
     */
    public void setImage(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
        setImageUrl(this.images.isEmpty() ? null : this.images.get(0));
    }

    public List<String> getImages() {
        return images;
    }

    public void setIsShowResultToast(boolean show) {
        getActionConf().setIsShowResultToast(show);
    }

    public void setEditViewMode(EDIT_VIEW_MODE mode) {
        getActionConf().setEditViewMode(mode == null ? null : ShareActionConf.EDIT_VIEW_MODE.valueOf(mode.name()));
    }
}
