package com.oblatia.framework.biz.util.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.biz.util.qiniu.auth.JSONObjectRet;
import com.oblatia.sdk.common.http.HttpHelper;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.zip.CRC32;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the image storage (the address of the setting "qiniu.upload.url"): a
 * multipart form of the token, the key and the file (with its CRC when asked), answered with
 * JSON. The callback is told on the main thread.
 */
public class IO {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void putFile(final Context context, final String token, final String key, final Uri fileUri,
                               final PutExtra extra, final JSONObjectRet callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = put(token, key, fileUri, extra);
                    done(callback, response, null);
                } catch (Exception e) {
                    done(callback, null, e);
                }
            }
        }, "qiniu-upload");
        thread.start();
    }

    private static JSONObject put(String token, String key, Uri fileUri, PutExtra extra) throws Exception {
        String server = System.getProperty("qiniu.upload.url");
        if (server == null || server.length() == 0) {
            throw new Exception("no upload server");
        }
        File file = new File(fileUri.getPath());
        if (!file.exists()) {
            throw new Exception("file not found: " + file);
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", key == null ? file.getName() : key);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (extra.checkCrc == 1) {
                body.addFormDataPart("crc32", String.valueOf(crc32(file)));
            }
        }
        String mime = extra != null && extra.mimeType != null ? extra.mimeType : "application/octet-stream";
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file));
        Response response = HttpHelper.getClient().newCall(new Request.Builder().url(server).post(body.build()).build()).execute();
        String text = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            throw new Exception(text.length() > 0 ? text : "HTTP " + response.code());
        }
        return text.length() == 0 ? new JSONObject() : new JSONObject(text);
    }

    private static long crc32(File file) throws java.io.IOException {
        CRC32 crc = new CRC32();
        java.io.InputStream in = new java.io.FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                crc.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return crc.getValue();
    }

    private static void done(final JSONObjectRet callback, final JSONObject response, final Exception error) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onProcess(1, 1);
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
