/*
 * Returns a new list holding at most the first size elements of the input, in order.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    private ListUtils() {
    }

    @NonNull
    public static <T> List<T> takeFirst(List<T> list, int size) {
        List<T> result = new ArrayList<>();
        // Null or empty input gives an empty list, never null. A size of zero or less also gives
        // an empty list, because the copy loop never runs.
        if (null != list && 0 != list.size()) {
            if (list.size() <= size) {
                result.addAll(list);
            } else {
                for (int i = 0; i < size; i++) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }
}
