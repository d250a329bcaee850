package com.oblatia.framework.biz.ui;

public class VelmefenFragment {
}
