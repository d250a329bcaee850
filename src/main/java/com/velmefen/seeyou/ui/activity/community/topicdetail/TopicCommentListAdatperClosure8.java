/*
 * Click handler that opens a comment publisher's profile. It does nothing for deleted comments;
 * otherwise it logs an analytics event. It then navigates to the person page for a positive
 * publisher id, or, for a non-positive id, shows an unknown-publisher toast only when the platform
 * app id is "1".
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class TopicCommentListAdatperClosure8 implements View.OnClickListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentModel model;

    TopicCommentListAdatperClosure8(TopicCommentListAdatper adatper, TopicCommentModel topicModel) {
        this.adapter = adatper;
        this.model = topicModel;
    }

    @Override
    public void onClick(View v) {
        if (!this.model.is_deleted) {
            MobclickAgent.onEvent(this.adapter.activity.getApplicationContext(), "htxq-grzl");
            // The publisher id is a string converted with toInt. An id of "0" or any negative
            // value is treated as having no known publisher.
            if (StringUtils.toInt(this.model.publisher.id) <= 0) {
                // For any other platform app id, a tap on an unknown publisher does nothing at
                // all.
                if ("1".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
                    ToastUtils.show(this.adapter.activity, R.string.unknown_publisher);
                }
            } else {
                // The id is parsed again here, so a publisher.id of "42" opens person 42 through
                // the community event dispatcher.
                CommunityEventDispatcher.getInstance().jumpToPersonActivity(this.adapter.activity.getApplicationContext(), StringUtils.toInt(this.model.publisher.id), 1, null);
            }
        }
    }
}
