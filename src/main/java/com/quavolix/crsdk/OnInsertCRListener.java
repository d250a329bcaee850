package com.quavolix.crsdk;

public interface OnInsertCRListener {
}
