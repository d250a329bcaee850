/*
 * Null-safe checks that an HttpResult holds a wrapper reporting success with a non-null payload:
 * data for single objects, dataList for lists.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;

public class HttpResultUtils {
    private HttpResultUtils() {
    }

    public static <T> boolean isSuccessWithData(HttpResult<LingganDataWrapper<T>> result) {
        // The order of the short-circuit tests matters. Each getResult() dereference is guarded by
        // the null test before it, so a null result or wrapper returns false instead of throwing.
        return null != result
                && null != result.getResult()
                && result.getResult().isSuccess()
                && null != result.getResult().data;
    }

    public static <T> boolean isSuccessWithDataList(HttpResult<LingganDataListWrapper<T>> result) {
        return null != result
                && null != result.getResult()
                && result.getResult().isSuccess()
                && null != result.getResult().dataList;
    }
}
