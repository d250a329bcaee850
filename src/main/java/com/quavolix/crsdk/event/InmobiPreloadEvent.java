package com.quavolix.crsdk.event;

public class InmobiPreloadEvent {
}
