package com.oblatia.framework.biz.util.qiniu.io;

public class IO {
}
