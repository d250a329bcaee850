package com.oblatia.framework.imageuploader.qiniu;

/**
 * A file waiting to be uploaded (the uploader's name of
 * {@link com.oblatia.framework.biz.util.qiniu.UnUploadPicModel}).
 */
public class UnUploadPicModel extends com.oblatia.framework.biz.util.qiniu.UnUploadPicModel {

    public UnUploadPicModel() {
    }

    public UnUploadPicModel(String filePath, String fileName) {
        this.strFilePathName = filePath;
        this.strFileName = fileName;
    }
}
