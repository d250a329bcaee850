package com.quavolix.crsdk.model;

public enum CR_ID {
}
