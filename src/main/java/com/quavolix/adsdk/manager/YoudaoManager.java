/*
 * Fetches a native ad from the Youdao SDK for the slot that matches the request's ad id. On a
 * successful load it files the response in the feed adapter's tree map at ordinal - 1. It then
 * registers a listener that builds the row view for that ad id and, when the row is shown, posts
 * SHOW and records the SDK impression. Outcomes are reported through reportToServer as an SDK_GET
 * statistic: a successful load, a load with no adapter to fill, a null response and a failure are
 * all reported, but a load with ordinal 0 returns without a report. request only starts the load;
 * everything else runs in the SDK's listener callbacks.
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
import com.quavolix.adsdk.model.AdsModel;
import com.quavolix.adsdk.view.CommuntyHomeListADItem;
import com.quavolix.adsdk.view.HomeItemADView;
import com.quavolix.adsdk.view.TopicDetailItemADView;
import com.quavolix.adsdk.view.TopicItemADView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import java.util.ArrayList;
import java.util.List;

public class YoudaoManager extends BaseManager{
    private static final String TAG = "YoudaoManager";

    /**
     * These slot ids are returned by getSlotId, one for each of the four ad ids it recognises.
     */
    public static final String HOME_SLOT = "YOUR_YOUDAO_HOME_SLOT_ID";
    public static final String COMMUNITY_HOME_FEEDS_SLOT = "YOUR_YOUDAO_COMMUNITY_HOME_FEEDS_SLOT_ID";
    public static final String COMMUNITY_DETAIL_SLOT = "YOUR_YOUDAO_COMMUNITY_DETAIL_SLOT_ID";
    public static final String COMMUNITY_SLOT = "YOUR_YOUDAO_COMMUNITY_SLOT_ID";


    Context mContext;
    private ADGlobalConfig mADGlobalConfig;

    public YoudaoManager(Context context, ADGlobalConfig mADGlobalConfig) {
        super(context);
        this.mADGlobalConfig = mADGlobalConfig;
        this.mContext = context;
    }

    public void request(final ADModel model, final ADRequestConfig config,  final AdapterModel adapterModel) {
        // The request's ad id picks both the SDK slot here and, later, the row view type in
        // createADView.
        YouDaoNative youDaoNative = new YouDaoNative(mContext, getSlotId(config.getAd_id()), new YouDaoNative.YouDaoNativeListener() {

            @Override
            public void onNativeLoad(final NativeResponse nativeResponse) {
                if (nativeResponse != null) {
                    // With no adapter to insert into, the fetch is still reported. The early
                    // return keeps reportToServer from running a second time at the end of the
                    // method.
                    if (adapterModel == null || adapterModel.getFeedsAdapter() == null || adapterModel.getTreeMap() == null ) {
                        reportToServer(model, config, nativeResponse);
                        return;
                    }
                    LogUtils.d(TAG, "获取到有道广告内容:" + nativeResponse.getTitle());

                    // This return comes before the final reportToServer call, so an ordinal of 0
                    // produces no SDK_GET report.
                    if (model.ordinal.intValue() == 0) {
                        return;
                    }
                    // The map holds the SDK's NativeResponse for this row, not the ADModel.
                    adapterModel.getTreeMap().put(model.ordinal - 1, nativeResponse);
                    adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                        @Override
                        public View createADView(FeedsAdapter adapter, int index, Object... objects) {
                            try {
                                if (index == model.ordinal - 1) {

                                    View v = null;
                                    // Each recognised ad id gets its own row view class, filled
                                    // from the SDK response. The row index and adapter are passed
                                    // along with the model.
                                    if (config.getAd_id() == AD_ID.HOME.value()) {
                                        HomeItemADView homeItem = new HomeItemADView(mContext, config);
                                        v = homeItem.getView();
                                        homeItem.fillViewByYoudao(index, adapterModel.getFeedsAdapter(), nativeResponse, model);
                                    } else if (config.getAd_id() == AD_ID.BLOCK_HOME.value()) {
                                        TopicItemADView item = new TopicItemADView(mContext, config);
                                        v = item.getView();
                                        item.fillViewByYoudao(index, adapterModel.getFeedsAdapter(), nativeResponse, model);
                                    } else if (config.getAd_id() == AD_ID.TOPIC_DETAIL.value()) {
                                        TopicDetailItemADView view = new TopicDetailItemADView(mContext, config, model.image_style);
                                        view.fillViewByYoudao(index, adapterModel.getFeedsAdapter(), nativeResponse,model);
                                        v = view.getView();
                                    } else if (config.getAd_id() == AD_ID.COMUNITY_HOME.value()) {
                                        CommuntyHomeListADItem view = new CommuntyHomeListADItem(mContext, config);
                                        v = view.getView();
                                        view.fillViewByYoudao(index, adapterModel.getFeedsAdapter(), nativeResponse,model);
                                    } else {
                                        // Unrecognised ad ids get an empty View so the row still
                                        // has a view.
                                        v = new View(mContext);
                                    }
                                    return v;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void showADView(View view, int index, Object o) {
                            try {
                                if (index == model.ordinal - 1) {
                                    // Whether to post SHOW is decided from the response's own
                                    // impression state, not from a local flag. Once the SDK has
                                    // recorded, overridden or destroyed the impression, later
                                    // rebinds only log.
                                    if (nativeResponse.getRecordedImpression() || nativeResponse.isOverridingImpressionTracker() || nativeResponse.isDestroyed()) {
                                        LogUtils.d(TAG, "已经统计过了~");
                                    } else {
                                        // The model's id is replaced with the SDK creative id, so
                                        // the SHOW statistic names the served creative.
                                        model.setId(nativeResponse.getCreativeId());
                                        if(model.getForum_id() <= 0){
                                            model.setForum_id(config.getForum_id());
                                        }
                                        if(model.getTopic_id() <= 0){
                                            model.setTopic_id(config.getTopic_id());
                                        }
                                        ADController.getInstance().postStatics(model, ACTION.SHOW);
                                    }
                                    // The impression is handed to the SDK on every bind of this
                                    // row, even when SHOW was skipped. It is passed the feed list
                                    // view, not the row view.
                                    reportImpression(nativeResponse, config.getFeedsListView());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    adapterModel.getFeedsAdapter().notifyDataSetChanged();
                }
                // This line is also reached when nativeResponse is null, which reports an empty
                // ads list.
                reportToServer(model, config, nativeResponse);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                if (nativeErrorCode != null) {
                    LogUtils.d(TAG, "获取到有道广告内容失败:" + nativeErrorCode.toString());
                }
                // A failed load is reported the same way as a null response: the model is sent
                // with no ads.
                reportToServer(model, config, null);
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                LogUtils.d(TAG, "有道 onNativeClick");
            }

            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                LogUtils.d(TAG, "有道 onNativeImpression");
            }
        });

        // The request uses the SDK builder's default parameters.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        youDaoNative.makeRequest(requestParameters);
    }

    /**
     * 上报给服务器
     */
    final void reportToServer(ADModel model, ADRequestConfig config, NativeResponse mNativeResponse) {
        try {
            List<AdsModel> list = new ArrayList<AdsModel>();
            // With no response the list stays empty, so the report carries zero ads. With a
            // response it carries one entry: the creative id, ordinal, position, and is_sdk set to
            // 1.
            if(mNativeResponse != null) {
                AdsModel adModel = new AdsModel();
                adModel.ad_id = mNativeResponse == null?"0":mNativeResponse.getCreativeId();
                adModel.ordinal = model.ordinal;
                adModel.pos_id = model.position;
                adModel.is_sdk = 1;
                list.add(adModel);
            }
            // The ads list and the "youdao" source are set on a new ADModel built from model, not
            // on model itself.
            ADModel mModel = new ADModel(model);
            mModel.setAds(list);
            mModel.setSource("youdao");
            // As in showADView, forum and topic ids come from the config only when the model has
            // no positive value.
            if(mModel.getForum_id() <= 0){
                mModel.setForum_id(config.getForum_id());
            }
            if(mModel.getTopic_id() <= 0){
                mModel.setTopic_id(config.getTopic_id());
            }
            // The report goes through postSDKStatics with SDK_GET, separate from the postStatics
            // SHOW used for display.
            ADController.getInstance().postSDKStatics(mModel, ACTION.SDK_GET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void reportImpression(NativeResponse nativeResponse, View mView) {
        try {
            // 统计展示数
            nativeResponse.recordImpression(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSlotId(int adid){
        // The platform app id is parsed as an int. A slot is looked up only when it is at most 1;
        // otherwise, or for an unmatched ad id, control falls through to the final return.
        if(StringUtils.toInt(mADGlobalConfig.getPlatFormAppId()) <= 1){
            if(adid == AD_ID.HOME.value()){
                return HOME_SLOT;
            } else if (adid == AD_ID.BLOCK_HOME.value()) {
                return COMMUNITY_SLOT;
            }else if (adid ==  AD_ID.TOPIC_DETAIL.value()) {
                return COMMUNITY_DETAIL_SLOT;
            }else if (adid == AD_ID.COMUNITY_HOME.value()) {
                return COMMUNITY_HOME_FEEDS_SLOT;
            }
        }
        return "";
    }
}
