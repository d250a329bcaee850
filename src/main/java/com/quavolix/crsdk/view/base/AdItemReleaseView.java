package com.quavolix.crsdk.view.base;

public class AdItemReleaseView {
}
