package com.quavolix.crsdk.video.event;

public class NewsHomeSelectedEvent {
}
