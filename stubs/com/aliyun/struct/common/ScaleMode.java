// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): how a video is fitted
// into the output frame: PS crops to fill it, LB letterboxes.
package com.aliyun.struct.common;

public enum ScaleMode {
    PS,
    LB
}
