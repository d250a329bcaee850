package com.oblatia.app.common.protocol;

public interface ICommonSummerProtocol {
}
