package com.oblatia.message.util;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息按时间排序
 */
public class SortUtil {

    /**
     * 按时间排序，ascending 为假时新的在前；没有时间的排在最后
     */
    public static List<MessageAdapterModel> sortByTime(List<MessageAdapterModel> list, final boolean ascending) {
        if (list == null) {
            return null;
        }
        Collections.sort(list, new Comparator<MessageAdapterModel>() {
            @Override
            public int compare(MessageAdapterModel o1, MessageAdapterModel o2) {
                Calendar c1 = o1.getCalendar();
                Calendar c2 = o2.getCalendar();
                if (c1 == null || c2 == null) {
                    return c1 == null ? (c2 == null ? 0 : 1) : -1;
                }
                return ascending ? c1.compareTo(c2) : c2.compareTo(c1);
            }
        });
        return list;
    }

    public static List<MessageAdapterModel> sort(List<MessageAdapterModel> list, boolean ascending) {
        return sortByTime(list, ascending);
    }
}
