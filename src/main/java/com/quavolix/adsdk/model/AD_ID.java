package com.quavolix.adsdk.model;

public enum AD_ID {
}
