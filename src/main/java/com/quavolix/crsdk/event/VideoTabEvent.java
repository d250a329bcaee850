package com.quavolix.crsdk.event;

public class VideoTabEvent {
}
