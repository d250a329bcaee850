package com.oblatia.framework.encrypt;

import com.oblatia.framework.biz.util.DesUtils;

/**
 * Encrypts the secrets the application sends or keeps (passwords, tokens) with DES under the key
 * of the setting (system property "encrypt.key"; an 8-character key). b/c are the names of
 * encrypting and decrypting kept values.
 */
public class EncryptManager {
    private static final String DEFAULT_KEY = "YOUR_KEY";
    private static final EncryptManager INSTANCE = new EncryptManager();

    private String key;

    public static EncryptManager getInstance() {
        return INSTANCE;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key() {
        if (key != null) {
            return key;
        }
        return System.getProperty("encrypt.key", DEFAULT_KEY);
    }

    public String encrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        return DesUtils.encryptDes(text, key());
    }

    public String decrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        return DesUtils.decryptDes(text, key());
    }

    /**
     * The value encrypted for keeping; the value itself when it cannot be.
     */
    public String b(String text) {
        try {
            return encrypt(text);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * A kept value decrypted; the value itself when it was not encrypted.
     */
    public String c(String text) {
        try {
            return decrypt(text);
        } catch (Exception e) {
            return text;
        }
    }
}
