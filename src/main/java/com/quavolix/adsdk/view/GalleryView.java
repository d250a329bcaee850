/*
 * Inflates the ad gallery layout and sizes its indicator gallery to a quarter of the screen width.
 * The gallery starts hidden, and callers get the inflated root through getView.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quavolix.adsdk.R;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.sdk.core.DeviceUtils;

public class GalleryView {
    private Context mContext;
    private ADRequestConfig mADRequestConfig;

    private View mView;
    private IndicatorScrollGallery mIndicatorScrollGallery;

    public GalleryView(Context mContext, ADRequestConfig mADRequestConfig) {
        this.mContext = mContext;
        this.mADRequestConfig = mADRequestConfig;
        // The config's own inflater is preferred, and a null one falls back to an inflater built
        // from the given context.
        if (mADRequestConfig.getLayoutInflater() == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.ad_gallery, null);
        } else {
            mView = mADRequestConfig.getLayoutInflater().inflate(R.layout.ad_gallery, null);
        }
        mIndicatorScrollGallery = (IndicatorScrollGallery) mView.findViewById(R.id.galleryHeader);
        // Integer division, e.g. a 1080-pixel-wide screen gives a 270-pixel-high gallery.
        mIndicatorScrollGallery.getLayoutParams().height = DeviceUtils.getScreenWidth(mContext) / 4;//屏幕宽度的四分之一
        mIndicatorScrollGallery.requestLayout();
        //刚开始不给用户看
        mIndicatorScrollGallery.setVisibility(View.GONE);
    }

    //===============开放给外部调用

    public View getView() {
        // The same root view instance is returned on every call.
        return mView;
    }

}
