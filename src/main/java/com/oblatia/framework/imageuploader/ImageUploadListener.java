package com.oblatia.framework.imageuploader;

/**
 * Progress of one upload: the file's local path as it goes and when it is uploaded (or an error code and message).
 */
public interface ImageUploadListener {
    void onSuccess(String filePath);

    void onFail(String filePath, String errorCode, String errorMessage);

    default void onProcess(String filePath, int percent) {
    }
}
