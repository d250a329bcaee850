package com.quavolix.adsdk.model;

public enum ACTION {
}
