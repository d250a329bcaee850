/*
 * Shows the first photo-album ad item in a PhotoAlbumAdView added to a host layout, with the
 * view's height taken from the size encoded in the image URL. initView must run before initData
 * and show, because both use the view it creates. show also reads the adDataMap stored by the base
 * initData. When the layout is detached, the page mark keyed by the layout's hash code is removed
 * from the cache manager.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.view.photo.PhotoAlbumAdView;
import com.oblatia.sdk.common.image.beans.ImageSize;

import java.util.HashMap;
import java.util.List;

/** 
 * @Description: 相册广告管理类
 */
public class PhotoAlbumAdManager extends BaseManager {


    /**
     * Null until initView runs.
     */
    private PhotoAlbumAdView photoAlbumAdView;

    public PhotoAlbumAdManager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        photoAlbumAdView = new PhotoAlbumAdView(mContext, R.layout.ad_layout_photo_album);
    }

    @Override
    public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
        super.initData(adDataMap);
        // Only the first item of the list is used. A missing or empty list leaves the view without
        // data.
        if (adDataMap != null && adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()) != null && adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).size() > 0) {
            photoAlbumAdView.initData(adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).get(0));
        }
    }

    @Override
    public void show(final ViewGroup layout, OnInsertCRListener crListener) {
        super.show(layout, crListener);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The cache key uses position 0 and layout.hashCode().
                CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(CR_ID.PHOTOALBUM.value(), 0, layout.hashCode());
            }
        });
        if (adDataMap != null && adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()) != null && adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).size() > 0) {
            // Only the height, 110, is used below, as a cap.
            ImageSize imageSize = new ImageSize(AdSytemUtil.getScreenWidth(), 110);
            CRModel data = adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).get(0);

            // With no images, nothing is added to the layout and the listener is not registered.
            if (data.getImages() != null && data.getImages().size() > 0) {
                ImageSize imgs = UrlUtil.getImageWHByUrl(data.getImages().get(0));
                photoAlbumAdView.registerCallBack(crListener);
                ViewGroup.LayoutParams layoutParams;
                if (imgs.getHeight() > imageSize.getHeight()) {
                    // ratio = 110 / h, so height comes out near 110 whatever h is. For example, h
                    // = 300 gives a ratio of about 0.367 and a height of 110 (float rounding may
                    // yield 109), so the view gets dp2pix(55).
                    float ratio = imageSize.getHeight() * 1.0f / imgs.getHeight() * 1.0f;
                    int height = (int) (imgs.getHeight() * ratio);
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdSytemUtil.dp2pix(height / 2));
                } else {
                    // Images no taller than 110 use half their URL height, with integer division.
                    // For example, 81 becomes dp2pix(40).
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdSytemUtil.dp2pix(imgs.getHeight() / 2));
                }
                layout.addView(photoAlbumAdView, layoutParams);

            }
        }


    }

}
