/*
 * Supplies the shared base for managers that turn ad data models into list item views inside a
 * feeds adapter. The constructor reserves an ad view type above the wrapped adapter's own types.
 * It also registers a skin listener on the request config that refreshes the adapter and then
 * calls the onSkinUpdate hook. Subclasses build items in createCustomCRView and may call
 * callPhoneHandler to set up the call or download button.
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
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

public abstract class BaseViewManager {
    public static final int ITEM_TYPE_BASE = 30;
    protected Context mContext;
    protected CRRequestConfig mCRRequestConfig;
    protected FeedsAdapter mFeedsAdapter;
    protected final int mNormalViewTypeCount;
    /**
     * Ad view type id, placed ITEM_TYPE_BASE past the original adapter's type count: with 3
     * original types it is 33.
     */
    protected final int ITEM_TYPE_AD_NORMAL;

    public BaseViewManager(Context context, CRRequestConfig crRequestConfig, FeedsAdapter feedsAdapter) {
        this.mContext = context;
        this.mCRRequestConfig = crRequestConfig;
        this.mFeedsAdapter = feedsAdapter;
        this.mNormalViewTypeCount = mFeedsAdapter.getOrginalAdapter().getViewTypeCount();
        ITEM_TYPE_AD_NORMAL = mNormalViewTypeCount + ITEM_TYPE_BASE;
        // 换肤需求
        mCRRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                // releaseAll nulls the adapter, so it is checked before refreshing; the subclass
                // hook runs after the refresh either way.
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.notifyDataSetChanged();
                }
                onSkinUpdate();
            }
        });
    }

    /**
     * Unless the old config is a video topic, its video playback is released and the media manager
     * status for its unique video id is reset before the swap. The skin listener is then
     * registered on the new config, so skin changes keep refreshing this manager.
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
        // 换肤需求
        this.mCRRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.notifyDataSetChanged();
                }
                onSkinUpdate();
            }
        });
    }

    public final CRRequestConfig getCRRequestConfig() {
        return mCRRequestConfig;
    }

    public void onSkinUpdate() {
    }

    /**
     * Clears config, context and adapter after releasing video state; a second call skips the
     * release because the config is already null.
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
     * Always 32, whatever the original adapter's type count is.
     */
    public final int getCRViewTypeCount() {
        return ITEM_TYPE_BASE + 2;
    }

    /**
     * Ignores the model: every ad item gets the single ad view type.
     */
    public final int getCRViewItemType(CRDataModel crDataModel) {
        return ITEM_TYPE_AD_NORMAL;
    }

    /**
     * 创建自定义广告View
     */
    public abstract View createCustomCRView(int itemType, CRDataModel crDataModel, View view);

    /**
     * Defaults: the range runs from 0 to the screen height (getRangeEnd), and the item height is
     * 0.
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

    /**
     * Prefers the activity held by the request config, since the call dialog needs an Activity;
     * falls back to the constructor context, which is null after releaseAll.
     */
    protected Context getContext() {
        if (mCRRequestConfig != null) {
            Context activity = mCRRequestConfig.getActivity();
            if (activity != null) {
                return activity;
            }
        }
        return mContext;
    }

    protected void newsCallDownSytle(Context context, View view, CRModel crModel) {
    }

    /**
     * Sets the icon and visibility of the ivCallPhone button and attaches its click listener. It
     * returns early without a view, model or button, and attaches the listener only when the
     * context is an Activity, because the phone branch casts it.
     */
    protected void callPhoneHandler(Context context, View view, CRModel crModel) {
        if (view == null) {
            return;
        }
        ImageView iv_call_phone = (ImageView) view.findViewById(R.id.ivCallPhone);
        if (crModel == null || iv_call_phone == null) {
            return;
        }
        // Order matters: the call icon is set first (not for styles 4 and 5), then a download uri
        // overrides it, so an ad with both shows the download icon.
        if(!TextUtils.isEmpty(crModel.telephone)&&crModel.image_style!=4&&crModel.image_style!=5){
            iv_call_phone.setImageResource(R.drawable.ad_btn_callout_feeds);//恢复默认图标
        }
        if(!TextUtils.isEmpty(crModel.download_scheme_uri)){
            iv_call_phone.setImageResource(R.drawable.ad_btn_download_pink);
        }
        // The button is hidden when there is neither phone nor download uri, hidden for style 4
        // even when one exists, and shown otherwise.
        if (TextUtils.isEmpty(crModel.telephone) &&
                TextUtils.isEmpty(crModel.download_scheme_uri)) {
            // 此模版下，既没有电话号码，又无下载链接
            iv_call_phone.setVisibility(View.GONE);
        } else {
            if (crModel.image_style == 4) {
                // 样式4 不显示该按钮
                iv_call_phone.setVisibility(View.GONE);
            } else {
                iv_call_phone.setVisibility(View.VISIBLE);
            }
            int image_style = crModel.image_style;
            View callPhoneLayout = view.findViewById(R.id.lvCallPhone);
            if (!(context instanceof Activity)) {
                // 弹出对话框需要 Activity
                return;
            }
            if (callPhoneLayout == null && iv_call_phone == null) {
                // 打电话相关的按钮为null。直接返回
                return;
            }
            if (TextUtils.isEmpty(crModel.telephone) &&
                    TextUtils.isEmpty(crModel.download_scheme_uri)) {
                // 此模版下，既没有电话号码，又无下载链接
                return;
            }
            // A phone number wins over a download uri. With both, a click logs CALL_PHONE and
            // shows the dialog. Only without a phone does it log CLICK_DOWNLOAD and pass the uri
            // to QuavolixDilutions.
            View.OnClickListener callPhoneClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(crModel.telephone)) {
                        CRController.getInstance().postStatics(crModel, ACTION.CALL_PHONE);
                        //有电话号码
                        new CallPhoneDialog((Activity) context, context.getString(R.string.call_phone_desc2)).initData(crModel).show();
                    }else if(!TextUtils.isEmpty(crModel.download_scheme_uri)){
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK_DOWNLOAD);
                        //无电话号码，但是有下载链接
                        QuavolixDilutions.getInstance().handle(crModel.download_scheme_uri);
                    }
                }
            };
            // The whole lvCallPhone layout takes the click when present, otherwise only the icon.
            if (callPhoneLayout != null) {
                callPhoneLayout.setOnClickListener(callPhoneClickListener);
            } else {
                iv_call_phone.setOnClickListener(callPhoneClickListener);
            }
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
         * Inflates through the skin framework's inflater and empties the container. With
         * doNotNeedAddView true, the new view is returned detached so the caller can add it later.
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

        public final View getFirstChildView() {
            return feedsItemContainer != null && feedsItemContainer.getChildCount() > 0 ? feedsItemContainer.getChildAt(0) : null;
        }
    }
}
