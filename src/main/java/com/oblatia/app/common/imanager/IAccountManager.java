package com.oblatia.app.common.imanager;

public interface IAccountManager<T> {
}
