// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): gets a frame of the
// preview as RGBA pixels.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.nio.ByteBuffer;

public interface OnPictureCallBack {
    void onPictureBufferBack(int width, int height, Camera.CameraInfo info, ByteBuffer buffer);
}
