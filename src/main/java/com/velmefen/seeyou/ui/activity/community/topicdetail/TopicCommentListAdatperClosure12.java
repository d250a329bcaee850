/*
 * Long-click handler for a comment row. When the user passes the community login check and the
 * adapter has a callback listener, it reports the captured row position through onItemLongClick.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;

class TopicCommentListAdatperClosure12 implements View.OnLongClickListener {
    final TopicCommentListAdatper adapter;
    final int position;

    TopicCommentListAdatperClosure12(TopicCommentListAdatper adatper, int i) {
        this.adapter = adatper;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View v) {
        if (CommunityController.getInstance().checkLogin(this.adapter.activity.getApplicationContext()) && this.adapter.callbackListener != null) {
            this.adapter.callbackListener.onItemLongClick(this.position);
        }
        // Returns true even when the check fails, so the long press is always consumed and no
        // ordinary click follows it.
        return true;
    }
}
