package com.oblatia.message.ui.community.reply;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

import java.util.List;

/**
 * 一个话题下的回复消息
 */
public class ReplyMsgDetailsEvent {
    public List<ReplyMsgDetailsModel> list;

    public ReplyMsgDetailsEvent(List<ReplyMsgDetailsModel> list) {
        this.list = list;
    }
}
