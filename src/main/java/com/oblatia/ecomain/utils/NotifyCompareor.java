/*
 * Orders TodaySaleNotifyModel entries by position, highest first. For positions 3 and 7,
 * Integer.valueOf(7).compareTo(3) is positive, so 7 sorts ahead of 3.
 */
package com.oblatia.ecomain.utils;

import com.oblatia.ecobase.model.TodaySaleNotifyModel;

import java.util.Comparator;

public class NotifyCompareor implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        TodaySaleNotifyModel item1 = (TodaySaleNotifyModel) o1;
        TodaySaleNotifyModel item2 = (TodaySaleNotifyModel) o2;

        return compareByPosition(item1, item2);
    }

    public int compareByPosition(TodaySaleNotifyModel item1, TodaySaleNotifyModel item2) {
        int result;
        result = Integer.valueOf(item2.position).compareTo(item1.position);// 倒序
        return result;
    }

}
