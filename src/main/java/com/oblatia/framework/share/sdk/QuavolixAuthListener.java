package com.oblatia.framework.share.sdk;

import java.util.Map;

/**
 * Result of an authorization (action 0 authorize, 1 delete, 2 user info).
 */
public interface QuavolixAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
