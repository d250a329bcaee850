package com.quavolix.crsdk.view.banner;

public interface BannerListener {
}
