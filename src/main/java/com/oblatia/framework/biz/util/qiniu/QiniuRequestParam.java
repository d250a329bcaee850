package com.oblatia.framework.biz.util.qiniu;

public class QiniuRequestParam {
}
