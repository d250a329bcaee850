package com.quavolix.eco.today_sale.ui_activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Image callback for the right title image, matching the other loader: a null bitmap clears the
 * view, and failure leaves it unchanged.
 */
class TodaySaleFragmentCornerIconCallback implements ImageLoader.onCallBack {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentCornerIconCallback(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onProgress(int current, int total) {
    }
    
    @Override
    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... params) {
        if(bitmap != null) {
            this.fragment.rightImage.setImageBitmap(bitmap);
        } else {
            this.fragment.rightImage.setImageBitmap((Bitmap)null);
        }
    }
    
    @Override
    public void onFail(String url, Object... params) {
    }
    
    @Override
    public void onExtend(Object... params) {
    }
}
