package com.quavolix.crsdk.http;

public interface NetCallBack {
}
