/*
 * Configures ad items for a RecyclerView feed. The constructor works out pixel sizes once from
 * screen metrics, the index methods translate between adapter positions and ad slots, and the bind
 * method hands those sizes to CRDataModel to build the item. When both topic flags in
 * mCRRequestConfig are on, positions at or past fixNum are topic ads. Topic ads are matched by
 * ordinal rather than by a fixed position and get the topic position id; otherwise the plain
 * position and page id are used.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.AdImageSizeManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 孕动首页广告
 *
 */
public class PregnancyHomeItemCRManager extends BaseRecyclerViewManager {

    private int mImageWidth;
    private int mTopicImageWidth;
    private int mSmallImageWidth;
    private int mSmallImageHeight;
    private int mIconWH;

    private int mRangStart;
    private int mRangEnd;
    private int mBottomMargin;

    public PregnancyHomeItemCRManager(Context context, CRRequestConfig config, FeedsRecyclerAdapter feedsAdapter) {
        super(context, config, feedsAdapter);

        // Both widths are the screen width minus 30dp, e.g. 1080px at density 3 gives 990px.
        mImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 30);
        mTopicImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 30);
        mIconWH = DeviceUtils.dip2px(mContext.getApplicationContext(), 40);

        // Each part is converted and rounded on its own before adding, so the sum may differ by a
        // pixel from converting 67dp in one step.
        mBottomMargin = DeviceUtils.dip2px(mContext, 22) + DeviceUtils.dip2px(mContext, 45);

        mRangStart = DeviceUtils.dip2px(mContext, 75);
        // The band runs from 75dp below the top to 50dp above the screen bottom; this class only
        // passes it on to the item view handler.
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);

        ImageSize imageSize = AdImageSizeManager.getThreeImageSize(false);
        // Three small images share the topic width less 6dp of gaps, and integer division drops
        // the remainder: 990 - 18 = 972 gives 324 each.
        mSmallImageWidth = (mTopicImageWidth - DeviceUtils.dip2px(mContext.getApplicationContext(), 6)) / 3;
        // Height keeps the three-image aspect ratio, and multiplying before dividing keeps
        // precision; a 3:2 size turns 324 into 216.
        mSmallImageHeight = mSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    @Override
    public int getCr_PageId(int type, int fixNum) {
        return CR_ID.PREGNANCY_HOME.value();
    }

    @Override
    public int getCr_PosId(int type, int fixNum) {
        // Topic ads need both config flags and a type at or past fixNum; otherwise the page id is
        // reused as the position id.
        if (mCRRequestConfig.isEnablePregnancyHomeTopic()
                && mCRRequestConfig.isShowPregnancyHomeTopicAD()
                && type >= fixNum) {
            return CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value();
        } else {
            return CR_ID.PREGNANCY_HOME.value();
        }
    }



    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public boolean isNeedRealPositionKey(int type, int fixNum) {
        // This is the same three-part test as getCr_PosId, so the two methods always agree on
        // which positions are topic slots.
        return mCRRequestConfig.isEnablePregnancyHomeTopic()
                && mCRRequestConfig.isShowPregnancyHomeTopicAD()
                && type >= fixNum;
    }

    @Override
    public int getRealPosition(CRDataModel cr, int type, int fixNum) {
        // This is the inverse of the ordinal match in checkIsCurrentItem: with fixNum 5 and
        // ordinal 2 the result is 6.
        if (mCRRequestConfig.isEnablePregnancyHomeTopic()
                && mCRRequestConfig.isShowPregnancyHomeTopicAD()
                && type < 0) {
            //topic ads take their position from the ad's ordinal
            return fixNum + cr.getCRModel().ordinal - 1;
        }
        return type;
    }

    @Override
    public boolean checkIsCurrentItem(CRDataModel cr, int type, int fixNum) {
        if (mCRRequestConfig.isEnablePregnancyHomeTopic()
                && mCRRequestConfig.isShowPregnancyHomeTopicAD()
                && isNeedRealPositionKey(type, fixNum)) {
            // Topic ads carry a negative position, so they match by ordinal: type 6 with fixNum 5
            // needs ordinal 2.
            return cr.getPosition() < 0 && (cr.getCRModel().ordinal == (type - fixNum + 1));
        } else {
            // Non-topic ads match only on their exact stored position.
            return type == cr.getPosition();
        }
    }

    @Override
    public int getPostKucunPosition(int type, int postKuCunFix) {
        if (mCRRequestConfig.isEnablePregnancyHomeTopic()
                && mCRRequestConfig.isShowPregnancyHomeTopicAD()
                && type >= postKuCunFix) {
            // Topic positions are offset to count from postKuCunFix, e.g. type 7 with a fix of 5
            // gives 2; other types pass through unchanged.
            return type - postKuCunFix;
        }
        return type;
    }

    @Override
    public void doCustomBindCRViewHolder(RecyclerView.ViewHolder holder, List<CRDataModel> data, int position) {
        BaseRecyclerViewManager.RecyclerViewHolder viewHolderTop = (BaseRecyclerViewManager.RecyclerViewHolder) holder;
        // Only the first model decides the layout; image style 7 renders the whole list as one
        // icon row.
        CRDataModel cr = data.get(0);
        int imageStyle = cr.getCRModel().image_style;
        if (imageStyle != 7) {
            cr.handlePregnancyHomeItemView(mFeedsAdapter, mContext, mCRRequestConfig, viewHolderTop, new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int position) {
                    if (mFeedsAdapter != null) {
                        if (position < 0) {
                            // A negative position encodes a topic slot: -2 with a not-topic fix of
                            // 5 becomes 2 - 1 + 5 = 6.
                            mFeedsAdapter.removeAD(0 - position - 1 + mFeedsAdapter.getNotTopicFixNum());
                        } else {
                            mFeedsAdapter.removeAD(position);
                        }
                    }
                }
            }, mFeedsAdapter.getNotTopicFixNum() - 1, mImageWidth, mTopicImageWidth, mSmallImageWidth, mSmallImageHeight, mIconWH, mRangStart, mRangEnd, mBottomMargin);
            // The phone handler is attached only in this branch; the icon row path skips it.
            callPhoneHandler(mContext, viewHolderTop.feedsItemContainer, cr.getCRModel());
        } else {
            CRDataModel.handlePregnancyHomeIconItemView(mFeedsAdapter, mContext, mCRRequestConfig, viewHolderTop, data, cr.mPosition);
        }
    }
}
