package com.quavolix.crsdk.view.tworefresh;

public class HomeADWebViewFragment {
}
