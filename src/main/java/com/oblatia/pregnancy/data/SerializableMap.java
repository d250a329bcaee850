package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap<K, V> implements Serializable {
    private Map map;

    public Map getMap() {
        return map;
    }
}
