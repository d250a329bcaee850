package com.quavolix.crsdk.dialog;

public class CallPhoneDialog {
}
