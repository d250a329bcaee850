package com.quavolix.crsdk.event;

public class ChangeAnimEvent {
}
