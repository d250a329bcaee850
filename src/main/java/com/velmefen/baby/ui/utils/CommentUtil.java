package com.velmefen.baby.ui.utils;

import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

/**
 * 生成待发送的评论：发评论的身份取自宝宝信息里当前用户的身份；宝宝信息为空时返回 null。
 */
public class CommentUtil {

    /** 对一个事件发表评论（文字或表情） */
    public static CommentModel createComment(TimeAxisModel event, int type, BabyInfoDO baby, long userId) {
        if (event == null || baby == null) {
            return null;
        }
        CommentModel comment = newComment(type, baby, userId);
        comment.setEvent_id(event.getEvent_id());
        comment.setBaby_id(event.getBaby_id());
        comment.setDay(event.getDay());
        return comment;
    }

    /** 回复一条评论 */
    public static CommentModel createReplyComment(int type, CommentModel replyTo, BabyInfoDO baby, long userId) {
        if (replyTo == null || baby == null) {
            return null;
        }
        CommentModel comment = newComment(type, baby, userId);
        comment.setEvent_id(replyTo.getEvent_id());
        comment.setBaby_id(replyTo.getBaby_id());
        comment.setDay(replyTo.getDay());
        comment.setReply_to_comment_id(replyTo.getId());
        comment.setReplay_to_user_id(replyTo.getUser_id());
        comment.setReply_to_identity_name(replyTo.getIdentity_name());
        return comment;
    }

    private static CommentModel newComment(int type, BabyInfoDO baby, long userId) {
        CommentModel comment = new CommentModel();
        comment.setType(type);
        comment.setUser_id(userId);
        comment.setCur_user_id(userId);
        comment.setIdentity_id(baby.getIdentity_id());
        comment.setIdentity_name(baby.getIdentity_name());
        long now = BabyTimeUtil.currentUtcSeconds();
        comment.setTimestamp(System.currentTimeMillis());
        comment.setCreated_at(String.valueOf(now));
        comment.setNeedSync(1);
        return comment;
    }
}
