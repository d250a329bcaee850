package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Files of the app: objects cached under a key in the app's files (serialized), and pictures
 * saved as JPEG.
 */
public class FileUtil {

    private static final String OBJECT_DIR = "object_cache";

    private static File objectFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), OBJECT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /** Keeps the (serializable) object under the key; whether it was written. */
    public static boolean saveObject(Context context, Object object, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(objectFile(context, key)));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The object kept under the key, or null. */
    public static Object readObject(Context context, String key) {
        File file = objectFile(context, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Whether the external storage is there to write on. */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Saves the bitmap as JPEG under the directory; whether it was written. */
    public static boolean saveBitmap(Context context, String dirPath, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
