package com.oblatia.pregnancy.data;

/**
 * 宝宝照片
 */
public class BabyPhotoModel {
    public String photoPath;
    public String photoUrl;
    public int status;
    public int type;
    public long upTime;
}
