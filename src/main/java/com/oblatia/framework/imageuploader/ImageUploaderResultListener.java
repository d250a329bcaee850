package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.result.ImageUploaderResult;

/**
 * Outcome of one upload as a result object.
 */
public interface ImageUploaderResultListener {
    void onSuccess(ImageUploaderResult result);

    void onFail(ImageUploaderResult result);

    default void onProcess(String filePath, int percent) {
    }
}
