package com.oblatia.sdk.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) on Base64 text. The key is a setting; without one nothing is encrypted or decrypted.
 */
public class AESUtils {

    private static String key;

    public static void setKey(String aesKey) {
        key = aesKey;
    }

    /** The Base64 cipher text, or null when no key is set. */
    public static String encrypt(String text) {
        if (key == null || text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return android.util.Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or null when no key is set or the text does not decrypt. */
    public static String decrypt(String base64) {
        if (key == null || base64 == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(android.util.Base64.decode(base64, android.util.Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
