package com.oblatia.common.apm.okhttp.internal;

public class XSocketFactory {
}
