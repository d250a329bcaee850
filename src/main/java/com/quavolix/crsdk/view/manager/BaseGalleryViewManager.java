/*
 * Base class for placing ad rows into an adapter that wraps a host adapter. It reserves an ad view
 * type above the host's types and inflates a container layout for each ad row. It then leaves the
 * row content to subclasses through createCustomCRView. A skin-update listener on the config
 * refreshes the adapter and then calls onSkinUpdate. createCRView sets mHolder on every path
 * before the subclass hook runs, so the hook always sees the holder of the row being built.
 * createCRView needs a non-null config and context, so it must not run after releaseAll.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;

public abstract class BaseGalleryViewManager {

    protected ExGalleryAdapter mGalleryAdapter;
    protected Context mContext;
    protected CRRequestConfig mCRRequestConfig;
    protected GalleryViewHolder mHolder;

    /**
     * The host adapter's type count, read once in the constructor, so later changes in the host
     * are not picked up.
     */
    protected final int mNormalViewTypeCount;
    public static final int ITEM_TYPE_BASE = 30;
    protected final int ITEM_TYPE_AD_NORMAL;  //不固定，prefix根据宿主的viewTypeCount获得

    public BaseGalleryViewManager(Context context, CRRequestConfig crRequestConfig, ExGalleryAdapter adapter) {
        this.mContext = context;
        this.mCRRequestConfig = crRequestConfig;
        this.mGalleryAdapter = adapter;
        mNormalViewTypeCount = mGalleryAdapter.getOrginalAdapter().getViewTypeCount();
        // For example, a host with 3 view types gives an ad type of 3 + 30 = 33.
        ITEM_TYPE_AD_NORMAL = mNormalViewTypeCount + ITEM_TYPE_BASE;
        // On a skin change, notifying the adapter rebinds the visible rows, and then the subclass
        // hook runs.
        mCRRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                if (mGalleryAdapter != null) {
                    mGalleryAdapter.notifyDataSetChanged();
                }
                onSkinUpdate();
            }
        });
    }

    /**
     * 重置CRConfig
     * @param crRequestConfig
     */
    public final void setCRRequestConfig(CRRequestConfig crRequestConfig){
        this.mCRRequestConfig = crRequestConfig;
        // Registers the same refresh listener on the new config, because the constructor's
        // listener was attached to the config passed at that time.
        this.mCRRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                if (mGalleryAdapter != null) {
                    mGalleryAdapter.notifyDataSetChanged();
                }
                onSkinUpdate();
            }
        });
    }

    public void onSkinUpdate(){

    }

    /**
     * 释放资源
     */
    public final void releaseAll() {
        this.mCRRequestConfig = null;
        this.mContext = null;
        mGalleryAdapter = null;
    }

    public final int getCRViewTypeCount() {
        // A fixed 30 + 2 = 32; the host count is not used here.
        return ITEM_TYPE_BASE + 2; //广告的viewType， 避免覆盖其他样式的viewType
    }

    public final int getCRViewItemType(CRDataModel model) {
        // Every ad model maps to the one ad type; the model argument is not consulted.
        return ITEM_TYPE_AD_NORMAL;
    }

    public final View createCRView(int position, CRDataModel model, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With no inflater on the config, falls back to the inflater that the skin framework's
            // ViewFactory supplies for the context.
            if (mCRRequestConfig.getLayoutInflater() == null) {
                mHolder = new GalleryViewHolder();
                convertView = ViewFactory.from(mContext).getLayoutInflater(mContext).inflate(R.layout.ad_feeds_item_container, null);
                mHolder.init(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = new GalleryViewHolder();
                convertView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.ad_feeds_item_container, null);
                mHolder.init(convertView);
                convertView.setTag(mHolder);
            }
        } else {
            // A recycled row carries the holder that was set as its tag when it was first
            // inflated.
            mHolder = (GalleryViewHolder) convertView.getTag();
        }
        // Runs after mHolder is assigned, so the subclass can fill mHolder.feedsItemContainer for
        // this row.
        createCustomCRView(position, model);
        return convertView;
    }


    public static class GalleryViewHolder {
        public LinearLayout feedsItemContainer;

        public final void init(View view) {
            feedsItemContainer = (LinearLayout) view.findViewById(R.id.feeds_item_container);
        }

        /**
         * Inflates the layout with no parent and empties the container; with isHasShell true the
         * new view is only returned, and the caller must place it.
         */
        public final View resetView(Context mContext, int itemType, boolean isHasShell) {
            View view = ViewFactory.from(mContext).getLayoutInflater(mContext).inflate(itemType, null);
            if (feedsItemContainer != null) {
                feedsItemContainer.removeAllViews();
                if (!isHasShell) {
                    feedsItemContainer.addView(view);
                }
            }
            return view;
        }
    }

    public abstract void createCustomCRView(int position, CRDataModel model);
}
