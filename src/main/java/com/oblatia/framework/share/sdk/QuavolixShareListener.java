package com.oblatia.framework.share.sdk;

/**
 * Result of a share.
 */
public interface QuavolixShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable error);

    void onCancel(SHARE_MEDIA platform);
}
