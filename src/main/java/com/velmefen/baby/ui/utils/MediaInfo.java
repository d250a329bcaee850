package com.velmefen.baby.ui.utils;

/**
 * 一个待压缩（转码）的媒体文件：源路径、类型、输出位置、截取的起止时间（毫秒）和大小。
 */
public class MediaInfo {
    public String filePath;
    /** 媒体类型："video" 或 "image"（转码按其开头区分） */
    public String mimeType;
    public String outputDir;
    public String outputName;
    public long startTime;
    public long endTime;
    public long duration;
    public long fileSize;
    public long time;
}
