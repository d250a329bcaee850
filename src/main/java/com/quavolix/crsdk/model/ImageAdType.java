package com.quavolix.crsdk.model;

public enum ImageAdType {
}
