package com.oblatia.app.common.http;

public class HttpProtocolHelper {
}
