package com.oblatia.message.ui.msg;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.SortUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 读出某一类消息：最新的一页，或早于某时间的一页，按时间先后排列
 */
public class TypedMessageLoader {
    private static final int PAGE_SIZE = 20;

    /**
     * @param before 只取早于此时间（yyyy-MM-dd HH:mm:ss）的；为空时取最新的
     */
    public static List<MessageAdapterModel> load(int type, String before) {
        List<MessageAdapterModel> list = new ArrayList<MessageAdapterModel>();
        for (MessageDO messageDO : MessageController.getInstance().getMessageDBManager()
                .getMessageListByType(MessageController.getInstance().getUserId3(), type)) {
            list.add(new MessageAdapterModel(messageDO));
        }
        if (before != null) {
            long limit = CalendarUtil.toTimeInMillis(before);
            Iterator<MessageAdapterModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getCalendar().getTimeInMillis() >= limit) {
                    iterator.remove();
                }
            }
        }
        SortUtil.sortByTime(list, false);
        List<MessageAdapterModel> page = new ArrayList<MessageAdapterModel>(list.subList(0, Math.min(PAGE_SIZE, list.size())));
        SortUtil.sortByTime(page, true);
        return page;
    }
}
