package com.quavolix.crsdk.http;

public class HttpProtocolHelper {
}
