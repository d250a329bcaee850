/*
 * Carries an encrypted content string with version, kind, checksum and size.
 */
package com.velmefen.baby.common.data;

public class BabyInfoEncryptDO {
    public String content;
    public int version;
    public int kind;
    public String checksum;
    public int size;
}
