package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * 消息的发送者
 */
public class Publisher implements Serializable {
    public String avatar;
    public String id;
    public String screen_name;
}
