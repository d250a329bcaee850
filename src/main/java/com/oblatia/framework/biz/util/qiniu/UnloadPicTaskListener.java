package com.oblatia.framework.biz.util.qiniu;

/**
 * Told how the upload of a task's file went (the tag is the uploader's, "qiniu").
 */
public abstract class UnloadPicTaskListener implements QiniuController.OnUploadImageListener {
    public static final String TAG = "qiniu";

    public abstract void onTaskSuccess(String tag, FileTaskModel model);

    public abstract void onTaskFailed(String tag, FileTaskModel model);

    @Override
    public void onSuccess(String filepathname) {
        onTaskSuccess(TAG, new FileTaskModel(filepathname));
    }

    @Override
    public void onFail(String filepathname, String msg) {
        onTaskFailed(TAG, new FileTaskModel(filepathname));
    }

    @Override
    public void onProcess(String filepathname, int nProcess) {
    }
}
