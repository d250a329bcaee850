package com.quavolix.eco.today_sale.ui_activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Image callback for the right title image; only success changes the view.
 */
class TodaySaleFragmentAvatarBarCornerIconCallback implements ImageLoader.onCallBack {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentAvatarBarCornerIconCallback(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onProgress(int current, int total) {
    }
    
    @Override
    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... params) {
        // A null bitmap clears the image instead of leaving a stale icon from an earlier load.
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
