package com.quavolix.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A cache kept in one file as JSON; read when made, written on {@link #save()}. A memory-only
 * cache is never written.
 */
public class QuavolixFileCache extends AbstractQuavolixCache {

    private final File file;
    private final boolean memoryOnly;

    public QuavolixFileCache(File file, boolean memoryOnly) {
        this.file = file;
        this.memoryOnly = memoryOnly;
        load();
    }

    public File getFile() {
        return file;
    }

    private synchronized void load() {
        if (memoryOnly || file == null || !file.isFile()) return;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) off += n;
            JSONObject o = JSON.parseObject(new String(bytes, 0, off, "UTF-8"));
            if (o != null) data = o;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public synchronized void save() {
        if (memoryOnly || file == null) return;
        OutputStream out = null;
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(data.toJSONString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public synchronized void delete() {
        data = new JSONObject();
        if (file != null && file.exists()) file.delete();
    }
}
