package com.quavolix.crsdk.video.screen;

public class CRFullScreenController {
}
