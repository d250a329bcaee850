/*
 * Builds video ad items for a list adapter, passing image sizes, a visible range and a bottom
 * margin to CRDataModel. The main image width is static and is rewritten by every constructor
 * call. The small image and icon sizes are computed once by intiSize and shared by all instances
 * and the static getters. The bottom margin depends on whether the config marks this as the video
 * tab.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.AdImageSizeManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

public class VideoTabViewManager extends BaseViewManager {

    private static int sImageWidth;
    private static int sSmallImageWidth;
    private static int sSmallImageHeight;
    private static int sIconWH;

    private static boolean sHasInit = false;

    private int mRangStart;
    private int mRangEnd;
    private int mBottomMargin;

    public VideoTabViewManager(Context context, CRRequestConfig config, FeedsAdapter feedsAdapter) {
        super(context, config, feedsAdapter);
        // In the video tab the margin is 36dp, elsewhere 40dp; both branches set sImageWidth to
        // the full screen width, which is also what getImageWidth returns.
        if (mCRRequestConfig.isVideoTab()) {
            sImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext());
            mBottomMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 36);
        } else {
            sImageWidth = getImageWidth(mContext);
            mBottomMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 40);
        }
        // intiSize reads getImageWidth rather than sImageWidth, so the small images always split
        // the full screen width.
        intiSize(mContext);
        LogUtils.d(getClass().getName(), ".............VideoTabViewManager.............>" + sImageWidth);

        mRangStart = DeviceUtils.dip2px(mContext.getApplicationContext(), 75);
        mRangEnd = DeviceUtils.getScreenHeight(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 50);
    }

    @Override
    public View createCustomCRView(int position, CRDataModel cr, View convertView) {
        View view = cr.handleTabVideoView(this.getContext(), convertView, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, sImageWidth, sSmallImageWidth, sSmallImageHeight, sIconWH, mRangStart, mRangEnd, mBottomMargin);
        callPhoneHandler(getContext(), view, cr.getCRModel());
        return view;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    private static void intiSize(Context context) {
        // This runs once per process; later calls return early even if the screen size has
        // changed.
        if (!sHasInit) {
            ImageSize imageSize = AdImageSizeManager.getThreeImageSize(false);
            // On a 1080px screen at density 3, 1080 - 18 = 1062 gives 354 per small image.
            sSmallImageWidth = (getImageWidth(context) - DeviceUtils.dip2px(context.getApplicationContext(), 6)) / 3;
            sSmallImageHeight = sSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
            sIconWH = DeviceUtils.dip2px(context.getApplicationContext(), 32);
            sHasInit = true;
        }
    }

    /**
     * Unlike the other getters, this is not cached: it reads the current screen width on each
     * call.
     */
    public static int getImageWidth(Context context) {
        return DeviceUtils.getScreenWidth(context.getApplicationContext());
    }

    public static int getSmallImageWidth(Context context) {
        intiSize(context);
        return sSmallImageWidth;
    }

    public static int getSmallImageHeight(Context context) {
        intiSize(context);
        return sSmallImageHeight;
    }

    public static int getIconWH(Context context) {
        intiSize(context);
        return sIconWH;
    }

}
