/*
 * Returns a random UUID in its standard hyphenated text form, converted to upper case.
 */
package com.aliyun.log.util;

import java.util.UUID;

public class UUIDGenerator {

    public final static String generateUUID() {

        UUID idOne = UUID.randomUUID();

        String str = idOne.toString();

        return str.toUpperCase();
    }
}
