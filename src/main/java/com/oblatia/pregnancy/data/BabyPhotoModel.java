package com.oblatia.pregnancy.data;

/**
 * 宝宝照片
 */
public class BabyPhotoModel {
    public String photoPath;
    public String photoUrl;
    public String status;
    public String type;
    public String upTime;
}
