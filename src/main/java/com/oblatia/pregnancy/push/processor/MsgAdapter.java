/*
 * Decides whether a received message has a type the push handling accepts, checked against a fixed
 * whitelist filled once in the private constructor of a holder-created singleton. isSupported
 * reads push_type, falls back to the nested message's uri_type when push_type is 0, and returns
 * false for a null message or any type not listed.
 */
package com.oblatia.pregnancy.push.processor;

import android.util.SparseArray;

import com.oblatia.pregnancy.data.MsgModel;

/**
 * 消息适配器，判断消息类型是否可以处理解析
 *
 */
public class MsgAdapter {

    private final SparseArray<Boolean> supportedTypes = new SparseArray<>();

    private MsgAdapter() {

        initSupportedTypes();
    }

    private void initSupportedTypes() {
        supportedTypes.put(3021, true);
        supportedTypes.put(3001, true);
        supportedTypes.put(3004, true);
        supportedTypes.put(3003, true);
        supportedTypes.put(3007, true);
        supportedTypes.put(3009, true);
        supportedTypes.put(3010, true);
        supportedTypes.put(3012, true);
        supportedTypes.put(3022, true);
        supportedTypes.put(3043, true);
        supportedTypes.put(3035, true);
    }

    private static class Host {
        public static final MsgAdapter instance = new MsgAdapter();
    }

    public static MsgAdapter getInstance() {
        return Host.instance;
    }

    public boolean isSupported(MsgModel message) {
        boolean result = false;
        if (null == message) {
            return result;
        }

        int type = message.push_type;
        // Example: push_type 0 with a nested uri_type of 3001 checks 3001 and returns true;
        // push_type 0 with no nested message checks 0, which is not listed, so it returns false.
        if (0 == type && null != message.message) {
            type = message.message.uri_type;
        }

        Boolean supported = supportedTypes.get(type);
        // Types missing from the map come back as null and are mapped to false.
        result = (null != supported) ? supported : false;
        return result;
    }
}
