// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): hears camera preview frames.
package com.qu.preview.callback;

import android.hardware.Camera;

public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    void openFailed();
}
