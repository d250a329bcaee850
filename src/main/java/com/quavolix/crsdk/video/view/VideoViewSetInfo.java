package com.quavolix.crsdk.video.view;

public class VideoViewSetInfo {
}
