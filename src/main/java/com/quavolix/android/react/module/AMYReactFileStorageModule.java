/*
 * Gives JavaScript a string key-value store on disk, kept per application name under the app's
 * files directory. Every call first turns the application name into a directory path and checks
 * that the path stays inside the files directory. It then opens one QuavolixCacheLoader cache per
 * key, named from the encoded key, and reads or writes the value there. Writes are saved key by
 * key. Every exception, including a refused application name, is passed with its throwable to
 * promiseFail.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * RN访问本地数据接口
 */
@ReactModule(name = AMYReactFileStorageModule.REACT_CLASS)
public class AMYReactFileStorageModule extends BaseVelmefenReactModule{
    protected static final String REACT_CLASS = "AMYReactFileStorage";

    public AMYReactFileStorageModule(int id, ReactApplicationContext reactContext) {
        super(id, reactContext);
    }

    /**
     * Return the name of this module. This will be the name used to {@code require()} this module
     * from javascript.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Each key gets its own cache object: the loader receives the directory path and "_" plus the
     * encoded key, with false as the third argument.
     */
    private AbstractQuavolixCache getCache(String applicationName, String key) {
        return QuavolixCacheLoader.getInstance().getCache(getCache(applicationName),
                "_" + QuavolixReactUtils.encodeKey(key), false);
    }

    /**
     * clear counts any cache-map key that begins with this path followed by "_" as belonging to
     * the application.
     */
    private String getCachePre(String applicationName) {
        return getCache(applicationName) + "_";
    }

    private String getCache(String applicationName) {
        // applicationName is appended here without a check; checkInFilesDir, called next, is what
        // keeps the path inside the files directory.
        String path = ReactLoader.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + applicationName;
        checkInFilesDir(path);
        return path;
    }

    private void checkInFilesDir(String path) {
        try {
            // Both paths are canonicalised, so ".." segments and symbolic links are resolved
            // before the comparison. Example: files dir /data/f with name "a/../../x" becomes
            // /data/x, which does not start with "/data/f/" and is refused.
            String base = ReactLoader.getInstance().getApplication().getFilesDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requiring a separator after base also refuses the files directory itself and a
            // sibling such as /data/fx, which shares the prefix /data/f.
            if (!target.startsWith(base + File.separator)) {
                throw new IllegalArgumentException("invalid applicationName");
            }
        } catch (IOException e) {
            // An IOException from canonicalisation becomes the same unchecked exception. Every
            // bridge method catches it and reports it through promiseFail.
            throw new IllegalArgumentException(e);
        }
    }

    @ReactMethod
    public void clear(String applicationName, Promise promise) {
        try {
            HashMap<String, QuavolixFileCache> quavolixFileCacheHashMap = QuavolixCacheLoader.getInstance().getCacheMap();
            // getCachePre recomputes and re-checks the path for each key in the map. When the map
            // is empty, the check still runs at the directory delete below.
            for (String key : quavolixFileCacheHashMap.keySet()) {
                if (key.startsWith(getCachePre(applicationName))) {
                    // Matching in-memory caches are deleted first; the application's directory is
                    // then removed from disk.
                    quavolixFileCacheHashMap.get(key).delete();
                }
            }
            FileUtils.deleteFile(getCache(applicationName));
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    @ReactMethod
    public void getItem(String applicationName, String key, String defaultValue, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(applicationName, key);
            // The key serves both as the cache name and as the entry name inside that cache.
            // defaultValue is returned when the entry is missing.
            promiseSuccess(promise, cache.getString(key, defaultValue));
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    @ReactMethod
    public void setItem(String applicationName, String key, String value, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(applicationName, key);
            cache.put(key, value);
            // save runs after each put, so the value is persisted before the promise resolves.
            cache.save();
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    @ReactMethod
    public void removeItem(String applicationName, String key, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(applicationName, key);
            cache.remove(key);
            cache.save();
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    @ReactMethod
    public void multiRemove(String applicationName, ReadableArray keys, Promise promise) {
        try {
            // Each key opens and saves its own cache. An exception part way through leaves the
            // earlier keys already removed, while the promise reports failure.
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                AbstractQuavolixCache cache = getCache(applicationName, key);
                cache.remove(key);
                cache.save();
            }
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    @ReactMethod
    public void multiSet(String applicationName, ReadableArray keyValueArray, Promise promise) {
        try {
            for (int i = 0; i < keyValueArray.size(); i++) {
                // Each element must be a two-item array holding the key, then the value. A
                // malformed element throws and stops the loop, and the pairs before it stay saved.
                ReadableArray pair = keyValueArray.getArray(i);
                String key = pair.getString(0);
                String item = pair.getString(1);
                AbstractQuavolixCache cache = getCache(applicationName, key);
                cache.put(key, item);
                cache.save();
            }
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    @ReactMethod
    public void multiGet(String applicationName, ReadableArray keys, Promise promise) {
        try {
            WritableNativeArray keyValueArray = new WritableNativeArray();

            // The output keeps the order of the keys, one [key, value] pair for each; duplicate
            // keys produce duplicate pairs.
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                AbstractQuavolixCache cache = getCache(applicationName, key);
                String item = cache.getString(key, null);
                WritableNativeArray itemMap = new WritableNativeArray();
                itemMap.pushString(key);

                // A missing entry becomes an explicit null rather than being left out, so every
                // pair has exactly two items.
                if (item == null) {
                    itemMap.pushNull();
                } else {
                    itemMap.pushString(item);
                }

                keyValueArray.pushArray(itemMap);
            }
            promiseSuccess(promise, keyValueArray);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }
}
