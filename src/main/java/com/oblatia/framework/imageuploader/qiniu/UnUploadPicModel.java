package com.oblatia.framework.imageuploader.qiniu;

public class UnUploadPicModel {
}
