package com.oblatia.sdk.wrapper.cache;

import android.content.Context;

import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixFileCache;

import java.io.File;
import java.util.HashMap;

/**
 * Hands out file caches by name; each is made once and shared. A cache of a name alone lives in
 * the app's files/quavolix_cache folder; one of a folder and a name, in that folder.
 */
public class QuavolixCacheLoader {

    private static final QuavolixCacheLoader INSTANCE = new QuavolixCacheLoader();
    private final HashMap<String, QuavolixFileCache> caches = new HashMap<String, QuavolixFileCache>();
    private File defaultDir;

    public static QuavolixCacheLoader getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        if (context != null) INSTANCE.defaultDir = new File(context.getFilesDir(), "quavolix_cache");
    }

    private File defaultDir() {
        if (defaultDir == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) init((Context) app);
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return defaultDir;
    }

    public AbstractQuavolixCache getCache(String name) {
        File dir = defaultDir();
        return getCache(dir == null ? null : dir.getAbsolutePath(), name, false);
    }

    /** The cache "name" in the folder dir; a memory-only one is never written. */
    public synchronized AbstractQuavolixCache getCache(String dir, String name, boolean memoryOnly) {
        String key = (dir == null ? "" : dir) + name;
        QuavolixFileCache cache = caches.get(key);
        if (cache == null) {
            File file = dir == null ? null : new File(dir, name);
            cache = new QuavolixFileCache(file, memoryOnly || file == null);
            caches.put(key, cache);
        }
        return cache;
    }

    public AbstractQuavolixCache loadCache(String dir, String name, boolean memoryOnly) {
        return getCache(dir, name, memoryOnly);
    }

    /** The caches made so far, by folder + name; changes to the map change the loader. */
    public HashMap<String, QuavolixFileCache> getCacheMap() {
        return caches;
    }

    public HashMap<String, QuavolixFileCache> getAllCaches() {
        return caches;
    }
}
