package com.oblatia.pregnancy.data;

/**
 * 服务端返回的错误
 */
public class ErrorDO {
}
