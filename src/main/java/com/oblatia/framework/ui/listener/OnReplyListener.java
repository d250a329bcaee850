package com.oblatia.framework.ui.listener;

import com.velmefen.seeyou.ui.activity.community.model.TopicReplyResult;

/**
 * Told whether a reply may be written, and how sending it went.
 */
public interface OnReplyListener {
    default void onResult(boolean allowed) {
    }

    default void onReplySuccess(TopicReplyResult result) {
    }

    default void onReplyFailed(String error, int status) {
    }
}
