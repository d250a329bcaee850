package com.oblatia.period.base.presenter;

public class BaseMVPActivity<P> {
}
