package com.oblatia.message.ui.msg.fuli;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.message.MessageController;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.TypedMessageLoader;
import com.oblatia.message.util.GaHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 福利类消息页：读取某一类消息（以 FuliEvent 送出）、打开消息
 */
public class FuliController extends VelmefenController {
    private static final FuliController INSTANCE = new FuliController();

    public static FuliController getInstance() {
        return INSTANCE;
    }

    /**
     * 最新的一页，并把这类消息记为已读
     */
    public void loadMessages(final int type) {
        submitLocalTask("fuli-load-" + type, new Runnable() {
            @Override
            public void run() {
                List<MessageAdapterModel> list = TypedMessageLoader.load(type, null);
                EventBus.getDefault().post(new FuliEvent(list, false));
                EventBus.getDefault().post(new UpdateMessageRead(type));
            }
        });
    }

    /**
     * 早于 updatedDate 的一页
     */
    public void loadMoreMessages(final int type, final String updatedDate) {
        submitLocalTask("fuli-more-" + type, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FuliEvent(TypedMessageLoader.load(type, updatedDate), true));
            }
        });
    }

    public void openMessage(Context context, MessageAdapterModel model) {
        GaHelper.getInstance().trackClick(model.getMessageDO().getSn(), model.getUri());
        MessageController.getInstance().handleItemClick(context, model);
    }
}
