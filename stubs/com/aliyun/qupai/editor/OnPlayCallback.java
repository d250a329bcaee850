// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): what the editor's player reports.
package com.aliyun.qupai.editor;

public interface OnPlayCallback {
    void onPlayStarted();

    void onError(int errorCode);

    void onPlayCompleted();
}
