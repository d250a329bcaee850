/*
 * A feed-list live-ad item with an image, which adds divider views and a sponsor footer to the
 * bubble animation it inherits from AdLiveItemView. initView and initData each run the parent's
 * step first and then bind this layout's extra views.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.AdSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.AdBaseItemView;

public class AdPeriodLiveItemView extends AdLiveItemView {

    public View top_divider;
    public View v_divider;
    public View v_space_divider;
    public View top_space_divider;
    public AdSponsorBottomTitleView mBottomView;

    public AdPeriodLiveItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public AdPeriodLiveItemView(Context context, View view) {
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
     * Runs even when the parent returned early for missing live parameters. In the feeds-adapter
     * path the data object binds the view using imageWidth, and the footer gets the icon size only
     * when crRequestConfig says to show icons.
     */
    @Override
    public void initData(AdBaseItemView.Params params) {
        super.initData(params);
        if (params.feedsAdapter != null) {
            params.data.handleLiveItemView(getContext(), params.feedsAdapter, params.crRequestConfig,this,
                    params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.imageWidth);
            if(params.crRequestConfig.isShowIcon()){
                mBottomView.initData(params.data.getCRModel(),params.iconWH);
            }else {
                mBottomView.initData(params.data.getCRModel());
            }
        }

    }
}
