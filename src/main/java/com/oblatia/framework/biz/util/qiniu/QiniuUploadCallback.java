package com.oblatia.framework.biz.util.qiniu;

/**
 * Told how the upload of a picture went, with the picture and a message.
 */
public abstract class QiniuUploadCallback implements QiniuController.OnUploadImageListener {

    public abstract void onSuccess(UnUploadPicModel model, String result);

    public abstract void onFailure(UnUploadPicModel model, String result);

    private static UnUploadPicModel modelOf(String path) {
        UnUploadPicModel model = new UnUploadPicModel();
        model.strFilePathName = path;
        return model;
    }

    @Override
    public void onSuccess(String filepathname) {
        onSuccess(modelOf(filepathname), filepathname);
    }

    @Override
    public void onFail(String filepathname, String msg) {
        onFailure(modelOf(filepathname), msg);
    }

    @Override
    public void onProcess(String filepathname, int nProcess) {
    }
}
