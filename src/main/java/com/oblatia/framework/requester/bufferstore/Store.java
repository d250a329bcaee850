/*
 * Persists Java-serialized objects as files in a buffer_store folder under the app's cache
 * directory, and finds or removes them by name. put and get address a file by its exact name. The
 * lookup and removal methods instead turn a key, a type and optionally request parameters into a
 * string via StoreUtil, then scan every file in the folder; lookups return the first match. Paths
 * are derived on each call from the Context given to the Builder, so that Context must be set
 * before any method runs.
 */
package com.oblatia.framework.requester.bufferstore;

import android.content.Context;

import com.oblatia.framework.requester.utils.StoreUtil;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 存储器(序列化到磁盘)
 */
public class Store {

    /**
     * This name is appended to the cache directory; renaming it leaves files written earlier in
     * the old folder.
     */
    private static final String DIR_NAME = "buffer_store";

    private Context context;


    public static final class Builder {
        private Context context;

        public Store.Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Store build() {
            return new Store(this);
        }
    }

    public Store(Store.Builder builder) {
        this.context = builder.context;
    }

    /**
     * 获取磁盘目录
     *
     * @return
     */
    public String getDirPath() {
        String path = StringUtils.concat(context.getCacheDir().getAbsolutePath(), File.separator, DIR_NAME);
        File dir = new File(path);

        if (dir != null && !dir.exists()) {
            // mkdir creates only this last level, relying on the cache directory above it already
            // existing.
            dir.mkdir();
        }
        return path;
    }

    /**
     * Uses the same path logic as getDirPath but returns the File, which the lookup and removal
     * methods then list.
     */
    public File getDir() {
        String path = StringUtils.concat(context.getCacheDir().getAbsolutePath(), File.separator, DIR_NAME);
        File dir = new File(path);

        if (dir != null && !dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }


    /**
     * 删除所有的磁盘文件
     */
    public void clear() {
        File[] files = getDir().listFiles();
        for (File file : files) {
            // Subdirectories are skipped, so only plain files in the folder are deleted.
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }
        }
    }

    /**
     * 删除某一个key下的磁盘文件
     */
    public void removeByKey(String key, int type) {
        // Matching is by substring, so one call deletes every file whose name contains the built
        // key.
        String regex = StoreUtil.buildKey(key, type);

        File[] files = getDir().listFiles();
        for (File file : files) {
            if (file.exists() && file.getName().contains(regex)) {
                file.delete();
            }
        }
    }

    /**
     * 删除某一个key下的磁盘文件
     */
    public void removeByParams(String key, int type, RequestParams params) {
        // Unlike removeByKey, names are tested with StringUtils.isMatch against the string built
        // from key, type and params.
        String regex = StoreUtil.buildParamsKey(key, type, params);

        File[] files = getDir().listFiles();
        for (File file : files) {
            if (file.exists() && StringUtils.isMatch(file.getName(), regex)) {
                file.delete();
            }
        }
    }

    /**
     * 存储中有没有某一个参数的文件
     *
     * @param key
     * @param params
     * @return
     */
    public boolean hasParams(String key, int type, RequestParams params) {
        String regex = StoreUtil.buildParamsKey(key, type, params);

        boolean has = false;
        File[] files = getDir().listFiles();
        // The scan stops at the first matching file, since only existence is reported.
        for (File file : files) {
            if (file.exists() && StringUtils.isMatch(file.getName(), regex)) {
                has = true;
                break;
            }
        }
        return has;
    }


    /**
     * 查找某一个结果的文件
     *
     * @param key
     */
    public File findFile(String key, int type) {
        // Returns the first file in listing order whose name contains the key; listFiles
        // guarantees no order, so with several matches the choice is not fixed.
        String regex = StoreUtil.buildKey(key, type);
        File result = null;
        File[] files = getDir().listFiles();
        for (File file : files) {
            if (file.exists() && file.getName().contains(regex)) {
                result = file;
                break;
            }
        }
        return result;
    }

    /**
     * 查找某一个结果的文件
     *
     * @param key
     * @param type
     * @param params
     * @return
     */
    public File findFileByParams(String key, int type, RequestParams params) {
        // Matches with contains, while hasParams and removeByParams test the same built string
        // with isMatch.
        String regex = StoreUtil.buildParamsKey(key, type, params);
        File result = null;
        File[] files = getDir().listFiles();
        for (File file : files) {
            if (file.exists() && file.getName().contains(regex)) {
                result = file;
                break;
            }
        }
        return result;
    }

    /**
     * Returns 0 when no file matches, so 0 doubles as "nothing stored"; File.lastModified also
     * returns 0 on an I/O error.
     */
    public long lastModifiedByParams(String key, int type, RequestParams params) {
        File file = findFileByParams(key, type, params);
        long time = 0;
        if (file != null && file.exists()) {
            time = file.lastModified();
        }
        return time;
    }

    public long lastModified(String key, int type) {
        File file = findFile(key, type);
        long time = 0;
        if (file != null && file.exists()) {
            time = file.lastModified();
        }
        return time;
    }

    /**
     * key is used as the literal file name inside the folder, and an existing file is deleted
     * first so its old content never survives a rewrite.
     */
    public void put(String key, Object object) {
        String fullPath = StringUtils.concat(getDirPath(), File.separator, key);
        File file = new File(fullPath);
        //先删除之前的
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            // close the object stream first so its buffered data reaches the file
            oos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the exception path; on success both streams are already
            // closed.
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the single object that put wrote under the same name; a missing file, or any read or
     * class error, returns null.
     */
    public Object get(String key) {
        Object object = new Object();
        FileInputStream fis = null;
        String fullPath = StringUtils.concat(getDirPath(), File.separator, key);
        try {
            File file = new File(fullPath);
            if (file == null || !file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object temp = ois.readObject();
            if (temp != null) {
                object = temp;
            } else {
                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
