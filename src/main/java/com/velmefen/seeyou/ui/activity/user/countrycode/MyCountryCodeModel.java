/*
 * Serializable row of the country list, written to the cache file; type 1 is a letter header, type
 * 2 a country.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import java.io.Serializable;

public class MyCountryCodeModel implements Serializable {
	/**
	 * If this value changes, cache files written before fail to read, and the list is parsed again
	 * from the asset.
	 */
	public static final long serialVersionUID = 1121551522L;
	public int country_code_type;// 1为标题，2为子项
	public String country_code_zh_name;// 中文名
	public String country_code_initial_name;// 拼音首字母头
	public String country_code_py_name;// 拼音全称
	public String country_code;// 区号
}
