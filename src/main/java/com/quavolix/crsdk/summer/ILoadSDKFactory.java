package com.quavolix.crsdk.summer;

public interface ILoadSDKFactory {
}
