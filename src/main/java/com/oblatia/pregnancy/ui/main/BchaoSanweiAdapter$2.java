/*
 * Handles a tap on a page's B-scan image by loading the same week's B-scan image into it again,
 * with no callback. The listener stays until a load started in loadImages succeeds and removes it.
 */
package com.oblatia.pregnancy.ui.main;

import android.view.View;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

class BchaoSanweiAdapter$2 implements View.OnClickListener {
    final BchaoSanweiAdapter adapter;
    final int realPosition;
    final LoaderImageView llImageBchao;

    BchaoSanweiAdapter$2(BchaoSanweiAdapter adapter, int i, LoaderImageView loaderImageView) {
        this.adapter = adapter;
        this.realPosition = i;
        this.llImageBchao = loaderImageView;
    }

    public void onClick(View v) {
        ImageLoader.getInstance().displayImage(this.adapter.context, this.llImageBchao, "http://static.example/pregnancy_video/bchao_" + this.realPosition + ".jpg", new ImageLoadParams(), null);
    }
}
