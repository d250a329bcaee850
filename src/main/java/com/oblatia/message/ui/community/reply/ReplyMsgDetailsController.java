package com.oblatia.message.ui.community.reply;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.message.MessageController;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDetailsModelTableUtil;
import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 话题回复消息详情：读取（以 ReplyMsgDetailsEvent 送出）、已读、删除，回复前的检查
 */
public class ReplyMsgDetailsController extends VelmefenController {
    private static final ReplyMsgDetailsController INSTANCE = new ReplyMsgDetailsController();

    public static ReplyMsgDetailsController getInstance() {
        return INSTANCE;
    }

    public void loadReplyMsgDetails(final int topicId) {
        submitLocalTask("loadReplyMsgDetails", new Runnable() {
            @Override
            public void run() {
                List<ReplyMsgDetailsModel> list = ReplyMsgDetailsModelTableUtil.getInstance().getModelsByTopic(topicId);
                EventBus.getDefault().post(new ReplyMsgDetailsEvent(list));
            }
        });
    }

    /**
     * 显示过的回复记为已读
     */
    public void saveReplyMsgDetails(final List<ReplyMsgDetailsModel> list) {
        submitLocalTask("saveReplyMsgDetails", new Runnable() {
            @Override
            public void run() {
                ReplyMsgDetailsModelTableUtil.getInstance().markAllRead(list);
            }
        });
    }

    public void deleteReplyMsgDetail(final ReplyMsgDetailsModel model) {
        submitLocalTask("deleteReplyMsgDetail", new Runnable() {
            @Override
            public void run() {
                ReplyMsgDetailsModelTableUtil.getInstance().delete(model);
            }
        });
    }

    public void deleteTopic(final int topicId) {
        submitLocalTask("deleteReplyTopic", new Runnable() {
            @Override
            public void run() {
                ReplyMsgDetailsModelTableUtil.getInstance().deleteByTopic(topicId);
            }
        });
    }

    /**
     * 已设了昵称时为真；没有时提示 tip
     *
     * @param nickName 为空时取当前用户的昵称
     */
    public boolean checkNickName(String nickName, String tip) {
        String name = nickName != null ? nickName : MessageController.getInstance().getNickName();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(QuavolixFramework.getContext(), tip);
            return false;
        }
        return true;
    }

    /**
     * 不能回复（未登录）时提示并返回真
     */
    public boolean interceptReply(Activity activity) {
        if (!MessageController.getInstance().isLoggedIn()) {
            ToastUtils.showToast(activity, "请先登录");
            return true;
        }
        return false;
    }
}
