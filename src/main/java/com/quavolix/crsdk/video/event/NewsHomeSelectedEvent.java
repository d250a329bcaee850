package com.quavolix.crsdk.video.event;

/** Posted when the home page switches to another day / tab; list videos of the old page stop. */
public class NewsHomeSelectedEvent {
}
