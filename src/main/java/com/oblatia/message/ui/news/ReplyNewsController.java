/*
 * Runs reply-message work for one news item away from the caller's thread and reports results
 * through EventBus. Each public data method wraps a ReplyNewsTableUtil call in a task handed to
 * submitLocalTask, so callers return at once. Results come back as ReplyNewsDetailsEvent or
 * ReplyNewsDeleteEvent. A load with shouldOpen set also keeps the MessageController entry for that
 * news item in step with the table: the entry is deleted when no rows remain, or refreshed from
 * the first row otherwise. Deleting a review or sub-reply reloads with shouldOpen set only when a
 * row was actually removed, and person-page jumps go straight to the IMsgModuleOperateStub built
 * by ProtocolInterpreter.
 */
package com.oblatia.message.ui.news;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.db.ReplyNewsTableUtil;
import com.oblatia.message.event.ReplyNewsDeleteEvent;
import com.oblatia.message.event.ReplyNewsDetailsEvent;
import com.oblatia.message.summer.IMsgModuleOperateStub;
import com.oblatia.period.base.controller.SeeyouController;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 回复我的消息Controller
 */
public class ReplyNewsController extends SeeyouController {

    private static final String TAG = "ReplyNewsController";

    /**
     * Holder idiom: the JVM creates the single instance when Holder is first touched, which is the
     * first getInstance call, and class-initialisation locking keeps it from being built twice.
     */
    private static class Holder {
        static ReplyNewsController instance = new ReplyNewsController();
    }

    public static ReplyNewsController getInstance() {
        return Holder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private ReplyNewsController() {
    }

    private ReplyNewsTableUtil replyNewsTableUtil = ReplyNewsTableUtil.getInstance();

    /**
     * 添加新回复的消息
     *
     * @param jsonString
     */
    public void addReplyNews(final String jsonString) {
        // Each task name joins TAG, the current time in milliseconds and an action label; the JSON
        // string is passed to the table helper without being parsed here.
        submitLocalTask(TAG + System.currentTimeMillis() + "insertReplyNews",new Runnable() {
            @Override
            public void run() {
                replyNewsTableUtil.insertReplyNews(jsonString);
            }
        });
    }

    /**
     * 加载关于某条新闻的回复
     *
     * @param newsId
     */
    public void loadReplyNews(final int newsId, final boolean shouldOpen) {
        submitLocalTask(TAG + System.currentTimeMillis() + "selectDatas", new Runnable() {
            @Override
            public void run() {
                // Runs inside the task, not on the caller's thread; the event is posted even when
                // the list is empty, so listeners can show an empty state.
                List<ReplyNewsDetailsDo> datas = ReplyNewsTableUtil.getInstance().selectDatas(newsId);
                ReplyNewsDetailsEvent event = new ReplyNewsDetailsEvent();
                event.list = datas;
                event.shouldOpen = shouldOpen;
                EventBus.getDefault().post(event);
                // Only the shouldOpen path touches the message list: an empty result removes the
                // entry for newsId, otherwise the first row's news_id and stored message string
                // refresh it.
                if (shouldOpen) {
                    if (datas.isEmpty()) {
                        MessageController.getInstance().deleteReplyNewsMessage(newsId);
                    } else {
                        ReplyNewsDetailsDo rndd = datas.get(0);
                        MessageController.getInstance().updateReplyNewsMessage(rndd.getNews_id(), rndd.getJsonStringBase64());
                    }
                }
            }
        });
    }

    /**
     * 将所有数据标记为已读
     *
     * @param datas
     */
    public void markListRead(final List<ReplyNewsDetailsDo> datas) {
        submitLocalTask(TAG + System.currentTimeMillis() + "updateIsRead_s", new Runnable() {
            @Override
            public void run() {
                replyNewsTableUtil.updateIsRead(datas);
            }
        });
    }

    /**
     * 将sn标记为已读
     *
     * @param sn
     */
    public void markReadWithSn(final String sn) {
        submitLocalTask(TAG + System.currentTimeMillis() + "updateIsReadWithSN", new Runnable() {
            @Override
            public void run() {
                replyNewsTableUtil.updateIsRead(sn);
            }
        });
    }

    /**
     * 删除新闻
     *
     * @param newsId
     * @param notify 是否通知
     */
    public void deleteNews(final int newsId, final boolean notify) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteData", new Runnable() {
            @Override
            public void run() {
                // The row delete comes first, so by the time listeners get ReplyNewsDeleteEvent
                // the table no longer holds this news item; with notify false only the table
                // changes.
                replyNewsTableUtil.deleteData(newsId);
                if (notify) {
                    MessageController.getInstance().deleteReplyNewsMessage(newsId);
                    EventBus.getDefault().post(new ReplyNewsDeleteEvent());
                }
            }
        });
    }

    /**
     * 删除子回复
     *
     * @param newsId
     * @param subReviewId
     */
    public void deleteSubReply(final int newsId, final int subReviewId) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteSub", new Runnable() {
            @Override
            public void run() {
                // A count of 0 means nothing matched, so no reload and no message update happen;
                // otherwise the reload passes shouldOpen true, so a thread that is now empty also
                // loses its message entry.
                int row = replyNewsTableUtil.deleteSub(newsId, subReviewId);
                if (row > 0) {
                    loadReplyNews(newsId, true);
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param newsId
     * @param reviewId
     */
    public void deleteReview(final int newsId, final int reviewId) {
        submitLocalTask(TAG + System.currentTimeMillis() + "deleteReview", new Runnable() {
            @Override
            public void run() {
                // Same rule as deleteSubReply: reload only when at least one row went away.
                int rows = replyNewsTableUtil.deleteReview(newsId, reviewId);
                if (rows > 0) {
                    loadReplyNews(newsId, true);
                }
            }
        });
    }

    /**
     * 打开个人主页
     *
     * @param context
     * @param user_id
     * @param i
     * @param from
     */
    public void openPersonPage(Context context, int user_id, int i, String from) {
        // Passes a null follow listener.
        openPersonPageWithListener(context, user_id, i, from, null);
    }

    /**
     * 打开个人主页，带followListener的
     *
     * @param context
     * @param user_id
     * @param i
     * @param from
     * @param listener
     */
    public void openPersonPageWithListener(Context context, int user_id, int i, String from, OnFollowListener listener) {
        // Not wrapped in a task: the jump runs on the calling thread with the given context.
        ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class).jumpToPersonActivity(context, user_id, i, from, listener);
    }

}
