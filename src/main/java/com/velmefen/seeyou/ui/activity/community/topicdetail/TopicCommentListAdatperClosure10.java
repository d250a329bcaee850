/*
 * Click handler for a comment's reply control. It asks the community controller whether the user
 * is logged in and has a nickname, passing a login prompt string resource and a literal nickname
 * prompt. Only when that check passes is the captured comment and its list position forwarded to
 * the adapter's reply listener.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;

class TopicCommentListAdatperClosure10 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;
    final int position;

    TopicCommentListAdatperClosure10(TopicCommentListAdatper adatper, TopicCommentModel topicModel, int i) {
        this.adapter = adatper;
        this.model = topicModel;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The check always runs first, so any login or nickname prompt still happens when no
        // listener is set. The && skips the listener when the check returns false.
        if (CommunityController.getInstance().checkLoginAndNickname(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.login_if_youwant_something), "设置昵称后才能发表回复哦~") && this.adapter.replyListener != null) {
            this.adapter.replyListener.onReply(this.model, this.position);
        }
    }
}
