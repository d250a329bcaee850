/*
 * Adds a single ad model to the home feed at the slot given by its ordinal and reports its first
 * show. handleAD stores the model under ordinal - 1 in the adapter model's tree map. It registers
 * a listener that builds a HomeItemADView for that position when the request is for the home ad
 * id, and it refreshes the adapter.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.quavolix.adsdk.view.HomeItemADView;

/**
 * Places one own-platform ad into the home feed. Like the community home manager, each ad reports
 * its first show once, but forum and topic ids are never filled in.
 */
public class HomeADManager extends BaseManager {
    private static final String TAG = "HomeADManager";
    /**
     * 是否关闭了
     */
    private boolean mIsClose;
    private ADGlobalConfig adGlobalConfig;
    Context mContext;


    public HomeADManager(Context context, ADGlobalConfig adGlobalConfig) {
        super(context);
        this.mContext = context;
        this.adGlobalConfig = adGlobalConfig;
    }

    /**
     * The ordinal is one-based. For example, ordinal 1 targets position 0. An ordinal of 0 skips
     * placement, listener and refresh alike.
     */
    public void handleAD(final ADModel model, final ADRequestConfig config, final AdapterModel adapterModel) {
        try {
            if (model.ordinal != 0) {
                // Map put replaces whatever was stored under this key before.
                adapterModel.getTreeMap().put(model.ordinal - 1, model);
                adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                    boolean bShowed = false;// 标识只展示一次

                    @Override
                    public View createADView(FeedsAdapter feedsAdapter, int position, Object... params) {
                        try {
                            // Every other position returns null from this listener.
                            if (position == model.ordinal - 1) {
                                // A request for a different ad id also gets null, even at the
                                // matching position.
                                if (config.getAd_id() == AD_ID.HOME.value()) {
                                    HomeItemADView feedItem = new HomeItemADView(mContext, config);
                                    View view = feedItem.getView();
                                    feedItem.fillViewByMyAD(position, adapterModel.getFeedsAdapter(), model);
                                    return view;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void showADView(View view, int position, Object data) {
                        try {
                            if (position == model.ordinal - 1) {
                                // Each listener keeps its own flag, so only the first show of
                                // this ad is posted.
                                if (!bShowed) {
                                    ADController.getInstance().postStatics(model, ACTION.SHOW);
                                    // Impression tracking is fired only for "liebao" ads, and only
                                    // after the SHOW statistic is posted.
                                    if (model.source.equals("liebao")) {
                                        ADController.getInstance().callTrackUrl(model.impr_tracking_url);
                                    }
                                    bShowed = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Forces a rebind so the adapter can ask the new listener for the ad view.
                adapterModel.getFeedsAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
