package com.oblatia.pregnancy.data;

/**
 * 国家或地区的电话区号
 */
public class MyCountryCodeDO {
    public String country_code;
    public String country_code_initial_name;
    public String country_code_py_name;
    public int country_code_type;
    public String country_code_zh_name;
}
