/*
 * Shows one image ad under a photo album, reports its impression and forwards taps to the shared
 * ad-click handling. The layout is inflated into this RelativeLayout once. setData() loads the
 * first image through CRDataModel and reports the show each time it is called with a non-null
 * model.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 相册下图
 */
public class PhotoAlbumLogoView extends RelativeLayout {

    private View mViewRoot;
    private LoaderImageView mIV;

    public PhotoAlbumLogoView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_photoalbum_logo, this, true);
        mIV = (LoaderImageView) mViewRoot.findViewById(R.id.iv);
    }


    /**
     * A null model leaves the view untouched. The show report and the click listener are still set
     * when the model has no images.
     */
    public void setData(final CRModel model) {
        if (model == null) {
            return;
        }
        final Context context = getContext();
        if (model.images != null && !model.images.isEmpty()) {
            // The image is sized from the model and the PHTOTALBUM_LOGO type size, then handed to
            // CRDataModel.setBigImage along with a 100dp value.
            CRDataModel dm = new CRDataModel(model, model.position);
            ImageSize imageSize = AbDataModel.getBigImageSize(model, ImageAdType.PHTOTALBUM_LOGO.getSize());
            dm.setBigImage(context, model.images.get(0), null, mIV, imageSize, DeviceUtils.dip2px(context, 100), 1);
        }
        ViewUtil.showReport(model);
        // The listener is on the root view, so the whole area is clickable, and each setData
        // replaces the previous listener.
        mViewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.clickAd(context, model, true);
            }
        });
    }
}
