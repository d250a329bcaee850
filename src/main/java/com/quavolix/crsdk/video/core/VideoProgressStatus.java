package com.quavolix.crsdk.video.core;

public enum VideoProgressStatus {
}
