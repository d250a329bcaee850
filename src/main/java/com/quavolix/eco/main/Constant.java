package com.quavolix.eco.main;

/**
 * 全国比价参数
 */
public class Constant {
	// 全国比价
	public static final String taePid = "<TAE_PID>";

	// 全国淘客
	public static final String taokePid = "<TAOKE_PID>";
}
