/*
 * Builds a fixed-height "today" ad row for a list adapter, leaving layout to CRDataModel and
 * sending removal back to the adapter. The range and height getters return values computed once in
 * the constructor.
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
 * 孕动今日推荐广告
 *
 */
public class PregnancyTodayItemCRManager extends BaseViewManager {

    private int dip1px;
    private int dip110px;

    private int mRangStart;
    private int mRangEnd;

    public PregnancyTodayItemCRManager(Context context, CRRequestConfig config, FeedsAdapter feedsAdapter) {
        super(context, config, feedsAdapter);

        // This holds a 0.5dp conversion, which is passed to the item view handler as its last
        // argument.
        dip1px = DeviceUtils.dip2px(context, 0.5f);
        dip110px = DeviceUtils.dip2px(context, 110);

        mRangStart = DeviceUtils.dip2px(mContext, 75);
        // The range spans from 75dp below the top to 50dp above the screen bottom, as read by
        // getRangeStart and getRangeEnd.
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);
    }

    @Override
    public int getRangeStart() {
        return mRangStart;
    }

    @Override
    public int getRangeEnd() {
        return mRangEnd;
    }

    @Override
    public int getItemHeight() {
        // Every row reports the same 110dp height.
        return dip110px;
    }

    @Override
    public View createCustomCRView(int position, CRDataModel cr, View convertView) {
        // The phone handler is attached to the item view after it is built.
        // It is attached to the view that is returned.
        View itemView = cr.handlePregnancyTodayItemView(getContext(), convertView, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mFeedsAdapter != null) {
                    // Removal is skipped if no adapter was supplied.
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, dip1px);
        callPhoneHandler(mContext, itemView, cr.getCRModel());
        return itemView;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

}
