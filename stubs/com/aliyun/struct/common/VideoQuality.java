// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the output quality, from
// highest to lowest.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD,
    HD,
    SD
}
