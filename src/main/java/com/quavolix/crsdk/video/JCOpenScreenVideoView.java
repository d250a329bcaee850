package com.quavolix.crsdk.video;

public class JCOpenScreenVideoView {
}
