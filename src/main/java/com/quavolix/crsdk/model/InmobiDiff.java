package com.quavolix.crsdk.model;

public class InmobiDiff {
}
