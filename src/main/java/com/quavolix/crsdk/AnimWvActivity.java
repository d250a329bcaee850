package com.quavolix.crsdk;

public class AnimWvActivity {
}
