/*
 * Binds one CRModel ad into the single search result item layout. The first image, if any, loads
 * as a 60 dp square with black_i placeholder, failure and retry drawables. Texts, ad tag, close
 * button and click-dependent colors follow the same steps as in SearchAllResultAdView. isFirst
 * picks which divider line shows.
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
 * 搜索页-单一结果
 */
public class SearchResultAdView extends RelativeLayout {

    private LoaderImageView mIvImage;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvName;
    private TextView mTvTag;
    private ImageView mIvClose;
    private View mTopLine;
    private View mBottomLine;

    public SearchResultAdView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_search_result, this, true);
        mIvImage = (LoaderImageView) view.findViewById(R.id.ivimage);
        mTvTitle = (TextView) view.findViewById(R.id.tvtitle);
        mTvContent = (TextView) view.findViewById(R.id.tvcontent);
        mTvName = (TextView) view.findViewById(R.id.tvname);
        mTvTag = (TextView) view.findViewById(R.id.tvtag);
        mIvClose = (ImageView) view.findViewById(R.id.ivclose);
        mTopLine = view.findViewById(R.id.top_line);
        mBottomLine = view.findViewById(R.id.bottom_line);
    }

    public void setData(CRModel adModel, boolean isFirst, OnCRRemoveListener onAdRemoveListener) {
        final Context context = getContext();
        // A null or empty image list skips loading and sets a black_f background.
        if (adModel.images != null && !adModel.images.isEmpty()) {
            ImageLoadParams params = new ImageLoadParams();
            params.animatedGif = true;
            params.placeholderDrawable = R.color.black_i;
            params.failureDrawable = R.color.black_i;
            params.retryDrawable = R.color.black_i;
            // Chained assignment: width and height both become 60 dp in pixels.
            params.imageWidth = params.imageHeight = DeviceUtils.dip2px(context , 60);
            ImageLoader.getInstance().displayImage(context, mIvImage, adModel.images.get(0), params, null);
        } else {
            mIvImage.setBackgroundColor(getResources().getColor(R.color.black_f));
        }
        mTvTitle.setText(adModel.title);
        mTvContent.setText(adModel.content);
        // Without a user the name is set to an empty string, clearing any text from an earlier
        // bind.
        if (adModel.user == null) {
            mTvName.setText("");
        } else {
            mTvName.setText(adModel.user.screen_name);
        }

        AbDataModel.setAdTag(context,null, adModel, mTvTag, true, mTvTitle, adModel.title, DeviceUtils.dip2px(context, 17));
        // The index is ordinal minus one; for example, ordinal 3 gives 2.
        AbDataModel.setCloseImageView(adModel, adModel.ordinal - 1, mIvClose, onAdRemoveListener);
        // Clicked ads show name, tag and title in black_b; unclicked ones use black_c, with
        // black_a for the title.
        if (adModel.isClicked) {
            mTvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            mTvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        // The two lines are exclusive: the first item shows only the top line and every other item
        // only the bottom line, so exactly one is visible after each bind.
        mTopLine.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        mBottomLine.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }
}
