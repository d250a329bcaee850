package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 关闭待产包广告
 *
 */
public class CloseExpectPackageAdEvent {
}
