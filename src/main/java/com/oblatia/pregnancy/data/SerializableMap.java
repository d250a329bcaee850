package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 把一个 Map 包装成 Serializable，以便放入 Intent；只有 Map 和其中的值都可序列化时才能序列化
 */
public class SerializableMap<K, V> implements Serializable {
    private Map<K, V> map;

    public SerializableMap() {
    }

    public SerializableMap(Map<K, V> map) {
        this.map = map;
    }

    public Map<K, V> getMap() {
        return map;
    }

    public void setMap(Map<K, V> map) {
        this.map = map;
    }
}
