package com.oblatia.framework.share.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * File helpers of the share SDK.
 */
public class SocializeUtils {

    /**
     * The bytes of a file, null when it cannot be read.
     */
    public static byte[] getFileBytes(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return readAll(in);
        } catch (Exception e) {
            Log.warn("cannot read " + path + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
