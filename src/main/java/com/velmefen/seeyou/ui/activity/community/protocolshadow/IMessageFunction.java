/*
 * Shadow interface bound to MessageFunctionImp, through which community code reaches message
 * features: unread counts, sending messages, leaving block broadcasts, and posting topic and
 * comment deletion or publish events so lists refresh.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

@ProtocolShadow("MessageFunctionImp")
public interface IMessageFunction {


    /**
     * The count comes back through the callback rather than as a return value.
     */
    public void getUnreadMsgCount(CommomCallBack commomCallBack);

    public String getSN();

    public boolean otherShow(Activity activity, int newMessageCount);

    /**
     * <br>发送消息
     *
     * @param content
     */
    public int sendMessage(String content);

    /**
     * 广播退出时
     */
    public void unCommunityBroadcast(List<Integer> arrayList);

    /**
     * 发送主题被删除事件
     */
    public void postTopicDeletedEvent(int topic_id);

    /**
     * 发送回复被删除事件，用于刷新评论列表
     */
    public void postTopicCommentDeleteEvent(int commentId);

    /**
     * 发送发表主题或者评论的事件，用于刷新数据
     */
    void postTopicCommentEvent(boolean isAuto);
}
