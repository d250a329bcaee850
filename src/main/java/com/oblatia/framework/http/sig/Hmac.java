package com.oblatia.framework.http.sig;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of a text under a key (both UTF-8).
 */
public class Hmac {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The text to sign: the content followed by the secret.
     */
    public static String concat(String content, String secret) {
        return (content == null ? "" : content) + (secret == null ? "" : secret);
    }

    public static byte[] hmacSha1(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA1"));
            return mac.doFinal(content.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA1 unavailable", e);
        }
    }
}
