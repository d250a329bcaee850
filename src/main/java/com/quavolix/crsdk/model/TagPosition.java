package com.quavolix.crsdk.model;

public enum TagPosition {
}
