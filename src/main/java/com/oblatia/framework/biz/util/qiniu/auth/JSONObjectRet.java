package com.oblatia.framework.biz.util.qiniu.auth;

public class JSONObjectRet {
}
