package com.oblatia.framework.ui.init.http;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Encrypts the bodies of the requests with AES (CBC, a fresh IV in front, Base64) and marks them
 * "Content-Encrypt: aes", for servers that ask for it. It is on only once the app has been given
 * the key (setKey); without a key the requests go as they are.
 */
public class AesRequestInterceptor implements Interceptor {
    private static byte[] key;

    /** The AES key (16, 24 or 32 bytes); null turns the encryption off. */
    public static synchronized void setKey(byte[] aesKey) {
        key = aesKey == null ? null : aesKey.clone();
    }

    public static synchronized boolean isEnabled(Context context) {
        return key != null && (key.length == 16 || key.length == 24 || key.length == 32);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        byte[] k;
        synchronized (AesRequestInterceptor.class) {
            k = key;
        }
        if (k == null || request.body() == null || request.header("Content-Encrypt") != null) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        MediaType type = request.body().contentType();
        String encrypted;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(buffer.readByteArray());
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            encrypted = Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException("request encryption failed", e);
        }
        Request sent = request.newBuilder()
                .header("Content-Encrypt", "aes")
                .method(request.method(), RequestBody.create(type, encrypted))
                .build();
        return chain.proceed(sent);
    }
}
