/*
 * Builds an ad item for a topic group detail list, sizing its image to the screen width less 72dp
 * and passing the layout values to CRDataModel. Removal requests from the view go straight to the
 * adapter, and the returned view gets the phone handler attached.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 社区小组详情页中广告
 *
 */
public class TopicDetailItemCRManager extends BaseViewManager {

    private int mImageWidth;
    private int mRangStart;
    private int mRangEnd;
    private int mBottomMargin;

    public TopicDetailItemCRManager(Context context, CRRequestConfig config, FeedsAdapter feedsAdapter) {
        super(context, config, feedsAdapter);

        // Computed once per manager, so later screen size changes are not seen; at density 3,
        // 1080px less 216px gives 864px.
        mImageWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dip2px(mContext, 72);
        mRangStart = DeviceUtils.dip2px(mContext, 75);
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);
        // The bottom margin here is 15dp, smaller than the 67dp the feed managers use.
        mBottomMargin = DeviceUtils.dip2px(mContext, 15);
    }

    @Override
    public View createCustomCRView(int position, CRDataModel cr, View convertView) {
        View view = cr.handleTopicDetailItemView(getContext(), convertView, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, mImageWidth, mRangStart, mRangEnd, mBottomMargin);

        callPhoneHandler(getContext(), view, cr.getCRModel());
        return view;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

}
