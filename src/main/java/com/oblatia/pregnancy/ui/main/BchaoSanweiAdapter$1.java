/*
 * Handles a tap on a page's 3D image by loading the same week's 3D image into it again, with no
 * callback. The listener stays until a load started in loadImages succeeds and removes it.
 */
package com.oblatia.pregnancy.ui.main;

import android.view.View;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

class BchaoSanweiAdapter$1 implements View.OnClickListener {
    final BchaoSanweiAdapter adapter;
    final int realPosition;
    final LoaderImageView llImageVideo;

    BchaoSanweiAdapter$1(BchaoSanweiAdapter adapter, int i, LoaderImageView loaderImageView) {
        this.adapter = adapter;
        this.realPosition = i;
        this.llImageVideo = loaderImageView;
    }

    public void onClick(View v) {
        ImageLoader.getInstance().displayImage(this.adapter.context, this.llImageVideo, "http://static.example/pregnancy_video/Scan_3D_" + this.realPosition + ".jpg", new ImageLoadParams(), null);
    }
}
