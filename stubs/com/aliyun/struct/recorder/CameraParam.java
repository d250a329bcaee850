// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the camera settings the
// recorder opens the camera with.
package com.aliyun.struct.recorder;

public class CameraParam {
    /** Camera.Parameters focus mode; null leaves the camera's own. */
    public String focusMode;
    /** Frames per second asked for; 0 leaves the camera's own. */
    public int fps;
    /** Zoom 0..1 of the camera's range. */
    public float zoom;
}
