package com.quavolix.crsdk.listener;

/**
 * 小便条展示完毕
 */
public interface MinibannerShowListener {
    void onComplte();
}
