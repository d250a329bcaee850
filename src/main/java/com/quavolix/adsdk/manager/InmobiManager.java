/*
 * Loads an InMobi native strand ad for a feed request and places it at the slot given by the
 * model's ordinal. The constructor starts the InMobi SDK, and request then builds a strand for the
 * slot chosen by getSlot and loads it. Load success and load failure both post an SDK_GET
 * statistic through reportToServer. On success, the strand object itself goes into the tree map
 * under ordinal - 1, and a view listener wraps it for the feed. The strand's impression and click
 * callbacks post SHOW and CLICK statistics.
 */
package com.quavolix.adsdk.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNativeStrand;
import com.inmobi.sdk.InMobiSdk;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.quavolix.adsdk.model.AdsModel;
import com.quavolix.adsdk.view.InmobiView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InmobiManager extends BaseManager {
    private static final String TAG = "InmobiManager";
    /**
     * Account id handed to InMobiSdk.init.
     */
    private static final String ACCOUNT_ID = "12345678901234567890123456789012";

    private ADGlobalConfig mADGlobalConfig;
    Activity mContext;

    public InmobiManager(Activity context, ADGlobalConfig cMPlatConfig) {
        super(context);
        this.mADGlobalConfig = cMPlatConfig;
        this.mContext = context;

        // Called from the constructor so the SDK is set up before any request on this manager.
        init();
    }


    private void init() {
        try {
            InMobiSdk.init(mContext, ACCOUNT_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call creates its own strand and listener, so the show-once flag is per request. Results
     * arrive through the listener callbacks after load.
     */
    public void request(final ADModel model, final ADRequestConfig config, final AdapterModel adapterModel) {
        new InMobiNativeStrand(mContext, getSlot(config), new InMobiNativeStrand.NativeStrandAdListener() {
            // Reset to false on each successful load and set by onAdImpressed, so a SHOW is posted
            // at most once per load.
            boolean bShowed = false;// 标识只展示一次

            @Override
            public void onAdLoadSucceeded(InMobiNativeStrand nativeStrand) {
                // Reported before the null check, so even a null strand posts SDK_GET, with an
                // empty ads list.
                reportToServer(model, config, nativeStrand);
                LogUtils.d(TAG, "-->获取到广告 onAdImpressed ");
                if (nativeStrand == null) {
                    LogUtils.d(TAG, "-->获取成功,但是没有广告");
                } else {
                    // If the adapter, its feeds adapter or its tree map is missing, the loaded
                    // strand is reported but never placed.
                    if (adapterModel != null && adapterModel.getFeedsAdapter() != null && adapterModel.getTreeMap() != null) {
                        if (model.ordinal != 0) {
                            bShowed = false;
                            // Unlike the own-ad managers, the map value here is the strand, not
                            // the ADModel.
                            adapterModel.getTreeMap().put(model.ordinal - 1, nativeStrand);
                            adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                                @Override
                                public View createADView(FeedsAdapter feedsAdapter, int position, Object... params) {
                                    try {
                                        if (position == model.ordinal - 1) {
                                            View view = null;
                                            // Only topic detail requests get the real strand view.
                                            // Other ad ids get an empty View, so the slot still
                                            // has a view rather than null.
                                            if (config.getAd_id() == AD_ID.TOPIC_DETAIL.value()) {
                                                // params must hold at least three entries, with a
                                                // View at index 1 and a ViewGroup at index 2. A
                                                // shorter array or another type throws, is caught,
                                                // and the method returns null.
                                                InmobiView inmobiView = new InmobiView(mContext, config,
                                                        nativeStrand.getStrandView((View) params[1], (ViewGroup) params[2])// params[1] = contentView ; params[2] = containerBanner
                                                );
                                                view = inmobiView.getView();
                                            }
                                            else {
                                                view = new View(mContext);
                                            }

                                            return view;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                public void showADView(View view, int position, Object data) {
                                    try {
                                        // Impressions for this ad are posted from onAdImpressed
                                        // rather than from this bind callback.
                                        if (position == model.ordinal - 1) {

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            adapterModel.getFeedsAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onAdLoadFailed(InMobiNativeStrand nativeStrand, InMobiAdRequestStatus adRequestStatus) {
                // A null status logs an empty message instead of throwing.
                LogUtils.d(TAG, "-->获取广告失败 onAdLoadFailed :" + (adRequestStatus != null ? adRequestStatus.getMessage() : ""));
                // reportToServer adds its ads entry whenever nativeStrand is non-null, so a
                // failure callback that passes a strand is reported with one entry.
                reportToServer(model, config, nativeStrand);
            }

            @Override
            public void onAdImpressed(InMobiNativeStrand nativeStrand) {
                LogUtils.d(TAG, "-->广告被展示了 onAdImpressed ");
                try {
                    if (!bShowed) {
                        // Fills a new ADModel built from model, and assigns nothing on model
                        // itself, before posting SHOW.
                        ADModel newModel = new ADModel(model);
                        if (newModel.getForum_id() <= 0) {
                            newModel.setForum_id(config.getForum_id());
                        }
                        if (newModel.getTopic_id() <= 0) {
                            newModel.setTopic_id(config.getTopic_id());
                        }
                        newModel.source = "inmobi";
                        newModel.title = model.getTitle();
                        newModel.image = model.getImage();
                        // Source "inmobi" and id "0" mark the statistic as an SDK-served ad rather
                        // than a platform ad.
                        newModel.id = "0";
                        newModel.price = model.price;
                        ADController.getInstance().postStatics(newModel, ACTION.SHOW);
                        bShowed = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(InMobiNativeStrand nativeStrand) {
                LogUtils.d(TAG, "-->广告被点击了 onAdImpressed ");
                // Clicks use the original model without the "inmobi" tagging and are posted on
                // every click, with no once flag.
                ADController.getInstance().postStatics(model, ACTION.CLICK);
            }
        }).load();
    }


    /**
     * 上报服务端sdk拉取是否成功
     */
    final void reportToServer(ADModel model, ADRequestConfig config, InMobiNativeStrand nativeStrand) {
        try {
            // The list stays empty when there is no strand. Otherwise it holds one entry with ad
            // id "0", the model's ordinal, its position as pos_id, and is_sdk set to 1.
            List<AdsModel> adsModels = new ArrayList();
            if (nativeStrand != null) {
                AdsModel adsModel = new AdsModel();
                adsModel.ad_id = "0";
                adsModel.ordinal = model.ordinal;
                adsModel.pos_id = model.position;
                adsModel.is_sdk = 1;
                adsModels.add(adsModel);
            }
            // Forum and topic ids of 0 or below are filled from the request config on this new
            // model, as onAdImpressed does.
            ADModel newModel = new ADModel(model);
            newModel.setAds(adsModels);
            newModel.setSource("inmobi");
            if (newModel.getForum_id() <= 0) {
                newModel.setForum_id(config.getForum_id());
            }
            if (newModel.getTopic_id() <= 0) {
                newModel.setTopic_id(config.getTopic_id());
            }
            ADController.getInstance().postSDKStatics(newModel, ACTION.SDK_GET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A slot is chosen only when the platform app id converts to 1 or less. Then community home
     * gets one slot, and topic detail gets a slot picked by night skin mode.
     */
    private long getSlot(ADRequestConfig config) {
        if (StringUtils.toInt(mADGlobalConfig.getPlatFormAppId()) <= 1) {
            if (config.getAd_id() == AD_ID.COMUNITY_HOME.value()) {
                return Long.valueOf("1460120675397");
            } else if (config.getAd_id() == AD_ID.TOPIC_DETAIL.value()) {
                return config.isNightSkinMode() ? Long.valueOf("1461007982963") : Long.valueOf("1461448089419");

            }
        }
        // Any other app id or ad id gives slot 0.
        return 0;
    }
}
