/*
 * A subject entry with a style value, image and redirect link, and public cloning.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class ImageSubject implements Serializable, Cloneable {

    public int style;
    public int subject_id;
    public String name;
    public String image;
    public String introduction;
    public String redirect_uri;

    @Override
    public Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            clone = new ImageSubject();
        }
        return clone;
    }
}
