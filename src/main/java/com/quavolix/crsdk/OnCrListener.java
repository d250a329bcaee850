package com.quavolix.crsdk;

public interface OnCrListener {
}
