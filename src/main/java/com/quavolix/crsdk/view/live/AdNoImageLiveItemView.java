/*
 * A live-ad item without an image that binds its dividers and sponsor footer and leaves the rest
 * of the binding to the ad data. It extends AdBaseItemView directly rather than AdLiveItemView, so
 * it runs no bubble animation.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.AdSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.AdBaseItemView;

public class AdNoImageLiveItemView extends AdBaseItemView {

    public View top_divider;
    public View v_divider;
    public View v_space_divider;
    public View top_space_divider;
    public AdSponsorBottomTitleView mBottomView;

    public AdNoImageLiveItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public AdNoImageLiveItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        top_divider = this.findView(R.id.top_divider);
        v_divider = this.findView(R.id.divider);
        v_space_divider = this.findView(R.id.bottom_space_divider);
        top_space_divider = this.findView(R.id.top_space_divider);
        mBottomView = (AdSponsorBottomTitleView) findView(R.id.ll_avatar_bottom);
    }

    /**
     * Binding happens only in the feeds-adapter path, where the data object fills this view and
     * the footer gets the model and icon size; crRequestConfig must be non-null there.
     */
    @Override
    public void initData(Params params) {
        super.initData(params);
        if (params.feedsAdapter != null) {
            params.data.handlerNoImageLiveItemView(getContext(), params.feedsAdapter, params.crRequestConfig,this,
                    params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener);
            mBottomView.initData(params.data.getCRModel(),params.iconWH);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }
}
