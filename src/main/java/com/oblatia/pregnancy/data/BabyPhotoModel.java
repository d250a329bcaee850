package com.oblatia.pregnancy.data;

public class BabyPhotoModel {
    public String photoPath;
    public String photoUrl;
    public String status;
    public String type;
    public String upTime;
}
