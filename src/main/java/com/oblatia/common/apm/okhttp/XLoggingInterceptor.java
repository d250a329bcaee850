package com.oblatia.common.apm.okhttp;

public class XLoggingInterceptor {
}
