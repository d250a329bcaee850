package com.oblatia.framework.util;

/**
 * Base64 of a UTF-8 string, as a string.
 */
public class Base64Encoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64Str.encode(text.getBytes("UTF-8")), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(Base64Str.encode(text.getBytes()));
        }
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64Str.decode(text), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(Base64Str.decode(text));
        }
    }
}
