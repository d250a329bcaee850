package com.oblatia.ecobase.utils;

import java.util.Collection;

/**
 * List checks.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
