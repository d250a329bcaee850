package com.quavolix.crsdk.view.live;

public class BubbleView {
}
