/*
 * Wraps a string-keyed map so it can be passed as one Serializable object. The map is kept by
 * reference, and serializing it only works if the map and its values can be serialized.
 */
package com.velmefen.baby.common.data;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap<T> implements Serializable {

    private Map<String, T> map;
    private String type;// 随便填

    public SerializableMap(Map<String, T> map) {
        this.map = map;
    }

    public Map<String, T> getMap() {
        return map;
    }

    public void setMap(Map<String, T> map) {
        this.map = map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
