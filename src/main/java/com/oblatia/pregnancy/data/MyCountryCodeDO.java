package com.oblatia.pregnancy.data;

public class MyCountryCodeDO {
    public String country_code;
    public String country_code_initial_name;
    public String country_code_py_name;
    public int country_code_type;
    public String country_code_zh_name;
}
