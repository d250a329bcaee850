package com.oblatia.ecomain.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.EcoImageLoaderUtils;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * A picture of a recommended goods' detail, across the screen at the size its address tells.
 */
public class RecommendDetailImageHolder extends BaseViewHolder {

    private LoaderImageView imageView;
    private int position;

    public RecommendDetailImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (LoaderImageView) itemView.findViewById(R.id.iv_recommend_detail_image);
    }

    public int getImagePosition() {
        return position;
    }

    public void setImage(int position, String url) {
        this.position = position;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = DeviceUtils.getScreenWidth(getContext());
        EcoImageLoaderUtils.loadImage(getContext(), imageView, url, params, width, width);
        imageView.setLayoutParams(params);
    }
}
