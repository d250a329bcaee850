/*
 * Builds home feed ad items, with layout sizes held in static fields shared by every instance.
 * intiSize fills the small-image, icon and range sizes once, guarded by sHasInit. The static
 * getters call intiSize first, so other code can read these sizes without an instance. The
 * constructor sets only the main image width and the bottom margin, based on whether the config is
 * a video tab.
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

public class HomeItemCRManager extends BaseViewManager {
    private int mBottomMargin;
    /**
     * Static but rewritten by each constructor, so the most recently created instance sets the
     * width for all of them.
     */
    private static int sImageWidth; // 图片宽度
    private static int sSmallImageWidth; // 2:3多图模式下， 小图的宽度
    private static int sSmallImageHeight; // 2:3多图模式下， 小图的高度
    private static int sIconWH;
    private static int sRangStart;
    private static int sRangEnd;
    private static boolean sHasInit = false;

    public HomeItemCRManager(Context context, CRRequestConfig crRequestConfig, FeedsAdapter feedsAdapter) {
        super(context, crRequestConfig, feedsAdapter);
        // Video tabs use the full screen width and a 36dp bottom margin; other tabs inset the
        // image by 30dp and use 40dp.
        if (mCRRequestConfig.isVideoTab()) {
            sImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext());
            mBottomMargin  =DeviceUtils.dip2px(mContext.getApplicationContext(), 36);
        } else {
            sImageWidth = getImageWidth(mContext);
            mBottomMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 40);
        }
        intiSize(mContext);
    }

    @Override
    public View createCustomCRView(int itemType, CRDataModel crDataModel, View view) {
        View itemView = crDataModel.handleHomeItemView(getContext(), view, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, sImageWidth, sSmallImageWidth, sSmallImageHeight, sIconWH, sRangStart, sRangEnd,mBottomMargin);
        // After the call or download button is set up, the style hook runs; the base version does
        // nothing.
        callPhoneHandler(getContext(), itemView, crDataModel.getCRModel());
        newsCallDownSytle(getContext(), itemView, crDataModel.getCRModel());
        return itemView;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    /**
     * Runs once per process, so the first caller's context fixes the values. Small images use
     * getImageWidth, the 30dp-inset width, even when a video tab has set sImageWidth to the full
     * screen width. The range is from 75dp below the top to 50dp above the bottom.
     */
    private static void intiSize(Context context) {
        if (!sHasInit) {
            ImageSize threeImageSize = AdImageSizeManager.getThreeImageSize(false);
            sSmallImageWidth = (getImageWidth(context) - DeviceUtils.dip2px(context.getApplicationContext(), 6)) / 3;
            sSmallImageHeight = sSmallImageWidth * threeImageSize.getHeight() / threeImageSize.getWidth();
            sIconWH = DeviceUtils.dip2px(context.getApplicationContext(), 32);
            sRangStart = DeviceUtils.dip2px(context.getApplicationContext(), 75);
            sRangEnd = DeviceUtils.getScreenHeight(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 50);
            sHasInit = true;
        }
    }

    public static int getImageWidth(Context context) {
        return DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 30);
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

    public static int getRangStart(Context context) {
        intiSize(context);
        return sRangStart;
    }

    public static int getRangEnd(Context context) {
        intiSize(context);
        return sRangEnd;
    }

    /**
     * Always the non-video 40dp value, computed fresh rather than read from an instance.
     */
    public static int getBottomMargin(Context context) {
        return DeviceUtils.dip2px(context.getApplicationContext(), 40);
    }
}
