package com.quavolix.crsdk.video.core;

public interface IVideoComplete {
}
