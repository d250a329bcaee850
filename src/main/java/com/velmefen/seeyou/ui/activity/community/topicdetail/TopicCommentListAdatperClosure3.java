/*
 * Click handler for an ad shown in the comment list; it does nothing unless the row carries an ad
 * model. It logs an analytics event, stamps the ad with the adapter's forum and topic ids, and
 * reports a click to the ad controller. It then either opens the ad banner or starts an apk
 * download, depending on the ad's download URL.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

class TopicCommentListAdatperClosure3 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;

    TopicCommentListAdatperClosure3(TopicCommentListAdatper adatper, TopicCommentModel topicModel) {
        this.adapter = adatper;
        this.model = topicModel;
    }

    @Override
    public void onClick(View v) {
        if (this.model.adModel != null) {
            MobclickAgent.onEvent(this.adapter.activity.getApplicationContext(), "qzxq-xzyy");
            // Stamped before postStatics so the click report carries the current forum and topic.
            this.model.adModel.forum_id = this.adapter.forumId;
            this.model.adModel.topic_id = this.adapter.topicId;
            ADController.getInstance().postStatics(this.model.adModel, ACTION.CLICK);
            // Ads whose source is "liebao" also have their click tracking URL called. The
            // comparison calls equals on source, so source has to be non-null here.
            if (this.model.adModel.source.equals("liebao")) {
                ADController.getInstance().callTrackUrl(this.model.adModel.click_tracking_url);
            }
            // Direct apk links start a download, everything else opens the ad banner
            if (StringUtils.isNull(this.model.adModel.download_url) || !this.model.adModel.download_url.startsWith("http") || !this.model.adModel.download_url.contains(".apk")) {
                this.adapter.openAdBanner(this.model);
            } else {
                this.adapter.startAdDownload(this.model.adModel);
            }
        }
    }
}
