package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.oblatia.framework.ui.photo.controller.PhotoController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a previewed picture (a web url or a file) into the phone's picture folder, in the
 * background, and tells the user whether it worked.
 */
public class PreviewImageController {
    private static PreviewImageController instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PreviewImageController(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PreviewImageController a(Context context) {
        if (instance == null) {
            instance = new PreviewImageController(context);
        }
        return instance;
    }

    /** Saves a GIF as it is. */
    public void a(String path) {
        save(path, ".gif");
    }

    /** Saves a picture. */
    public void b(String path) {
        save(path, ".jpg");
    }

    private void save(final String path, final String extension) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = copy(path, extension);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "preview-save").start();
    }

    private boolean copy(String path, String extension) {
        if (path == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getExternalFilesDir(null);
            }
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            PhotoController.scanFile(context, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
