/*
 * Inflates a gallery header layout and hands it out through getView, without being a View itself.
 * The gallery inside is sized from the screen width and starts hidden.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.sdk.core.DeviceUtils;

public class GalleryView {
    private IndicatorScrollGallery mIndicatorScrollGallery;

    private View mView;
    private CRRequestConfig mCRRequestConfig;
    private Context mContext;

    public GalleryView(Context context, CRRequestConfig crRequestConfig) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        // A layout inflater supplied by the request config takes precedence; the skin factory's
        // inflater is the fallback.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            mView = ViewFactory.from(mContext).getLayoutInflater(mContext).inflate(R.layout.ad_gallery, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.ad_gallery, null);
        }
        mIndicatorScrollGallery = (IndicatorScrollGallery) mView.findViewById(R.id.galleryHeader);
        ViewGroup.LayoutParams lp = mIndicatorScrollGallery.getLayoutParams();
        // The height keeps a 290:640 ratio to the screen width. Multiplying before dividing means
        // integer math truncates only once: a 1080 px screen gives 313200 / 640 = 489.
        lp.height = DeviceUtils.getScreenWidth(mContext) * 290 / 640;
        mIndicatorScrollGallery.setLayoutParams(lp);
        mIndicatorScrollGallery.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }
}
