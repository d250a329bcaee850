package com.quavolix.crsdk.event;

public class AnimADEvent {
}
