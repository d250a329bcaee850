/*
 * Builds community home feed ad items. Sizes computed from the screen in the constructor go to the
 * data model's community home handler together with a removal callback. The call or download
 * button is then set up through the inherited callPhoneHandler. These sizes are per-instance
 * fields.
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

public class CommunityHomeItemCRManager extends BaseViewManager {
    /**
     * Field initializers run after the super constructor, so mContext is already set; the width is
     * the screen width minus 30dp.
     */
    private int mImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 30); // 图片宽度
    private int mSmallImageWidth; // 2:3多图模式下， 小图的宽度
    private int mSmallImageHeight;      // 2:3多图模式下， 小图的高度
    private int mIconWH;
    private int mRangStart;
    private int mRangEnd;
    private int mBottomMargin;


    public CommunityHomeItemCRManager(Context context, CRRequestConfig crRequestConfig, FeedsAdapter feedsAdapter) {
        super(context, crRequestConfig, feedsAdapter);
        ImageSize threeImageSize = AdImageSizeManager.getThreeImageSize(false);
        // Three small images share the width minus 6dp of gaps, and the height follows the
        // three-image ratio. At 1080px and density 3, (990 - 18) / 3 = 324; a size 3 wide and 2
        // high gives 216.
        mSmallImageWidth = (mImageWidth - DeviceUtils.dip2px(mContext.getApplicationContext(), 6)) / 3;
        mSmallImageHeight = mSmallImageWidth * threeImageSize.getHeight() / threeImageSize.getWidth();
        mIconWH = DeviceUtils.dip2px(mContext.getApplicationContext(), 32);
        // The range starts 110dp from the top and ends 50dp above the bottom of the screen; the
        // bottom margin is 22dp plus 45dp.
        mRangStart = DeviceUtils.dip2px(mContext, 110);
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);
        mBottomMargin = DeviceUtils.dip2px(mContext,22) + DeviceUtils.dip2px(mContext,45);
    }

    @Override
    public View createCustomCRView(int itemType, CRDataModel crDataModel, View view) {
       // The removal callback lets the model drop its ad from the adapter; it checks the adapter
       // because releaseAll nulls it.
       View itemView =  crDataModel.handleCommunityHomeItemView(getContext(), view, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
           @Override
           public void onRemoveAD(int position) {
               if (mFeedsAdapter != null) {
                   mFeedsAdapter.removeAD(position);
               }
           }
       }, mImageWidth, mSmallImageWidth, mSmallImageHeight, mIconWH, mRangStart, mRangEnd, mBottomMargin);
        callPhoneHandler(getContext(), itemView, crDataModel.getCRModel());
        return itemView;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }
}
