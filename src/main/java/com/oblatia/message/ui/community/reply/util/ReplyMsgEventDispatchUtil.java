/*
 * Keeps one process-wide list of OnReplyMsgListener objects and forwards reply-message and topic
 * events to each of them, in the order they were added, on the calling thread. The list is a plain
 * ArrayList with no locking. Adding or removing a listener while a notify loop runs, including
 * from inside a callback, makes the for-each throw ConcurrentModificationException.
 */
package com.oblatia.message.ui.community.reply.util;

import java.util.ArrayList;

public class ReplyMsgEventDispatchUtil {

    private static volatile ReplyMsgEventDispatchUtil instance;

    private ArrayList<OnReplyMsgListener> listeners = new ArrayList<OnReplyMsgListener>();

    private ReplyMsgEventDispatchUtil() {

    }

    public static ReplyMsgEventDispatchUtil getInstance() {
        if (instance == null) {
            synchronized (ReplyMsgEventDispatchUtil.class) {
                if (instance == null) {
                    instance = new ReplyMsgEventDispatchUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored but duplicates are kept, so a listener added twice is called twice per
     * event. removeListener drops one occurrence per call.
     */
    public void addListener(OnReplyMsgListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnReplyMsgListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void notifyReplyMsgRead(int topicid) {
        for (OnReplyMsgListener listener : listeners) {
            listener.onReplyMsgRead(topicid);
        }
    }

    public void notifyReplyMsgRemove(int reviewId) {
        for (OnReplyMsgListener listener : listeners) {
            listener.onReplyMsgRemove(reviewId);
        }
    }

    /**
     * The argument order changes on the way: type is first here but third in onReplyMsgUpdate,
     * after commentId and content.
     */
    public void notifyReplyMsgUpdate(int type, int commentId, String content, String uri) {
        for (OnReplyMsgListener listener : listeners) {
            listener.onReplyMsgUpdate(commentId, content, type, uri);
        }
    }

    public void notifyPostTopicComment(boolean hasPic) {
        for (OnReplyMsgListener listener : listeners) {
            listener.onPostTopicCommentEvent(hasPic);
        }
    }

    public void notifyPostTopicCommentDelete(int reivewid) {
        for (OnReplyMsgListener listener : listeners) {
            listener.onPostTopicCommentDeleteEvent(reivewid);
        }
    }

    public void notifyPostTopicDeleted(int topicId) {
        for (OnReplyMsgListener listener : listeners) {
            listener.onPostTopicDeletedEvent(topicId);
        }
    }

    public interface OnReplyMsgListener {
        public void onReplyMsgRead(int topicid);

        public void onReplyMsgRemove(int reviewId);

        public void onReplyMsgUpdate(int commentId, String content, int type, String uri);

        public void onPostTopicCommentEvent(boolean hasPic);

        public void onPostTopicCommentDeleteEvent(int reivewid);

        public void onPostTopicDeletedEvent(int topicId);
    }
}
