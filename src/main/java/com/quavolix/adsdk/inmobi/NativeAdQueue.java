package com.quavolix.adsdk.inmobi;

public class NativeAdQueue {
}
