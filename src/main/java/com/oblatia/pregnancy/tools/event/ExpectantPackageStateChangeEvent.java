package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 待产包状态改变
 *
 */
public class ExpectantPackageStateChangeEvent {
}
