/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carries ciphertext as
 * Base64 text, and converts between bytes and hex. createDesCipher builds the cipher from a text
 * key. The Deprecated pair builds a new cipher on each call. The WithCipher pair takes a cipher
 * built beforehand and returns the data unchanged when that cipher is null. Encryption and
 * decryption must use the same key, since the key also supplies the IV.
 */
package com.oblatia.framework.biz.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

    /**
     * DES算法加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return 字符串
     * @throws Exception
     */
    @Deprecated
    public static String encryptDes(String data, String key) throws Exception {
        Cipher cipher = createDesCipher(key, Cipher.ENCRYPT_MODE);
        // Plaintext bytes are taken as UTF-8, and the ciphertext is returned as Base64 with
        // Android's default flags.
        byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
        return base64Encode(bytes);
    }

    /**
     * DES算法加密，cipher由外部传入
     *
     * @param data
     * @param cipher
     * @return
     * @throws UnsupportedEncodingException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static String encryptWithCipher(String data, Cipher cipher) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // doFinal resets the cipher to its initialized state, so one cipher can be reused for
        // further calls with the same key and IV.
        if (cipher != null) {
            byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
            data = base64Encode(bytes);
        }
        return data;
    }

    /**
     * DES算法解密
     *
     * @param data 待解密字符串
     * @param key  密钥
     * @return 解密后的字符串
     * @throws Exception 异常
     */
    @Deprecated
    public static String decryptDes(String data, String key) throws Exception {
        // Base64 decoding throws IllegalArgumentException on malformed input, before any cipher
        // work.
        byte[] mapedBytes = base64Decode(data);
        Cipher cipher = createDesCipher(key, Cipher.DECRYPT_MODE);
        byte[] bytes = cipher.doFinal(mapedBytes);
        // Decodes the plaintext with the platform default charset, whereas the encryption side
        // encodes with explicit UTF-8.
        String s = new String(bytes);
        return s;
    }

    /**
     * DES算法解密，cipher由外部传入
     *
     * @param data
     * @param cipher
     * @return
     * @throws Exception
     */
    public static String decryptWithCipher(String data, Cipher cipher) throws Exception {
        if (cipher != null) {
            // A null cipher returns the Base64 text as it came in, without decoding it.
            byte[] bytes = cipher.doFinal(base64Decode(data));
            data = new String(bytes);
        }
        return data;
    }

    /**
     * 创建加解密用的Cipher
     *
     * @param key
     * @param opmode
     * @return
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     * @throws InvalidKeySpecException
     * @throws InvalidAlgorithmParameterException
     */
    @NonNull
    public static Cipher createDesCipher(String key, int opmode) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidKeySpecException, InvalidAlgorithmParameterException {
        // 生成密匙
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        // 返回实现指定转换的 Cipher 对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // The IV set next is built from those same first 8 key bytes, so equal keys on both sides
        // also give equal IVs.
        SecretKey sk = keyFactory.generateSecret(desKeySpec);
        // 用密匙初始化Cipher对象
        cipher.init(opmode, sk, new IvParameterSpec(key.getBytes("UTF-8"), 0, 8));
        return cipher;
    }

    public static byte[] hexToBytes(String hexString) {
        // Two hex digits make one byte, and an odd trailing digit is ignored. "0aff" gives {10,
        // -1}, and a non-hex pair throws NumberFormatException.
        byte[] bts = new byte[hexString.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Bytes are signed, so negatives get 256 added: -1 becomes 255 and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads single digits so each byte is two lowercase characters, so 10 gives "0a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Base64编码
     *
     * @param bytes
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64Encode(byte[] bytes) {
        // Flag 0 is Base64.DEFAULT, which wraps long output into lines and ends it with a newline.
        String encryptedString = Base64.encodeToString(bytes, 0);
        return encryptedString;
    }

    /**
     * Base64解码
     *
     * @param str
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static byte[] base64Decode(String str) {
        // Flag 0 is Base64.DEFAULT, matching the flag used by base64Encode.
        byte[] decryptedBytes = Base64.decode(str, 0);
        return decryptedBytes;
    }
}
