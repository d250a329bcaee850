package com.oblatia.framework.util;

import android.util.Base64;

/**
 * Base64 of bytes and strings, without line breaks. Decoding also takes the URL-safe alphabet.
 */
public class Base64Str {

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] encode(String text) {
        return encode(text == null ? null : text.getBytes());
    }

    public static byte[] decode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        return decode(new String(data));
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.decode(text.trim().replace('-', '+').replace('_', '/'), Base64.DEFAULT);
    }

}
