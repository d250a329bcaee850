/*
 * Builds community recommendation ad items and keeps their image sizes in static fields, so every
 * instance and the static getters read the same numbers. initSize fills these sizes lazily on
 * first use, from either the constructor or a getter, and never refreshes them. The range and
 * bottom margin stay per instance.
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

/**
 * 社区推荐广告
 *
 */
public class TopicItemCRManager extends BaseViewManager {

    private static int sImageWidth;
    private static int sSmallImageWidth;
    private static int sSmallImageHeight;
    private static int sIconWH;

    /**
     * This guards initSize: once it is true, later contexts are ignored and the first computed
     * sizes stay for the life of the process.
     */
    private static boolean sHasInit = false;

    private int mRangStart;
    private int mRangEnd;
    private int mBottomMargin;

    public TopicItemCRManager(Context context, CRRequestConfig config, FeedsAdapter feedsAdapter) {
        super(context, config, feedsAdapter);
        initSize(mContext);

        mRangStart = DeviceUtils.dip2px(mContext, 50);
        // This range starts at 50dp and ends at the full screen height, with no bottom inset.
        mRangEnd = DeviceUtils.getScreenHeight(mContext);

        mBottomMargin = DeviceUtils.dip2px(mContext, 22) + DeviceUtils.dip2px(mContext, 45);
    }

    private static void initSize(Context context) {
        if (!sHasInit) {
            sImageWidth = DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 30);
            ImageSize imageSize = AdImageSizeManager.getThreeImageSize(false);
            // Three small images fit the main width less 6dp of gaps; 990 - 18 = 972 gives 324
            // each after integer division.
            sSmallImageWidth = (sImageWidth - DeviceUtils.dip2px(context.getApplicationContext(), 6)) / 3;
            sSmallImageHeight = sSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
            // Icons are square, 32dp per side.
            sIconWH = DeviceUtils.dip2px(context.getApplicationContext(), 32);
            // The flag is set last, so an exception above leaves it false and the sizes are
            // computed again on the next call.
            sHasInit = true;
        }
    }

    @Override
    public View createCustomCRView(int position, CRDataModel cr, View convertView) {
        View view = cr.handleTopicItemView(getContext(), convertView, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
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

    /**
     * Each static getter calls initSize first, so callers can read the sizes before any manager
     * has been constructed.
     */
    public static int getImageWidth(Context mContext) {
        initSize(mContext);
        return sImageWidth;
    }

    public static int getSmallImageWidth(Context mContext) {
        initSize(mContext);
        return sSmallImageWidth;
    }

    public static int getSmallImageHeigh(Context mContext) {
        initSize(mContext);
        return sSmallImageHeight;
    }

    public static int getIconWH(Context mContext) {
        initSize(mContext);
        return sIconWH;
    }
}
