/*
 * Builds ad items for the news recommendation list, mirroring the base view manager but working
 * with a NewsRecommendCRLGAdapter and not extending it. createCRView inflates a container, stores
 * its holder in mHolder and hands it to createCustomCRView. That method lets the data model fill
 * the news detail layout and sets up the call button for ads with a telephone. No skin listener is
 * registered here.
 */
package com.quavolix.crsdk.view.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

public class NewsRecommendItmeCRManager {
    protected Context mContext;
    protected CRRequestConfig mCRRequestConfig;
    protected FeedsViewHolder mHolder;
    protected NewsRecommendCRLGAdapter mFeedsAdapter;
    private int mImageWidth ;
    private int mImageHeight;

    public NewsRecommendItmeCRManager(Context context, CRRequestConfig crRequestConfig, NewsRecommendCRLGAdapter feedsAdapter) {
        this.mContext = context;
        this.mCRRequestConfig = crRequestConfig;
        this.mFeedsAdapter = feedsAdapter;
        // Each image takes a third of the screen width minus 30dp, and its height is two thirds of
        // that plus 25dp. At 1080px and density 3, (1080 - 90) / 3 = 330 wide and 220 + 75 = 295
        // high.
        mImageWidth = (int) ((DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dip2px(mContext, 30)) / 3f);
        mImageHeight = (int) (mImageWidth* 2/3f + DeviceUtils.dip2px(mContext, 25));
    }

    /**
     * Unless the old config is a video topic, its video playback is released and the media manager
     * reset for its unique video id before the swap.
     */
    public final void setCRRequestConfig(CRRequestConfig crRequestConfig) {
        if (this.mCRRequestConfig != null) {
            if (!mCRRequestConfig.isVideoTopic()) {
                // 释放上方所有的视频播放状态
                mCRRequestConfig.releaseVideoStatus();
                JCMediaManager.resetMediaManagerStatus(mCRRequestConfig.getUniqueVideoId(), false);
            }
        }
        this.mCRRequestConfig = crRequestConfig;
    }

    public final CRRequestConfig getCRRequestConfig() {
        return mCRRequestConfig;
    }

    /**
     * After this, createCRView cannot run, because it reads the request config.
     */
    public final void releaseAll() {
        if (mCRRequestConfig != null) {
            // 释放上方所有的视频播放状态
            mCRRequestConfig.releaseVideoStatus();
            mCRRequestConfig = null;
        }
        this.mContext = null;
        this.mFeedsAdapter = null;
    }

    /**
     * 创建广告条目容器View
     */
    public final View createCRView(int itemType, CRDataModel crDataModel, View view) {
        // The passed view is not reused: every call inflates a new container, and a new holder
        // replaces mHolder, which createCustomCRView reads.
        mHolder = new FeedsViewHolder();
        LayoutInflater temp;
        // The config's own inflater is preferred; without one, the skin framework's inflater for
        // mContext is used.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            temp = ViewFactory.from(mContext).getLayoutInflater(mContext);
            view = temp.inflate(R.layout.ad_feeds_item_container, null);
        } else {
            view = mCRRequestConfig.getLayoutInflater().inflate(R.layout.ad_feeds_item_container, null);
        }
        mHolder.init(view);
        view.setTag(mHolder);
        createCustomCRView(mHolder, itemType, crDataModel);
        return view;
    }

    /**
     * 填充广告内容
     */
    public void createCustomCRView(FeedsViewHolder holder, int itemType, final CRDataModel crDataModel) {
        // The model gets mHolder while the call button uses the holder parameter; both are the
        // same object when called from createCRView.
        crDataModel.handleNewsDetailItemView(mContext, mFeedsAdapter, mCRRequestConfig, mHolder, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, mImageWidth, mImageHeight);
        // Without a telephone, callPhoneHandler is skipped and the button stays as the model's
        // handler left it.
        if(crDataModel.getCRModel()!=null&&!TextUtils.isEmpty(crDataModel.getCRModel().telephone)){
            callPhoneHandler(mContext, holder.feedsItemContainer, crDataModel.getCRModel());
        }
    }

    /**
     * 新闻类 view holder
     */
    public static class FeedsViewHolder {
        public LinearLayout feedsItemContainer;

        public final void init(View view) {
            feedsItemContainer = (LinearLayout) view.findViewById(R.id.feeds_item_container);
        }

        /**
         * With doNotNeedAddView true, the inflated view is returned detached after the container
         * is emptied.
         */
        public final View resetView(Context context, int resId, boolean doNotNeedAddView) {
            LayoutInflater temp = ViewFactory.from(context).getLayoutInflater(context);
            View contentView = temp.inflate(resId, null);
            if (feedsItemContainer != null) {
                feedsItemContainer.removeAllViews();
                if (!doNotNeedAddView) {
                    feedsItemContainer.addView(contentView);
                }
            }
            return contentView;
        }

        public final void removeAll() {
            if (feedsItemContainer != null) {
                feedsItemContainer.removeAllViews();
            }
        }

        public final void addView(View contentView) {
            if (feedsItemContainer != null) {
                feedsItemContainer.addView(contentView);
            }
        }
    }

    /**
     * Phone-only variant: it hides ivCallPhone without a telephone or for style 4 and shows it
     * otherwise. When the context is an Activity, clicking lvCallPhone (or the icon if that layout
     * is absent) logs CALL_PHONE and opens CallPhoneDialog. It has no download branch.
     */
    protected void callPhoneHandler(Context context, View view, CRModel crModel) {
        if (view == null) {
            return;
        }
        ImageView iv_call_phone = (ImageView) view.findViewById(R.id.ivCallPhone);
        if (crModel == null || iv_call_phone == null) {
            return;
        }
        if(TextUtils.isEmpty(crModel.telephone)){
            iv_call_phone.setVisibility(View.GONE);
        }else{
            if(crModel.image_style==4){
                // 样式4 不显示该按钮
                iv_call_phone.setVisibility(View.GONE);
            }else {
                iv_call_phone.setVisibility(View.VISIBLE);
            }
        }
        View callPhone = view.findViewById(R.id.lvCallPhone);
        if (!(context instanceof Activity)) {
            return;
        }
        View.OnClickListener callPhoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRController.getInstance().postStatics(crModel, ACTION.CALL_PHONE);
                new CallPhoneDialog((Activity) context, context.getString(R.string.call_phone_desc2)).initData(crModel).show();
            }
        };
        if (callPhone != null) {
            callPhone.setOnClickListener(callPhoneClickListener);
        } else {
            iv_call_phone.setOnClickListener(callPhoneClickListener);
        }
    }

    /**
     * Defaults: the range runs from 0 to the screen height, and the item height is 0.
     */
    public int getRangeStart() {
        return 0;
    }

    public int getRangeEnd() {
        return DeviceUtils.getScreenHeight(mContext);
    }

    public int getItemHeight() {
        return 0;
    }
}
