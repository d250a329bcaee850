package com.oblatia.framework.biz.util.qiniu.http;

public class API {
}
