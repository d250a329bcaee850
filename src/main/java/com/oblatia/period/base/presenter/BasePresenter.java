package com.oblatia.period.base.presenter;

public class BasePresenter<V> {
}
