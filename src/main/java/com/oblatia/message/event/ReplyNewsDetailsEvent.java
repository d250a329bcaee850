package com.oblatia.message.event;

import com.oblatia.message.db.ReplyNewsDetailsDo;

import java.util.List;

/**
 * 读出的资讯回复消息；shouldOpen 为真时是打开页面时的读取
 */
public class ReplyNewsDetailsEvent {
    public List<ReplyNewsDetailsDo> list;
    public boolean shouldOpen;
}
