package com.quavolix.crsdk.util;

public class VideoCountDownStatusHelper {
}
