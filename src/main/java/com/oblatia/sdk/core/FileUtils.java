package com.oblatia.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * File helpers: objects serialised into the app's private files, text files, assets, copies and
 * directory sizes.
 */
public class FileUtils {

    // ---------------- objects in private files ----------------

    /** Writes a Serializable object to the app's private file of that name. */
    public static boolean saveObject(Context context, Object object, String fileName) {
        if (context == null || fileName == null) return false;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The object stored by {@link #saveObject}, or null. */
    public static Object readObject(Context context, String fileName) {
        if (context == null || fileName == null) return null;
        File f = context.getFileStreamPath(fileName);
        if (f == null || !f.exists()) return null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput(fileName));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    // ---------------- text ----------------

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static String readFile(File file) {
        if (file == null || !file.exists()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Text of an asset file, or null. */
    public static String readAssetFile(Context context, String assetName) {
        if (context == null || assetName == null) return null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes text to the path (charset null means UTF-8), making the parent folders. */
    public static boolean writeFile(String path, String text, String charset) {
        if (path == null) return false;
        OutputStream out = null;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            out = new FileOutputStream(f);
            out.write((text == null ? "" : text).getBytes(charset == null ? "UTF-8" : charset));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static String getFileName(String path) {
        return StringUtils.getFileName(path);
    }

    // ---------------- files and folders ----------------

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return hasSDCard();
    }

    public static boolean isSdCardAvailable() {
        return hasSDCard();
    }

    public static boolean prepareDirectory(String dir) {
        if (dir == null) return false;
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File f) {
        if (f == null || !f.exists()) return false;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) deleteFile(c);
            }
        }
        return f.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    /** Total size in bytes of a file or of everything under a folder. */
    public static long getFileSize(File f) {
        if (f == null || !f.exists()) return 0;
        if (!f.isDirectory()) return f.length();
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) size += getFileSize(c);
        }
        return size;
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.exists()) return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            if (to.getParentFile() != null) to.getParentFile().mkdirs();
            in = new BufferedInputStream(new FileInputStream(from));
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Unpacks a gzip file into target and returns target, or null on failure. */
    public static File decompressGzip(File gz, File target) {
        if (gz == null || target == null) return null;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new GZIPInputStream(new FileInputStream(gz));
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Saves the bitmap as a JPEG file dir/name. */
    public static boolean saveBitmap(Context context, String dir, String name, Bitmap bitmap) {
        if (dir == null || name == null || bitmap == null) return false;
        OutputStream out = null;
        try {
            File d = new File(dir);
            d.mkdirs();
            out = new FileOutputStream(new File(d, name));
            Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
