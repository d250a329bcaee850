/*
 * Holds error and status codes, a mode, a data string and a message.
 */
package com.velmefen.baby.common.data;

public class EncryptDO extends BabyBaseDO {
    public int error_code;
    public int mode;
    public int status_code;
    public String data;
    public String message;
}
