package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地相册的全部照片：按时间排好的列表，以及按日期分组（分组序号 -> 该组照片）。
 */
public class LocalPhotoTotalModel {

    private List<PhotoModel> mIndexList = new ArrayList<PhotoModel>();
    private HashMap<Integer, List<PhotoModel>> allMap = new HashMap<Integer, List<PhotoModel>>();

    public List<PhotoModel> getmIndexList() {
        return mIndexList;
    }

    public HashMap<Integer, List<PhotoModel>> getAllMap() {
        return allMap;
    }
}
