package com.oblatia.framework.ui.photo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells GIF pictures apart: by the name's extension, or for a local file by its first bytes.
 */
public class GifUtil {

    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        if (lower.endsWith(".gif")) {
            return true;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return false;
        }
        if (lower.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[3];
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
