package com.oblatia.framework.biz.push.socket.model;

import java.io.Serializable;

/**
 * A message of the push socket: its type and the JSON it came as.
 */
public class BasePushModel implements Serializable {
    public int type;
    public String jsonString;
    public int leap_type;
    public String msg_id;
    public String msg_sn;

    public BasePushModel() {
    }

    public BasePushModel(int type, String jsonString) {
        this.type = type;
        this.jsonString = jsonString;
    }

    public int getType() {
        return type;
    }

    /**
     * Where a tap on the message leads.
     */
    public int getLeapType() {
        return leap_type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", json=" + jsonString + "}";
    }
}
