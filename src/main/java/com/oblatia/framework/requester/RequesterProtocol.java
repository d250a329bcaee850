/*
 * Supplies the header map for methods with user-defined headers, where the type code picks the
 * map's iteration order: 0 gives a HashMap, 1 a LinkedHashMap in insertion order, 2 a TreeMap
 * sorted by key, and anything else a HashMap.
 */
package com.oblatia.framework.requester;

import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用来支持增加user-defined Header 功能的协议
 */
public class RequesterProtocol implements HttpBizProtocol {
    private Map<String, String> params;
    private int type;

    public RequesterProtocol() {
    }

    public RequesterProtocol(int type) {
        this.type = type;
    }

    /**
     * 修改 SortType
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Map<String, String> generate() {
        // The map is created once and the same instance is returned afterwards, so entries
        // accumulate, and a setType after the first generate no longer changes the map kind.
        if (null == params) {
            switch (type) {
                case 0:
                    params = new HashMap<>();
                    break;
                case 1:
                    params = new LinkedHashMap<>();
                    break;
                case 2:
                    params = new TreeMap<>();
                    break;
                default:
                    params = new HashMap<>();
                    break;
            }
        }
        return params;
    }
}
