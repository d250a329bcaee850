// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): what a crop job reports.
package com.aliyun.crop.supply;

public interface CropCallback {
    /** 0..100 */
    void onProgress(int progress);

    void onError(int errorCode);

    /** duration of the output, ms */
    void onComplete(long duration);

    void onCancelComplete();
}
