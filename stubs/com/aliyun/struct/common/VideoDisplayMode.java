// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): how the editor's player
// fits the video into its window.
package com.aliyun.struct.common;

public enum VideoDisplayMode {
    SCALE,
    FILL
}
