package com.oblatia.framework.share;

import java.util.Map;

/**
 * Result of reading the user's profile from a platform (status 200 on success).
 */
public interface GetDataListener {

    default void onStart() {
    }

    void onComplete(int status, Map<String, Object> info);

    default void onError(int errorCode, String errorMsg) {
    }

    default void onCancel() {
    }
}
