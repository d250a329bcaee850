package com.quavolix.crsdk.video.core;

public class AdVideoViewBridge {
}
