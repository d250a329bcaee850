package com.quavolix.adsdk.http;

public enum API {
}
