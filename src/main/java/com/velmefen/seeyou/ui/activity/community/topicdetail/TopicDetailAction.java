package com.velmefen.seeyou.ui.activity.community.topicdetail;

import com.velmefen.seeyou.p_community.R;

/**
 * 帖子详情"更多"菜单里的操作：图标、文字与统计事件名
 */
public enum TopicDetailAction {

    FOLLOW(R.drawable.apk_topic_action_follow, R.string.topic_action_follow, "htxq-gz"),
    NOT_FOLLOW(R.drawable.apk_topic_action_followed, R.string.topic_action_not_follow, "htxq-qxgz"),
    COLLECT(R.drawable.apk_topic_action_collect, R.string.topic_action_collect, "htxq-sc"),
    NOT_COLLECT(R.drawable.apk_topic_action_collected, R.string.topic_action_not_collect, "htxq-qxsc"),
    JUMP(R.drawable.apk_topic_action_jump, R.string.topic_action_jump, "htxq-tl"),
    REPORT(R.drawable.apk_topic_action_report, R.string.topic_action_report, "htxq-jb"),
    DELETE_TOPIC(R.drawable.apk_topic_action_delete, R.string.topic_action_delete, "htxq-sc-gl"),
    ALREADY_DELETE_TOPIC(R.drawable.apk_topic_action_deleted, R.string.topic_action_already_delete, ""),
    COPY_TOPIC_URL(R.drawable.apk_topic_action_copy, R.string.topic_action_copy_url, "htxq-fzlj");

    private final int iconId;
    private final int titleId;
    private final String traceString;

    TopicDetailAction(int iconId, int titleId, String traceString) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.traceString = traceString;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** 统计事件名，空时不上报 */
    public String getTraceString() {
        return traceString;
    }
}
