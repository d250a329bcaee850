package com.quavolix.crsdk.video.view;

public interface OnClickListener {
}
