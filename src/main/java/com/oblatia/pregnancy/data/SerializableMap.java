package com.oblatia.pregnancy.data;

import java.util.Map;

public class SerializableMap<K, V> {
    private Map map;

    public Map getMap() {
        return map;
    }
}
