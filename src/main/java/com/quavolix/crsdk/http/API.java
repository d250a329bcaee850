package com.quavolix.crsdk.http;

public enum API {
}
