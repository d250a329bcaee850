/*
 * Praise click handler for a comment. It starts at most one praise request at a time, guarded by
 * the adapter's shared isPraising flag. The topic id, comment id, model and view holder are passed
 * to praiseComment on a new TopicDetailController built from the application context.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.umeng.analytics.MobclickAgent;

class TopicCommentListAdatperClosure13 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentListAdatper.ViewHolder holder;
    final TopicCommentModel model;

    TopicCommentListAdatperClosure13(TopicCommentListAdatper adatper, TopicCommentModel topicModel, TopicCommentListAdatper.ViewHolder viewHolder) {
        this.adapter = adatper;
        this.model = topicModel;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Ignores comments already praised (has_praise not 0) and taps that arrive while another
        // praise is still marked in flight.
        if (this.model.has_praise == 0 && !this.adapter.isPraising) {
            // Set before the request so repeated taps are dropped. This handler never clears it,
            // so every further praise tap in the adapter is ignored until something resets the
            // flag.
            this.adapter.isPraising = true;
            MobclickAgent.onEvent(this.adapter.activity.getApplicationContext(), "qzxq-dz");
            new TopicDetailController(this.adapter.activity.getApplicationContext()).praiseComment(this.model.topic_id, this.model.id, this.model, this.holder);
        }
    }
}
