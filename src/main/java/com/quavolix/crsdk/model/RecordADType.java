package com.quavolix.crsdk.model;

public enum RecordADType {
}
