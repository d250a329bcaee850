package com.quavolix.crsdk.view;

public class AdOnlyouView {
}
