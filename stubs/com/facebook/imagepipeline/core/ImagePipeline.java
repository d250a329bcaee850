// Stand-in for com.facebook.imagepipeline.core.ImagePipeline (Fresco): decodes the images of requests on a
// background thread with BitmapFactory. Local sources (file paths, file://, content://, res://, asset://)
// are opened as they are; network sources (http://, https://) are fetched over the platform's
// HttpURLConnection, as Fresco's own network fetcher does.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePipeline {
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FrescoDecode");
        t.setDaemon(true);
        return t;
    });

    /** Starts decoding the request's image; the caller context, when it is a Context, resolves local resources. */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest imageRequest,
            final Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
        final Context context = callerContext instanceof Context ? (Context) callerContext : null;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(context, imageRequest);
                    dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap)));
                } catch (Throwable t) {
                    dataSource.setFailure(t);
                }
            }
        });
        return dataSource;
    }

    static Bitmap decode(Context context, ImageRequest request) throws IOException {
        Uri uri = request.getSourceUri();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        ResizeOptions resize = request.getResizeOptions();
        if (resize != null && resize.width > 0 && resize.height > 0) {
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= resize.width && bounds.outHeight / (sample * 2) >= resize.height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Could not decode " + uri);
        }
        BasePostprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            postprocessor.process(dest, bitmap);
            bitmap = dest;
        }
        return bitmap;
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getInputStream();
        }
        if (context == null) {
            throw new IOException("No context to open " + uri);
        }
        switch (scheme) {
            case "content":
            case "android.resource":
                return context.getContentResolver().openInputStream(uri);
            case "res":
                return context.getResources().openRawResource(Integer.parseInt(uri.getPath().substring(1)));
            case "asset":
                return context.getAssets().open(uri.getPath().substring(1));
            default:
                throw new IOException("No fetcher for " + scheme + " images in this image pipeline: " + uri);
        }
    }
}
