/*
 * Builds the text-only ad at the top of a post detail page. Construction inflates the layout,
 * finds the container and text view and applies skin resources. show puts the model's content, not
 * its title, into the text view and makes the whole container clickable. A click forwards the
 * model to the config's header listener, then posts click statistics, calls the tracking URL for
 * one source, and sends app statistics with its own code.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.app.common.skin.SkinEngine;

/**
 * 帖子详情 - 头部纯文字广告接口封装
 */

public class TopicDetailHeaderTextView extends BaseView{

    private View mView;
    private ViewGroup adContainer;//帖子广告layout
    private TextView tvAdTitle;//帖子广告标题

    /**
     * Left package-private, unlike the view fields above, and set only in the constructor.
     */
    Context mContext;
    ADRequestConfig mADRequestConfig;

    /**
     * The config's inflater is used when present, and the default inflater of the context
     * otherwise.
     */
    public TopicDetailHeaderTextView(Context context,ADRequestConfig adRequestConfig) {
        this.mContext = context;
        this.mADRequestConfig = adRequestConfig;
        if (adRequestConfig.getLayoutInflater() == null)
            mView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_topic_detail_header_txt, null);
        else
            mView = adRequestConfig.getLayoutInflater().inflate(R.layout.ad_topic_detail_header_txt, null);
        adContainer = (ViewGroup)mView. findViewById(R.id.rl_ad_container);
        tvAdTitle = (TextView)mView.findViewById(R.id.tvAdTitle);
        updateUI();
    }

    @Override
    protected void updateUI() {
        try {
            SkinEngine.getInstance().setViewBackground(mContext, adContainer, R.drawable.apk_all_white_selector);
            // The title uses colour_a, while the other ad views use the black colours for their
            // text.
            SkinEngine.getInstance().setViewTextColor(mContext, tvAdTitle, R.color.colour_a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.updateUI();
    }

    public View getView(){
        return mView;
    }

    public void show(final ADModel model){
        try {
            // Displays model.content; a null model throws here, the exception is caught and
            // printed, and the listener is never set.
            tvAdTitle.setText(model.content);
            adContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // A null model makes the click do nothing; the host listener runs before
                        // any statistics are sent.
                        if (model != null) {
                            if (mADRequestConfig.getTopicDetailHeaderADClickLister() != null){
                                mADRequestConfig.getTopicDetailHeaderADClickLister().onClick(model);
                            }

                            ADController.getInstance().postStatics(model, ACTION.CLICK);

                            if (model.source.equals("liebao")) {
                                ADController.getInstance().callTrackUrl(model.click_tracking_url);
                            }
                            //统计
                            EcoStatisticsManager.getInstance().prepareModel("002");
                            // Sends code "006000", where the download ad sends "009000"; no
                            // MobclickAgent event is sent for this text ad.
                            AppStatisticsController.getInstance().sendStatisticsToServer(mContext.getApplicationContext(), model.type, "006000", 0, model.id, model.attr_text, model.attr_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
