package com.quavolix.crsdk.adapter.model;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.TreeMap;

/**
 * 缓存的轮播广告适配器：广告页面 id、包装后的适配器、轮播控件和按位置排好的广告
 */
public class GalleryAdapterModel {
    private int mAdid;
    private ExGalleryAdapter mGalleryAdapter;
    private AutoScrollViewPager mIndicatorScrollGallery;
    private TreeMap<Integer, CRDataModel> mTreeMap;

    public int getAdid() {
        return mAdid;
    }

    public void setAdid(int adid) {
        mAdid = adid;
    }

    public ExGalleryAdapter getGalleryAdapter() {
        return mGalleryAdapter;
    }

    public void setGalleryAdapter(ExGalleryAdapter galleryAdapter) {
        mGalleryAdapter = galleryAdapter;
    }

    public AutoScrollViewPager getIndicatorScrollGallery() {
        return mIndicatorScrollGallery;
    }

    public void setIndicatorScrollGallery(AutoScrollViewPager indicatorScrollGallery) {
        mIndicatorScrollGallery = indicatorScrollGallery;
    }

    public TreeMap<Integer, CRDataModel> getTreeMap() {
        return mTreeMap;
    }

    public void setTreeMap(TreeMap<Integer, CRDataModel> treeMap) {
        mTreeMap = treeMap;
    }
}
