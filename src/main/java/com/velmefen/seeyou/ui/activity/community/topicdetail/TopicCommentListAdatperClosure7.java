/*
 * Close handler for an ad-backed comment. It acts only when an ad model is present and
 * has_shut_action equals 1. It drops the model from topicComments, refreshes the adapter and
 * reports the close through the ad controller.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.quavolix.adsdk.ADController;

class TopicCommentListAdatperClosure7 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;

    TopicCommentListAdatperClosure7(TopicCommentListAdatper adatper, TopicCommentModel topicCommentModel) {
        this.adapter = adatper;
        this.model = topicCommentModel;
    }

    @Override
    public void onClick(View v) {
        if (this.model.adModel != null && this.model.adModel.has_shut_action == 1) {
            this.adapter.topicComments.remove(this.model);
            // Without this refresh the removed ad row would stay on screen until the next data
            // change.
            this.adapter.notifyDataSetChanged();
            ADController.getInstance().closeAD(this.model.adModel);
        }
    }
}
