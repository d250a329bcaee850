package com.oblatia.app.common.httpold;

public class HttpBase {
}
