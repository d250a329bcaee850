package com.oblatia.period.base.net;

public class SimpleCallBack<T> {
}
