package com.quavolix.crsdk.model;

public class RecordLoveType {
}
