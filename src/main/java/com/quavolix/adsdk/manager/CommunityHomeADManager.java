/*
 * Adds a single ad model to a feed at a fixed slot and reports its first show. handleItemAD files
 * the model in the adapter model's tree map under ordinal - 1. It then registers a view listener
 * that builds a CommuntyHomeListADItem for that position and posts a SHOW statistic, and finally
 * asks the adapter to redraw. An ordinal of 0 means no slot, and the call does nothing.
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
import com.quavolix.adsdk.view.CommuntyHomeListADItem;

/**
 * Places one own-platform ad into the community home feed. Each listener added by this manager
 * keeps its own bShowed flag.
 */
public class CommunityHomeADManager extends BaseManager {
    private static final String TAG = "CommunityHomeADManager";
    /**
     * 是否关闭了
     */
    private boolean mIsClose;
    private ADGlobalConfig adGlobalConfig;
    Context mContext;


    public CommunityHomeADManager(Context context, ADGlobalConfig adGlobalConfig) {
        super(context);
        this.mContext = context;
        this.adGlobalConfig = adGlobalConfig;
    }

    /**
     * The ordinal is one-based and the feed position is zero-based. For example, ordinal 3 is
     * stored under key 2 and answered at position 2. The listener captures model, config and
     * adapterModel, so later changes to them show up when the view is built or bound.
     */
    public void handleItemAD(final ADModel model, final ADRequestConfig config, final AdapterModel adapterModel) {
        try {
            if (model.ordinal != 0) {
                // Map put replaces any entry already held under this key, so a second ad with the
                // same ordinal takes over the slot in the map.
                adapterModel.getTreeMap().put(model.ordinal - 1, model);
                adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                    boolean bShowed = false;// 标识只展示一次

                    @Override
                    public View createADView(FeedsAdapter feedsAdapter, int position, Object... params) {
                        try {
                            // Every position except ordinal - 1 falls through and returns null.
                            if (position == model.ordinal - 1) {
                                // The view is built only when the request is for the community
                                // home ad id. Otherwise the matching position also gets null.
                                if (config.getAd_id() == AD_ID.COMUNITY_HOME.value()) {
                                    CommuntyHomeListADItem feedItem = new CommuntyHomeListADItem(mContext, config);
                                    View view = feedItem.getView();
                                    // The view is taken before filling, and fillViewByMyAD then
                                    // binds the model into that same item.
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
                                // Reports the show once per handleItemAD call. Later binds of the
                                // same position are ignored.
                                if (!bShowed) {
                                    // Ids of 0 or below are copied from the request config onto
                                    // the model itself, so anything else holding this model sees
                                    // the filled ids too.
                                    if (model.getForum_id() <= 0) {
                                        model.setForum_id(config.getForum_id());
                                    }
                                    if (model.getTopic_id() <= 0) {
                                        model.setTopic_id(config.getTopic_id());
                                    }
                                    ADController.getInstance().postStatics(model, ACTION.SHOW);
                                    // Ads whose source is "liebao" also fire their impression
                                    // tracking URL, after the SHOW post.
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
                // The redraw lets the adapter rebind and reach the new listener for this slot.
                adapterModel.getFeedsAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleInsertAD(final ADModel model, final ADRequestConfig config) {

    }
}
