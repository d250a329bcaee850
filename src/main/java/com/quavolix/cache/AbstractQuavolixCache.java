package com.quavolix.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A named set of key/values kept as one JSON object; {@link #save()} writes it out.
 */
public abstract class AbstractQuavolixCache {

    protected JSONObject data = new JSONObject();

    /** Writes the values to the store. */
    public abstract void save();

    /** Removes the values and the store. */
    public abstract void delete();

    public synchronized void put(String key, Object value) {
        if (key == null) return;
        if (value == null) data.remove(key);
        else data.put(key, JSON.toJSON(value));
    }

    public synchronized void remove(String key) {
        data.remove(key);
    }

    public synchronized boolean contains(String key) {
        return data.containsKey(key);
    }

    public synchronized String getString(String key, String def) {
        Object v = data.get(key);
        if (v == null) return def;
        return v instanceof String ? (String) v : JSON.toJSONString(v);
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        Boolean v = data.getBoolean(key);
        return v == null ? def : v;
    }

    public synchronized int getInt(String key, int def) {
        Integer v = data.getInteger(key);
        return v == null ? def : v;
    }

    public synchronized long getLong(String key, long def) {
        Long v = data.getLong(key);
        return v == null ? def : v;
    }

    /** The value read as the class given, or null. */
    public synchronized <T> T get(String key, Class<T> type) {
        Object v = data.get(key);
        if (v == null) return null;
        try {
            if (type.isInstance(v)) return type.cast(v);
            return JSON.parseObject(v instanceof String && type != String.class ? (String) v : JSON.toJSONString(v), type);
        } catch (Exception e) {
            return null;
        }
    }
}
