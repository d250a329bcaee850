package com.linggan.zxing.activity;

/**
 * Options of the scanner: a, keep scanning after a code was read (the fragment stays open).
 */
public class CaptureConfig {

    /** Keep scanning after a result instead of stopping the camera. */
    public boolean a;
}
