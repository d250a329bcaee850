// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the kind of a clip.
package com.aliyun.common.project;

public enum MediaType {
    ANY_VIDEO_TYPE,
    ANY_IMAGE_TYPE
}
