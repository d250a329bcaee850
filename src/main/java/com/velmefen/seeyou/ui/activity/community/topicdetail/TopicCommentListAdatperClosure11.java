/*
 * Reply click handler for a comment row. It gates the reply on the community controller's
 * login-and-nickname check, using the same login string resource and literal nickname prompt. On
 * success it passes the bound comment model and its position to the adapter's replyListener.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;

class TopicCommentListAdatperClosure11 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;
    final int position;

    TopicCommentListAdatperClosure11(TopicCommentListAdatper adatper, TopicCommentModel topicModel, int i) {
        this.adapter = adatper;
        this.model = topicModel;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // checkLoginAndNickname is evaluated before the null test on replyListener. A failed check
        // therefore stops the reply even when a listener exists.
        if (CommunityController.getInstance().checkLoginAndNickname(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.login_if_youwant_something), "设置昵称后才能发表回复哦~") && this.adapter.replyListener != null) {
            this.adapter.replyListener.onReply(this.model, this.position);
        }
    }
}
