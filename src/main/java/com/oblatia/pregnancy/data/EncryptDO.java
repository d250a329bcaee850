package com.oblatia.pregnancy.data;

/**
 * 加密数据
 */
public class EncryptDO {
    public String data;
    public int error_code;
    public int mode;
}
