/*
 * Adds an int code and a message string to BabyBaseDO's columnId.
 */
package com.velmefen.baby.common.data;

public class ErrorDO extends BabyBaseDO {
    public int code;
    public String message;
}
