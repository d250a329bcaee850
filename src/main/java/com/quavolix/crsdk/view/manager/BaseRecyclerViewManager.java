/*
 * Base class for inserting ad items into a RecyclerView feed adapter. It uses the ad container
 * layout id as the ad view type. It creates holders with the config's inflater or, if there is
 * none, the context's inflater, and leaves binding, page ids and position ids to subclasses. The
 * position hooks (header count, real position, current-item check and stock position) have
 * pass-through defaults that subclasses can override. doPostkucunStatics combines the page id,
 * position id and stock position into a position model for the controller. Skin changes on the
 * config refresh the adapter and then call onSkinUpdate. setCRRequestConfig also releases the
 * video state tied to the previous config.
 */
package com.quavolix.crsdk.view.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public abstract class BaseRecyclerViewManager {
    protected FeedsRecyclerAdapter mFeedsAdapter;
    protected Context mContext;

    /**
     * Set to the layout resource id, so isCRView and getCRViewItemType both compare against that
     * id.
     */
    protected final int ITEM_TYPE_AD_NORMAL;  //广告item的布局id作为viewType
    protected CRRequestConfig mCRRequestConfig;

    public BaseRecyclerViewManager(Context context, CRRequestConfig crRequestConfig, FeedsRecyclerAdapter adapter) {
        this.mContext = context;
        this.mCRRequestConfig = crRequestConfig;
        this.mFeedsAdapter = adapter;
        ITEM_TYPE_AD_NORMAL = R.layout.ad_feeds_item_container;
        // On a skin change, notifying the adapter rebinds the visible rows, and then the subclass
        // hook runs.
        mCRRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.notifyDataSetChanged();
                }
                onSkinUpdate();
            }
        });
    }

    /**
     * 获取header的个数
     *
     * @return
     */
    public int getHeaderCount() {
        // By default there are no headers; subclasses that add header rows override this.
        return 0;
    }

    /**
     * 当前数据是否需要使用realPosition
     *
     * @param datasPosition
     * @param secondIntervalPosition
     * @return
     */
    public boolean isNeedRealPositionKey(int datasPosition, int secondIntervalPosition) {
        return false;
    }

    public int getRealPosition(CRDataModel crDataModel, int datasPosition, int secondIntervalPosition) {
        // Default passes the data position through unchanged; for example, data position 5 returns
        // 5.
        return datasPosition;
    }

    /**
     * 根据加载数据的原始position判断当前广告数据是否是广告
     *
     * @param crDataModel
     * @param datasPosition
     * @param secondIntervalPosition
     * @return
     */
    public boolean checkIsCurrentItem(CRDataModel crDataModel, int datasPosition, int secondIntervalPosition) {
        // A model matches a slot only when its stored position equals the data position; for
        // example, a model at position 4 matches datasPosition 4 and no other.
        return datasPosition == crDataModel.getPosition();
    }

    /**
     * 获取PostKucun位置
     *
     * @param datasPosition
     * @param secondIntervalPosition
     * @return
     */
    public int getPostKucunPosition(int datasPosition, int secondIntervalPosition) {
        // Default uses the data position itself; doPostkucunStatics adds one to it to make the
        // ordinal.
        return datasPosition;
    }

    /**
     * 皮肤更新时回调,子类可自定义处理
     */
    public void onSkinUpdate() {

    }

    /**
     * 执行PostKucun
     *
     * @param datasPosition
     * @param secondIntervalPosition
     */
    public final void doPostkucunStatics(int datasPosition, int secondIntervalPosition) {
        try {
            // Reports only when a config exists and both ids are positive, so a subclass that
            // returns 0 for a slot skips reporting for it.
            if (mCRRequestConfig != null && getCr_PageId(datasPosition, secondIntervalPosition) > 0 &&
                    getCr_PosId(datasPosition, secondIntervalPosition) > 0) {
                // The ordinal is one-based and sent as a string, so stock position 0 becomes "1".
                // The ids are requested again here, so subclasses should return the same values on
                // every call.
                CRPositionModel positionModel = CRPositionModel.newBuilder().withPage_id(getCr_PageId(datasPosition, secondIntervalPosition))
                        .withPos_id(getCr_PosId(datasPosition, secondIntervalPosition)).withOrdinal(getPostKucunPosition(datasPosition, secondIntervalPosition) + 1 + "")
                        .withlocalKey(mCRRequestConfig.getLocalKucunKey()).build();
                CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
            }
        } catch (Exception e) {
            // Any exception from building or posting is printed and swallowed, so no exception
            // leaves this method.
            e.printStackTrace();
        }
    }

    /**
     * 返回广告页ID
     *
     * @param datasPosition
     * @param secondIntervalPosition
     * @return
     */
    public abstract int getCr_PageId(int datasPosition, int secondIntervalPosition);

    /**
     * 返回广告位ID
     *
     * @param datasPosition
     * @param secondIntervalPosition
     * @return
     */
    public abstract int getCr_PosId(int datasPosition, int secondIntervalPosition);

    /**
     * 判断当前itemType是否是广告项
     *
     * @param position
     * @return
     */
    public final boolean isCRView(int position) {
        // The argument is compared as an item view type against the layout id, not as an adapter
        // position.
        return position == ITEM_TYPE_AD_NORMAL;
    }

    /**
     * 重置CRConfig
     *
     * @param crRequestConfig
     */
    public final void setCRRequestConfig(CRRequestConfig crRequestConfig) {
        // Video state is released only when an earlier config exists. Media is reset using the id
        // of that earlier config; the incoming config must be non-null.
        if (mCRRequestConfig != null) {
            mCRRequestConfig.releaseVideoStatus();
            //清除对应的Media
            JCMediaManager.resetMediaManagerStatus(mCRRequestConfig.getUniqueVideoId(), false);
        }
        this.mCRRequestConfig = crRequestConfig;
        // The new config gets its own refresh listener, because the constructor's listener was
        // attached to the config passed at that time.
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

    /**
     * 获取RequestConfig
     *
     * @return
     */
    public CRRequestConfig getCRRequestConfig() {
        return this.mCRRequestConfig;
    }

    /**
     * 释放资源
     */
    public final void releaseAll() {
        // After this, getRecyclerViewHolder would dereference the null config, so it must not run
        // until setCRRequestConfig supplies a new config. setCRRequestConfig itself skips the
        // video release when the current config is null.
        this.mCRRequestConfig = null;
        this.mContext = null;
        mFeedsAdapter = null;
    }

    public final RecyclerView.ViewHolder getRecyclerViewHolder(ViewGroup parent, int itemType) {
        View view;
        if (mCRRequestConfig.getLayoutInflater() == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the view; RecyclerView adds the view itself.
            view = LayoutInflater.from(mContext).inflate(itemType, parent, false);
        } else {
            view = mCRRequestConfig.getLayoutInflater().inflate(itemType, parent, false);
        }

        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    /**
     * 获取itemType
     *
     * @param crDataModels
     * @return
     */
    public final int getCRViewItemType(List<CRDataModel> crDataModels) {
        // Every list maps to the one ad type; the models are not consulted.
        return ITEM_TYPE_AD_NORMAL;
    }

    /**
     * 设置crsdk item数据
     *
     * @param holder
     * @param crDataModels：数据
     * @param position：位置
     */
    public final void onBindCRViewHolder(RecyclerView.ViewHolder holder, List<CRDataModel> crDataModels, int position) {
        // Kept final so binding always goes through this entry point, which hands off to the
        // subclass hook unchanged.
        doCustomBindCRViewHolder(holder, crDataModels, position);
    }

    /**
     * 实现自定义内容
     *
     * @param holder
     * @param crDataModels：数据
     * @param position：位置
     */
    public abstract void doCustomBindCRViewHolder(RecyclerView.ViewHolder holder, List<CRDataModel> crDataModels, int position);

    /**
     * 拨打电话处理
     *
     * @param context
     * @param item
     * @param crModel
     */
    protected void callPhoneHandler(Context context, View item, CRModel crModel) {
        // Does nothing when the item view is null, or when the model or the call icon is missing.
        if (null != item) {
            // 拨打电话
            ImageView call_phone = (ImageView) item.findViewById(R.id.ivCallPhone);
            if (crModel != null && call_phone != null) {
                // Hides the icon when the ad has no telephone number, and also when image_style is
                // 4; in every other case the icon is shown.
                if (TextUtils.isEmpty(crModel.telephone)) {
                    call_phone.setVisibility(View.GONE);
                } else {
                    if (crModel.image_style == 4) {
                        call_phone.setVisibility(View.GONE);
                    } else {
                        call_phone.setVisibility(View.VISIBLE);
                    }
                }
                //拨打电话弹框处理
                View lvCallPhone = item.findViewById(R.id.lvCallPhone);
                // The click handler is set only for an Activity context, because the dialog is
                // built from one; with any other context, the views keep whatever listener they
                // already had.
                if (context instanceof Activity) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts the call statistic on every click, before the dialog opens.
                            CRController.getInstance().postStatics(crModel, ACTION.CALL_PHONE);
                            CallPhoneDialog dialog = new CallPhoneDialog((Activity) context, context.getString(R.string.call_phone_desc2));
                            dialog.initData(crModel).show();
                        }
                    };

                    // Puts the listener on lvCallPhone when the layout has it, otherwise on the
                    // icon. The listener is attached even when the icon is hidden.
                    if (lvCallPhone != null) {
                        lvCallPhone.setOnClickListener(listener);
                    } else {
                        call_phone.setOnClickListener(listener);
                    }
                }
            }
        }
    }


    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout feedsItemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Null if the inflated layout lacks the container id; each helper below checks for
            // null before using it.
            feedsItemContainer = (LinearLayout) itemView.findViewById(R.id.feeds_item_container);
        }

        /**
         * 在ViewFactory等应用皮肤工具类,需要通过holder重置view
         *
         * @param mContext
         * @param itemType
         * @param isHasShell 是否有子View
         * @return
         */
        public final View resetView(Context mContext, int itemType, boolean isHasShell) {
            // Inflates with no parent and empties the container; with isHasShell true the view is
            // only returned, and the caller must place it.
            View view = ViewFactory.from(mContext).getLayoutInflater(mContext).inflate(itemType, null);
            if (feedsItemContainer != null) {
                feedsItemContainer.removeAllViews();
                if (!isHasShell) {
                    feedsItemContainer.addView(view);
                }
            }
            return view;
        }


        public final void removeAll() {
            if (feedsItemContainer != null)
                feedsItemContainer.removeAllViews();
        }


        public final void addView(View view) {
            if (feedsItemContainer != null)
                feedsItemContainer.addView(view);
        }

        /**
         * 获取feedsItemContainer的第一个child
         *
         * @return
         */
        public final View getFirstChildView() {
            View child = null;
            // Returns null when the container is missing or has no children.
            if (feedsItemContainer != null && feedsItemContainer.getChildCount() > 0) {
                child = feedsItemContainer.getChildAt(0);
            }
            return child;
        }
    }
}
