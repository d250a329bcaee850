/*
 * Implements IDownloadHolder around one ImageView. reset and recycle do the same thing: they clear
 * the bitmap and set the R.color.black_i background. getIcon returns the view itself.
 */
package com.oblatia.pregnancy.ui.main;

import android.widget.ImageView;

import com.velmefen.yunqi.R;

public class IconHolder implements IDownloadHolder {
    private ImageView icon;
    private final int defaultColor = R.color.black_i;
    private final int fallbackColor = R.color.black_i;

    @Override
    public void reset() {
        this.icon.setImageBitmap(null);
        this.icon.setBackgroundResource(R.color.black_i);
    }

    @Override
    public void recycle() {
        this.icon.setImageBitmap(null);
        this.icon.setBackgroundResource(R.color.black_i);
    }

    @Override
    public ImageView getIcon() {
        return this.icon;
    }
}
