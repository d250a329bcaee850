package com.quavolix.crsdk.view.banner;

public class BannerViewPool {
}
