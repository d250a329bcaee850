/*
 * TopicDetailActivity subclass with two ways to open a topic detail screen. startTopicDetail
 * stores a listener in a static field and launches the activity directly, while newIntent only
 * builds the intent for the caller to start. Both put the topic id as an int, the forum id under
 * "block_id" and the new-task flag.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.content.Intent;

import com.oblatia.sdk.core.StringUtils;

public class TopicDetailNewActivity extends TopicDetailActivity {
    /**
     * Static, so every instance shares it and each startTopicDetail call replaces it; newIntent
     * leaves it unchanged.
     */
    static TopicDetailActivity.onTopicListener topicListener;

    public static void startTopicDetail(Context context, String topic_id, int forum_id, boolean formBlock, TopicDetailActivity.onTopicListener onTopicListener) {
        TopicDetailNewActivity.topicListener = onTopicListener;
        Intent mainIntent = new Intent();
        // The topic id arrives as a string and is stored as an int extra via StringUtils.toInt.
        mainIntent.putExtra("topic_id", StringUtils.toInt(topic_id));
        mainIntent.putExtra("block_id", forum_id);
        mainIntent.putExtra("from_block", formBlock);
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setClass(context, TopicDetailNewActivity.class);
        context.startActivity(mainIntent);
    }

    public static Intent newIntent(Context context, String topic_id, int forum_id, boolean isAppBg) {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("topic_id", StringUtils.toInt(topic_id));
        mainIntent.putExtra("block_id", forum_id);
        // In place of the from_block extra set by startTopicDetail, this intent carries is_app_bg.
        mainIntent.putExtra("is_app_bg", isAppBg);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setClass(context, TopicDetailNewActivity.class);
        return mainIntent;
    }
}
