package com.oblatia.pregnancy.data;

public class EncryptDO {
    public String data;
    public int error_code;
    public int mode;
}
