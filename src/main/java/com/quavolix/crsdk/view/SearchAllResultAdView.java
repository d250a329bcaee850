/*
 * Binds one CRModel ad into the search all-results item layout. setData fills in title, content
 * and author name, and lets AbDataModel set the ad tag and close button. It then colors the texts
 * by whether the ad was clicked. Finally it loads the first image with rounded corners at 113 x 75
 * dp.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 搜索页-全部结果
 */
public class SearchAllResultAdView extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvName;
    private TextView mTvTag;
    private ImageView mIvClose;
    private LoaderImageView mIvImage;

    public SearchAllResultAdView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_search_all_result, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.tvtitle);
        mTvContent = (TextView) view.findViewById(R.id.tvcontent);
        mTvName = (TextView) view.findViewById(R.id.tvname);
        mTvTag = (TextView) view.findViewById(R.id.tvtag);
        mIvClose = (ImageView) view.findViewById(R.id.ivclose);
        mIvImage = (LoaderImageView) view.findViewById(R.id.ivimage);
    }

    public void setData(CRModel adModel, OnCRRemoveListener onAdRemoveListener) {
        final Context context = getContext();
        mTvTitle.setText(adModel.title);
        mTvContent.setText(adModel.content);
        // A missing user sets the name to an empty string, so no text from an earlier bind stays.
        if (adModel.user == null) {
            mTvName.setText("");
        } else {
            mTvName.setText(adModel.user.screen_name);
        }
        // The last argument is 17 dp converted to pixels for this device.
        AbDataModel.setAdTag(context,null, adModel, mTvTag, true, mTvTitle, adModel.title, DeviceUtils.dip2px(context, 17));
        // The index passed is ordinal minus one, so an ad with ordinal 1 maps to 0.
        AbDataModel.setCloseImageView(adModel, adModel.ordinal - 1, mIvClose, onAdRemoveListener);
        // Clicked ads get black_b on name, tag and title; otherwise the title gets black_a and the
        // name and tag black_c.
        if (adModel.isClicked) {
            mTvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            mTvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        // Only images.get(0) is shown; a null or empty list skips loading and sets a black_f
        // background instead.
        if (adModel.images != null && !adModel.images.isEmpty()) {
            ImageLoadParams params = new ImageLoadParams();
            params.animatedGif = true;
            params.placeholderDrawable = R.color.black_f;
            params.failureDrawable = R.color.black_f;
            params.roundRadius = 4;
            params.imageWidth = DeviceUtils.dip2px(context , 113);
            params.imageHeight = DeviceUtils.dip2px(context , 75);
            // FIT_XY stretches the image to fill the view on both axes, ignoring its own aspect
            // ratio.
            params.imageScaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayRoundImage(context, mIvImage, adModel.images.get(0), params, null);
        } else {
            mIvImage.setBackgroundColor(getResources().getColor(R.color.black_f));
        }

    }
}
