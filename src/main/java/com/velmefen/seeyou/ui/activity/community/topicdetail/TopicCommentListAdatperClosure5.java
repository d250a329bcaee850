/*
 * Click handler for an ad-backed comment row that records the click and opens the ad. It stamps
 * the ad with the adapter's forum and topic ids, reports the click to the ad controller, and calls
 * the click tracking URL for one source. It then opens the banner through the adapter and posts an
 * app statistics event whose code depends on the position captured at bind time.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.umeng.analytics.MobclickAgent;

class TopicCommentListAdatperClosure5 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;
    final int position;

    TopicCommentListAdatperClosure5(TopicCommentListAdatper adatper, TopicCommentModel topicModel, int i) {
        this.adapter = adatper;
        this.model = topicModel;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.model.adModel != null) {
            // Stamped before postStatics so the click report carries the current forum and topic.
            this.model.adModel.forum_id = this.adapter.forumId;
            this.model.adModel.topic_id = this.adapter.topicId;
            ADController.getInstance().postStatics(this.model.adModel, ACTION.CLICK);
            // The source is compared with equals, so it must be non-null for any ad reaching this
            // handler.
            if (this.model.adModel.source.equals("liebao")) {
                ADController.getInstance().callTrackUrl(this.model.adModel.click_tracking_url);
            }
            // The returned banner model supplies the type, id and attribute fields of the
            // statistics event. For positions 1 to 4, openAdBanner must therefore return a
            // non-null model.
            CommunityBannerModel model = this.adapter.openAdBanner(this.model);
            // The page code is set before the position switch, so it is applied even when no event
            // is posted.
            AppStatisticsController.getInstance().setPageCode("002");
            // Position picks the event code: 1 posts "009000" plus an analytics event, 2 posts
            // "006000", 3 posts "008000" and 4 posts "007000". Any other position posts nothing,
            // so position 3, for example, posts "008000".
            if (this.position == 2) {
                AppStatisticsController.getInstance().postStatistics(this.adapter.activity.getApplicationContext(), model.type, "006000", 0, model.id, model.attr_text, model.attr_id);
            } else if (this.position == 4) {
                AppStatisticsController.getInstance().postStatistics(this.adapter.activity.getApplicationContext(), model.type, "007000", 0, model.id, model.attr_text, model.attr_id);
            } else if (this.position == 1) {
                // Position 1 alone also logs the same analytics event id used by the other ad
                // click handler.
                MobclickAgent.onEvent(this.adapter.activity.getApplicationContext(), "qzxq-xzyy");
                AppStatisticsController.getInstance().postStatistics(this.adapter.activity.getApplicationContext(), model.type, "009000", 0, model.id, model.attr_text, model.attr_id);
            } else if (this.position == 3) {
                AppStatisticsController.getInstance().postStatistics(this.adapter.activity.getApplicationContext(), model.type, "008000", 0, model.id, model.attr_text, model.attr_id);
            } else if (this.position == 5) {
            } else {
                if (this.position == 6) {
                } else if (this.position == 7) {
                }
            }
        }
    }
}
