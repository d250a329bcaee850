package com.oblatia.framework.imageuploader;

/**
 * Progress of one upload: the file's local path, then its address (or an error code and message).
 */
public interface ImageUploadListener {
    void onSuccess(String url);

    void onFail(String filePath, String errorCode, String errorMessage);

    default void onProcess(String filePath, int percent) {
    }
}
