package com.oblatia.pregnancy.data;

/**
 * 本地消息的发送者
 */
public class LocalPublisherDO {
    public long id;
}
