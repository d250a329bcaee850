// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): gets a photo from the
// camera as JPEG bytes.
package com.qu.preview;

public interface TakePictureCallback {
    void onPictureTaken(byte[] data);
}
