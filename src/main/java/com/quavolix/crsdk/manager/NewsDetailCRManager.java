/*
 * Builds the news-detail header ad views and tracks, while the page scrolls, when they first come
 * into a vertical band of the screen. Each header model gets a NewsDetailRecommendCRView added to
 * the config's container, and a scroll listener that posts a SHOW statistic once the view's top
 * lies strictly between mRangStart and mRangEnd. A second listener posts an inventory check once
 * per manager when its view first enters the same band, or when the container does if there are no
 * models.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.NewsDetailRecommendCRView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 新闻详情页的CR处理
 */
public class NewsDetailCRManager extends BaseManager {

    private int dip1px;
    /**
     * Both bounds are pixels on screen, taken as 75dp from the top and 50dp above the bottom of
     * the screen height.
     */
    private int mRangStart;//记录广告在Item上浮动的上限边界
    private int mRangEnd;//记录广告在Item上浮动的下限边界
    /**
     * One flag per manager, so at most one inventory post is made, whichever header reaches the
     * band first.
     */
    private boolean isPostKucun;//是否上报过库存

    public NewsDetailCRManager(Context context) {
        super(context);
        dip1px = DeviceUtils.dip2px(context, 0.5f);
        mRangStart = DeviceUtils.dip2px(mContext, 75);
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);
    }

    /**
     * 将详情通屏处理
     *
     * @param crModelList
     */
    public void handleAllHeaderAD(List<CRModel> crModelList, CRRequestConfig crRequestConfig) {
        // The container is cleared first, so repeated calls do not stack views.
        crRequestConfig.getRlNewsDetailAD().removeAllViews();
        if (crModelList != null && crModelList.size() > 0) {
            boolean isLast = false;
            boolean hasMore = false;
            for (int i = 0; i < crModelList.size(); i++) {
                CRModel crModel = crModelList.get(i);
                // The flags are declared outside the loop and never reset, so once set they stay
                // set. With three models and no recommendation, items 0 and 1 get hasMore; item 2
                // gets both hasMore and isLast. A single model gets only isLast.
                if (crRequestConfig.isHadNewsRecommend() || crModelList.size()>1 && i!= crModelList.size()-1){
                    hasMore = true;
                }else{
                    isLast = true;
                }
                handleHeaderAD(crModel, crRequestConfig, false,hasMore,isLast);
            }
        } else {
            // With no models, the container itself is watched for the inventory post, and the
            // ordinal defaults to "1".
            setHeaderKucunHandler(crRequestConfig, null, crRequestConfig.getRlNewsDetailAD());
        }
    }

    private void handleHeaderAD(final CRModel crModel, final CRRequestConfig crRequestConfig, boolean isStart,boolean hasMore,boolean isLast) {
        try {

            NewsDetailRecommendCRView newsDetailCRView = new NewsDetailRecommendCRView(mContext, crRequestConfig, dip1px);
            newsDetailCRView.show(crModel,  isStart,hasMore,isLast);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            crRequestConfig.getRlNewsDetailAD().addView(newsDetailCRView.getView(), rlp);
            setHeaderKucunHandler(crRequestConfig, crModel, newsDetailCRView.getView());
            checkHeaderAdShow(crModel, crRequestConfig, newsDetailCRView.getView());

            // The key -12000 minus the ordinal differs per model (ordinal 2 gives -12002), while
            // the inventory listener always uses -10004.
            crRequestConfig.setListViewStatusListener(-12000 - crModel.ordinal, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollFinish() {
                }

                @Override
                public void onScrolling() {
                    checkHeaderAdShow(crModel, crRequestConfig, newsDetailCRView.getView());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkHeaderAdShow(CRModel crModel, CRRequestConfig crRequestConfig, View view) {
        // Each model posts SHOW at most once. A null view leaves Y at 0, which is below the 75dp
        // start, so nothing is posted.
        if (!crModel.isHadShow) {
            int[] location = new int[2];
            if (view != null) {
                view.getLocationOnScreen(location);
            }
            int locationY = location[1];
            if (locationY > mRangStart && locationY < mRangEnd) {
                crModel.isHadShow = true;
                CRController.getInstance().postStatics(crModel, ACTION.SHOW);
            }
        }
    }

    /**
     * 设置库存的监听处理
     */
    private void setHeaderKucunHandler(CRRequestConfig crRequestConfig, CRModel crModel, View view) {
        checkHeaderKucunPost(crRequestConfig, crModel, view);
        crRequestConfig.setListViewStatusListener(-10004, new OnListViewStatusListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollFinish() {
            }

            @Override
            public void onScrolling() {
                checkHeaderKucunPost(crRequestConfig, crModel, view);
            }
        });
    }

    private void checkHeaderKucunPost(CRRequestConfig crRequestConfig, CRModel crModel, View view) {
        // The flag is set as soon as the band is reached, even when the page check below fails, so
        // no later attempt is made.
        if (!isPostKucun) {
            int[] location = new int[2];
            if (view != null) {
                view.getLocationOnScreen(location);
            }
            int locationY = location[1];
            if (locationY > mRangStart && locationY < mRangEnd) {
                isPostKucun = true;
                int page_id = crRequestConfig.getCr_id();
                if (ViewUtil.isNewsDetailID(page_id) && crRequestConfig.isEnableNewsDetailAD()) {
                    String ordinal = "1";
                    if (crModel != null) {
                        ordinal = String.valueOf(crModel.ordinal);
                    }
                    CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                            .withPage_id(page_id)
                            .withPos_id(page_id == CR_ID.NEWS_DETAIL.value() ? CR_ID.NEWS_DETAIL_RECOMMEND.value() : CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND.value())
                            .withForum_id(crRequestConfig.getForum_id())
                            .withOrdinal(ordinal)
                            .withlocalKey(crRequestConfig.getLocalKucunKey())
                            .withNewsSource(crRequestConfig.getNews_source())
                            .build();
                    CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
                }
            }
        }
    }
}
