package com.oblatia.framework.io;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects in files under the application's files folder, one file per key: strings as they
 * are, other objects as JSON. Reading a key that was never written gives null.
 */
public class FastPersistenceDAO {
    private static final String FOLDER = "fast_persistence";

    private static File file(Context context, String key) {
        File dir = new File(context.getFilesDir(), FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key.replace('/', '_'));
    }

    private static synchronized boolean write(Context context, String key, String text) {
        File target = file(context, key);
        File temp = new File(target.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(text.getBytes("UTF-8"));
            out.close();
            out = null;
            return temp.renameTo(target) || (target.delete() && temp.renameTo(target));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static synchronized String read(Context context, String key) {
        File target = file(context, key);
        if (!target.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(target);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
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

    /**
     * Saves the object under the key; null removes it.
     */
    public static boolean save(Context context, Object object, String key) {
        if (object == null) {
            return file(context, key).delete();
        }
        String text = object instanceof String ? (String) object : JSON.toJSONString(object);
        return write(context, key, text);
    }

    public static boolean saveString(Context context, String value, String key) {
        return save(context, value, key);
    }

    public static boolean saveList(Context context, List<?> list, String key) {
        return save(context, list, key);
    }

    public static String getString(Context context, String key) {
        return read(context, key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, Class<T> clazz) {
        String text = read(context, key);
        if (text == null) {
            return null;
        }
        if (clazz == String.class) {
            return (T) text;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> getList(Context context, String key, Class<T> clazz) {
        String text = read(context, key);
        if (text == null) {
            return null;
        }
        try {
            List<T> list = JSON.parseArray(text, clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> loadList(Context context, String key, Class<T> clazz) {
        return getList(context, key, clazz);
    }

    public static boolean remove(Context context, String key) {
        return file(context, key).delete();
    }
}
