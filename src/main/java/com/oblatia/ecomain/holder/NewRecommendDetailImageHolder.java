package com.oblatia.ecomain.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.EcoImageLoaderUtils;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * A picture row of the goods' description: the picture across the screen, as tall as its size
 * (read from the address) asks.
 */
public class NewRecommendDetailImageHolder extends NewRecommendDetailHolder {

    private LoaderImageView imageView;
    private HolderModel model;

    public NewRecommendDetailImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (LoaderImageView) itemView.findViewById(R.id.iv_recommend_detail_image);
    }

    @Override
    public void setModel(HolderModel holderModel) {
        if (holderModel != null) {
            model = holderModel;
        }
    }

    @Override
    public void ensureModel() {
        if (model == null) {
            model = new HolderModel();
        }
    }

    @Override
    public void bind(int position) {
        ensureModel();
        if (TextUtils.isEmpty(model.picUrl)) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = DeviceUtils.getScreenWidth(getContext());
        EcoImageLoaderUtils.loadImage(getContext(), imageView, model.picUrl, params, width, width);
        imageView.setLayoutParams(params);
    }
}
