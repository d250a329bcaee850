/*
 * Resizes an ad item's image once its bitmap has loaded, keeping the bitmap's aspect ratio at the
 * item's fixed width; it reads the item's image view and width through the outer reference, and
 * only the success callback does anything.
 */
package com.quavolix.adsdk.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

class CommuntyHomeListADItemImageLoadCallback
implements AbstractImageLoader.onCallBack {
    final CommuntyHomeListADItem outer;

    CommuntyHomeListADItemImageLoadCallback(CommuntyHomeListADItem communtyHomeListADItem) {
        this.outer = communtyHomeListADItem;
    }

    @Override
    public void onExtend(Object... objectArray) {
    }

    @Override
    public void onFail(String string2, Object... objectArray) {
    }

    @Override
    public void onProgress(int n, int n2) {
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap, String string2, Object... objectArray) {
        // A null bitmap leaves the view's size and content unchanged.
        if (bitmap != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.outer.ivImage.getLayoutParams();
            layoutParams.width = this.outer.mImageWidth;
            // Height scales with the bitmap's ratio using integer division, e.g. width 300 and a
            // 600x400 bitmap give 300*400/600 = 200.
            layoutParams.height = this.outer.mImageWidth * bitmap.getHeight() / bitmap.getWidth();
            this.outer.ivImage.requestLayout();
            this.outer.ivImage.setImageBitmap(bitmap);
        }
    }
}
