/*
 * Holds a photo url and its day value for a baby photo upload; both fields are public.
 */
package com.oblatia.pregnancy.data;

/**
 * Baby图片上传的
 */
public class UpBabyPhotoModel {
    public String url;
    public int day;

    public UpBabyPhotoModel(String url, int day) {
        this.url = url;
        this.day = day;
    }
}
