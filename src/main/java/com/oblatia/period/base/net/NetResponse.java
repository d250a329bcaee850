package com.oblatia.period.base.net;

public class NetResponse<T> {
}
