package com.oblatia.app.common.base;

public class TitleBarCommon {
}
