// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): what an export reports.
package com.aliyun.qupai.editor;

public interface OnComposeCallback {
    void onComposeError(int errorCode);

    /** 0..100 */
    void onComposeProgress(int progress);

    void onComposeCompleted();
}
