/*
 * One piece of mixed publish content: either text alone or a photo with a description.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class PublishMixContentModel implements Serializable {

    public String text;
    public PhotoModel photoModel;

    /**
     * The type depends only on whether photoModel is null, so exactly one of the two checks is
     * true, whatever text holds.
     */
    public boolean isTextType() {
        return photoModel == null;
    }

    public boolean isPhotoType() {
        return photoModel != null;
    }

    public static class PhotoModel implements Serializable {
        /**
         * Both strings default to empty, not null.
         */
        public String photoUri = "";
        public String desc = "";
    }
}
