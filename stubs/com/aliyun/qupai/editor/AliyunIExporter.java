// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): exports the edited video.
package com.aliyun.qupai.editor;

import com.aliyun.common.project.TailWatermark;

public interface AliyunIExporter {
    void setTailWatermark(String imgPath, float sizeX, float sizeY, float posX, float posY);

    void setTailWatermark(TailWatermark tailWatermark);

    void clearTailWatermark();

    /** 0 when the export started, else an error code. */
    int startCompose(String outputFile, OnComposeCallback callback);

    void cancel();
}
