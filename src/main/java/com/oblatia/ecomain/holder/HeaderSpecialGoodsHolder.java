package com.oblatia.ecomain.holder;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A banner of the header of a special's goods page: its picture; a tap opens its redirect_url.
 */
public class HeaderSpecialGoodsHolder extends BaseViewHolder {

    private LoaderImageView bannerView;
    private SaleBannerDo banner;

    public HeaderSpecialGoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        bannerView = (LoaderImageView) view.findViewById(R.id.iv_header_special_banner);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner != null && !TextUtils.isEmpty(banner.redirect_url)) {
                    EcoUriHelper.openUri(getContext(), banner.redirect_url);
                }
            }
        });
    }

    /** Shows the banner at position of the adapter (goodsModel is the page it belongs to). */
    public void bind(BaseRecyclerAdapter adapter, int position, SpecialGoodsModel goodsModel) {
        Object item = adapter.getItem(position);
        banner = item instanceof SaleBannerDo ? (SaleBannerDo) item : null;
        if (banner != null) {
            ImageLoader.getInstance().displayImage(getContext(), bannerView, banner.picture_url, new ImageLoadParams(), null);
        }
    }
}
