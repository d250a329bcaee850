// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the editor's player is ready.
package com.aliyun.qupai.editor;

public interface OnPreparedListener {
    void onPrepared();
}
