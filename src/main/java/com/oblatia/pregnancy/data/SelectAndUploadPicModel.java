package com.oblatia.pregnancy.data;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import java.util.ArrayList;

/**
 * 选择并上传的图片
 */
public class SelectAndUploadPicModel {
    private String chinaTime;
    private ArrayList<PhotoModel> photoModelList;

    public String getChinaTime() {
        return chinaTime;
    }

    public void setChinaTime(String chinaTime) {
        this.chinaTime = chinaTime;
    }

    public ArrayList<PhotoModel> getPhotoModelList() {
        return photoModelList;
    }

    public void setPhotoModelList(ArrayList<PhotoModel> photoModelList) {
        this.photoModelList = photoModelList;
    }
}
