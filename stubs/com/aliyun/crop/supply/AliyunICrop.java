// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): a crop/transcode job.
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {
    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    /** Starts the job; a non-zero result is an error code, also sent to CropCallback.onError. */
    int startCrop();

    void cancel();

    /** Duration of a video file in ms, 0 when it can't be read. */
    long getVideoDuration(String path);
}
