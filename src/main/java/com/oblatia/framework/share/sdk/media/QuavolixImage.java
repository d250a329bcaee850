package com.oblatia.framework.share.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblatia.framework.share.sdk.util.BitmapUtils;
import com.oblatia.framework.share.sdk.util.SocializeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A shared image: from a URL (read when its bytes are needed), a file, a bitmap, bytes or a
 * drawable resource.
 */
public class QuavolixImage extends BaseMediaObject {
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private final Context context;
    private File file;
    private byte[] data;
    private int resId;

    public QuavolixImage(Context context, String url) {
        super(url);
        this.context = context;
    }

    public QuavolixImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public QuavolixImage(Context context, Bitmap bitmap) {
        this.context = context;
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            this.data = out.toByteArray();
        }
    }

    public QuavolixImage(Context context, byte[] data) {
        this.context = context;
        this.data = data;
    }

    public QuavolixImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.IMAGE;
    }

    public boolean isLocalFile() {
        return file != null;
    }

    public String getLocalPath() {
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Where the image comes from: its file path or its URL.
     */
    public String getImagePath() {
        return file != null ? file.getAbsolutePath() : mediaUrl;
    }

    public String getImageUrl() {
        return mediaUrl;
    }

    /**
     * The image's bytes, read once; null when they cannot be had.
     */
    public synchronized byte[] getBytes() {
        if (data == null) {
            if (file != null) {
                data = SocializeUtils.getFileBytes(file.getAbsolutePath());
            } else if (resId != 0 && context != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    data = out.toByteArray();
                }
            } else if (isUrlMedia()) {
                data = download(mediaUrl);
            }
        }
        return data;
    }

    /**
     * The image made small enough for a thumbnail.
     */
    public byte[] getThumbBytes() {
        return BitmapUtils.compressBytes(getBytes(), THUMB_MAX_BYTES);
    }

    @Override
    public byte[] toByteArray() {
        return getBytes();
    }

    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return SocializeUtils.readAll(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            com.oblatia.framework.share.sdk.util.Log.warn("cannot load image " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
