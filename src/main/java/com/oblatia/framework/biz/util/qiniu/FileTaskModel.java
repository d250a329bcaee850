package com.oblatia.framework.biz.util.qiniu;

/**
 * The file of one upload task.
 */
public class FileTaskModel {
    public String strFilePathName;
    public String strFileName;

    public FileTaskModel(String strFilePathName) {
        this.strFilePathName = strFilePathName;
    }
}
