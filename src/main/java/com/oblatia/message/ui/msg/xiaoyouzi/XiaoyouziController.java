package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.message.MessageController;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.TypedMessageLoader;
import com.oblatia.message.util.GaHelper;
import com.oblatia.period.base.model.MsgType;

import de.greenrobot.event.EventBus;

/**
 * 小柚子消息页：读取消息（以 XiaoyouziResultEvent 送出）、点消息
 */
public class XiaoyouziController extends VelmefenController {
    private static final XiaoyouziController INSTANCE = new XiaoyouziController();

    public static XiaoyouziController getInstance() {
        return INSTANCE;
    }

    /**
     * 最新的一页，并把小柚子消息记为已读
     */
    public void loadMessages(Context context) {
        submitLocalTask("xiaoyouzi-load", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new XiaoyouziResultEvent(TypedMessageLoader.load(MsgType.XIAOYOUZI, null), false));
                EventBus.getDefault().post(new UpdateMessageRead(MsgType.XIAOYOUZI));
            }
        });
    }

    /**
     * 早于 updatedDate 的一页
     */
    public void loadHistory(Context context, final String updatedDate) {
        submitLocalTask("xiaoyouzi-history", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new XiaoyouziResultEvent(TypedMessageLoader.load(MsgType.XIAOYOUZI, updatedDate), true));
            }
        });
    }

    /**
     * @param statistics 是否统计这次点击
     */
    public void handleItemClick(Context context, MessageAdapterModel model, boolean statistics) {
        if (statistics) {
            GaHelper.getInstance().trackClick(model.getMessageDO().getSn(), model.getUri());
        }
        MessageController.getInstance().handleItemClick(context, model);
    }
}
