package com.oblatia.message.ui.community.reply;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

/**
 * 话题下新来了一条回复消息
 */
public class ReplyMsgDetailsModelAddEvent {
    public ReplyMsgDetailsModel model;

    public ReplyMsgDetailsModelAddEvent(ReplyMsgDetailsModel model) {
        this.model = model;
    }
}
