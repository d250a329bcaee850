package com.quavolix.crsdk.view.holder;

public class FeedsRectHolder {
}
