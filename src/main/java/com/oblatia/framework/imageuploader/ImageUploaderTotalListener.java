package com.oblatia.framework.imageuploader;

import java.util.List;

/**
 * Outcome of a batch of uploads. The several names are those of the callers; each name hands on
 * to the next one, so a listener overrides whichever it uses.
 */
public abstract class ImageUploaderTotalListener {

    /** Every file is up. */
    public void onSuccess() {
        onUploadSuccess();
    }

    public void onUploadSuccess() {
    }

    /** Some files failed: their error codes, all messages joined, and the caller's tag. */
    public void onFail(List<String> errorCodes, String errors, String caller) {
        onUploadFail(errorCodes, errors, caller);
    }

    public void onUploadFail(List<String> errorCodes, String errors, String caller) {
    }

    /** How many percent of the batch are up. */
    public void onProgress(int percent) {
        onProcess(percent);
    }

    public void onProcess(int percent) {
        onUploadProgress(percent);
    }

    public void onUploadProgress(int percent) {
    }
}
