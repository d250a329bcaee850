/*
 * Reads the raw resource named "json" from the app package as UTF-8 text and returns it as one
 * string.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 处理文件读写的类.
 */
public class FileUtils {
    /**
     * 读取json文件.
     *
     * @param ctx context
     * @return String
     */
    public static String readRawJson(Context ctx) {
        StringBuilder stringBuilder = new StringBuilder();
        // getIdentifier returns 0 when no raw resource "json" exists, and openRawResource then
        // throws Resources.NotFoundException, which is not caught here.
        int id = ctx.getResources().getIdentifier("json", "raw", ctx.getPackageName());
        InputStream is = ctx.getResources().openRawResource(id);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            // Line breaks are dropped when the lines are joined.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally even after a read error, and whatever was read
            // before the error is still returned.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static void writeRawJson(Context ctx, String json) {
    }

}
