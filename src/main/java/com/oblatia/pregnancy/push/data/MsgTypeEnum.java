/*
 * Lists message categories, each pairing an int type code with a description string. The codes do
 * not follow declaration order, and MSG_DEFAULT (-1) and MSG_PUSH (0) share the same description.
 * LocalMessageManager reads MSG_POMELO_BABY_NOTIFY's code, 331, for the lucky-bag notice.
 */
package com.oblatia.pregnancy.push.data;

/**
 * 美柚消息类型数据
 *
 */
public enum MsgTypeEnum {
    /**
     * 默认消息
     */
    MSG_DEFAULT(-1, "push消息"),

    /**
     * 默认消息
     */
    MSG_PUSH(0, "push消息"),

    /**
     * 话题回复，回复楼主，现在不区别301,302，统一处理
     */
    MSG_TOPIC(301, "话题回复，回复楼主，现在不区别301,302，统一处理"),

    /**
     * 话题引用，回复楼层
     */
    MSG_COMMENT(302, "话题引用，回复楼层"),

    /**
     * 系统通知/柚妈消息
     */
    MSG_SYSTEM_NOTIFY(303, "系统通知/柚妈消息"),

    /**
     * 小柚子通知
     */
    MSG_POMELO_BABY_NOTIFY(331, "小柚子通知"),

    /**
     * 用户反馈有新回复
     */
    MSG_FEEDBACK_REPLY(304, "用户反馈有新回复"),

    /**
     * 柚子街購物幫助有新回復
     */
    MSG_FEEDBACK_POMELOSTREET(305, "柚子街購物幫助有新回復"),

    /**
     * 柚消息，关注通知
     */
    MSG_RELATIVE(327, "关注通知"),
    /**
     * 密友圈动态
     */
    MSG_FOOLOW_TOPIC(332, "密友圈动态"),

    /**
     * 本地提醒
     */
    MSG_LOCAL_REMINDER(102, "本地提醒"),

    /**
     * 我的提醒
     */
    MSG_MY_REMINDER(103, "我的提醒"),

    /**
     * 一次性提醒
     */
    MSG_ONCE_REMINDER(104, "一次性提醒"),

    /**
     * 柚子街消息／妈妈囤消息
     */
    MSG_YOUZIJIE(330, "柚子街消息／妈妈囤消息"),


    /**
     * 美柚播报妞
     */
    MSG_BROADCAST(333, "美柚播报妞"),
    /**
     * 宝宝相册消息--评论/点赞
     */
    Msg_BABY_ALBUM(360, "宝宝相册消息--评论/点赞"),

    /**
     * 点赞
     */
    MSG_GIVE_THUMBS(340, "点赞"),


    /**
     * 追帖
     */
    MSG_ATTENTION_TOPIC(341, "追帖"),

    /**
     * 资讯评论
     */
    MSG_INFORMATION_COMMENT(342, "资讯评论");

    /**
     * 消息类型
     */
    private int type;
    /**
     * 消息类型描述
     */
    private final String description;

    /**
     * description is final, but type is not, so only the code can change after the constants are
     * built.
     */
    MsgTypeEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    /**
     * Each constant is a single shared instance. A new value set here is therefore seen by every
     * later getType call on that constant for the rest of the process.
     */
    public void setType(int type) {
        this.type = type;
    }

}
