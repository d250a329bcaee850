/*
 * Places topic-detail ads in three spots: an inline row in a feed list, a header container and a
 * bottom container. Each spot posts a SHOW statistic through the ADController singleton.
 * handleItemAD files the model in the adapter's tree map at ordinal - 1 and registers a
 * FeedsAdapter listener that builds that row's view and reports SHOW once, then asks the adapter
 * to redraw. handleHeaderAD and handleBottomAD clear their container from the request config, add
 * a view chosen by model.position, copy forum and topic ids from the config and report at once.
 * filterAD picks the model with the highest id from a candidate list.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.quavolix.adsdk.view.TopicDetailBottomView;
import com.quavolix.adsdk.view.TopicDetailHeaderDownloadView;
import com.quavolix.adsdk.view.TopicDetailHeaderTextView;
import com.quavolix.adsdk.view.TopicDetailItemADView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TopicDetailADManager extends BaseManager {
    private static final String TAG = "TopicDetailADManager";
    private ADGlobalConfig adGlobalConfig;
    Context mContext;
    /**
     * Cleared at the start of every handleItemAD call and set by whichever registered item
     * listener posts SHOW, so it is shared by all item ads of this manager.
     */
    boolean bShowed = false;

    public TopicDetailADManager(Context context, ADGlobalConfig config) {
        super(context);
        this.mContext = context;

        this.adGlobalConfig = config;
    }

    public void handleItemAD(final ADModel model, final ADRequestConfig config, final AdapterModel adapterModel) {
        try {
            if (adapterModel == null || adapterModel.getFeedsAdapter() == null || adapterModel.getTreeMap() == null) {
                return;
            }
            // Ordinals are 1-based row positions, so the slot used below is ordinal - 1. For
            // example, ordinal 3 goes to key and index 2. Ordinal 0 would map to -1, so it is
            // dropped before anything is stored.
            if(model.ordinal.intValue() == 0) {
                return;
            }
            // Resetting here lets a newly handled item ad report SHOW again. Each listener below
            // also keeps its own flag, so one item ad's SHOW does not suppress another's.
            bShowed = false;
            // A one-element array lets the anonymous listener change this per-call flag, because
            // captured locals must be effectively final.
            final boolean[] itemShowed = {false};
            adapterModel.getTreeMap().put(model.ordinal - 1, model);

            adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                @Override
                public View createADView(FeedsAdapter adapter, int index, Object... objects) {
                    View v = null;
                    try {
                        // The listener only answers for this ad's row. For any other index it
                        // returns null.
                        if (index == model.ordinal - 1) {
                            if(config.getAd_id() == AD_ID.TOPIC_DETAIL.value()) {
                                TopicDetailItemADView view = new TopicDetailItemADView(mContext, config, model.image_style);
                                view.fillViewByMyAD(index, adapterModel.getFeedsAdapter(), model);
                                v = view.getView();
                            } else {
                                // An ad id other than TOPIC_DETAIL still gets an empty View for
                                // its row instead of null.
                                v = new View(mContext);
                            }
                        }
                        return v;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void showADView(View view, int index, Object o) {
                    try {
                        if (index == model.ordinal - 1) {
                            // showADView can fire on every rebind of the row, but SHOW is posted
                            // at most once for this item ad.
                            if(!itemShowed[0]) {
                                // Forum and topic ids are taken from the request config only when
                                // the model has no positive value of its own.
                                if(model.getForum_id() <= 0){
                                    model.setForum_id(config.getForum_id());
                                }
                                if(model.getTopic_id() <= 0){
                                    model.setTopic_id(config.getTopic_id());
                                }
                                ADController.getInstance().postStatics(model, ACTION.SHOW);
                                itemShowed[0] = true;
                                bShowed = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The redraw makes the list rebind, which is what calls createADView and showADView
            // for the new row.
            adapterModel.getFeedsAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleHeaderAD(ADModel model, ADRequestConfig config) {
        try {
            // Clearing first makes a repeated call replace the header ad instead of stacking a
            // second view.
            config.getRlTopicDetailHeaderAD().removeAllViews();
            // The position picks the text or the download layout. Any other position leaves the
            // container empty, but SHOW is still posted below.
            if (model.position == AD_ID.TOPIC_DETAIL_HEADER.value()) {
                TopicDetailHeaderTextView TopicDetailHeaderTextView = new TopicDetailHeaderTextView(mContext, config);
                TopicDetailHeaderTextView.show(model);
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                // A 10 dp top margin is converted to pixels for the current screen density.
                mParams.topMargin = DeviceUtils.dip2px(mContext, 10.0F);
                config.getRlTopicDetailHeaderAD().addView(TopicDetailHeaderTextView.getView(), mParams);
            } else if (model.position == AD_ID.TOPIC_DETAIL_DOWNLOAD.value()) {
                TopicDetailHeaderDownloadView mView = new TopicDetailHeaderDownloadView(mContext, config);
                mView.show(model);
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                mParams.topMargin = DeviceUtils.dip2px(mContext, 10.0F);
                config.getRlTopicDetailHeaderAD().addView(mView.getView(), mParams);
            }
            // Unlike the item path, the config's ids always overwrite the model's ids here.
            model.forum_id = config.getForum_id();
            model.topic_id = config.getTopic_id();
            ADController.getInstance().postStatics(model, ACTION.SHOW);
            // Models from the "liebao" source also fire their impression tracking URL. A null
            // source throws here, and the catch swallows it after SHOW has already been posted.
            if(model.source.equals("liebao")){
                ADController.getInstance().callTrackUrl(model.impr_tracking_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBottomAD(ADModel model, ADRequestConfig config) {
        try {
            // Cleared for the same reason as the header container, so only one bottom ad is shown.
            config.getRlTopicDetailBottomAD().removeAllViews();
            if (model.position == AD_ID.TOPIC_DETAIL_BOTTOM.value()) {
                TopicDetailBottomView mBottomView = new TopicDetailBottomView(mContext, config);
                mBottomView.show(model);
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                // The bottom view is centred vertically like the header, but it has no top margin.
                config.getRlTopicDetailBottomAD().addView(mBottomView.getView(), mParams);
            }
            model.forum_id = config.getForum_id();
            model.topic_id = config.getTopic_id();
            ADController.getInstance().postStatics(model, ACTION.SHOW);
            if(model.source.equals("liebao")){
                ADController.getInstance().callTrackUrl(model.impr_tracking_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ADModel filterAD(List<ADModel> modeList) {
        ADModel topAd = null;
        try {
            // The caller's list is sorted in place, in descending natural order of id, so the
            // list's order changes after this call.
            Collections.sort(modeList, new Comparator<Object>() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    ADModel o1 = (ADModel) obj1;
                    ADModel o2 = (ADModel) obj2;
                    return o2.id.compareTo(o1.id);
                }
            });
            // The first element after sorting has the largest id. A null or empty list throws, the
            // exception is caught, and null is returned.
            topAd = modeList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topAd;
    }

}
