package com.oblatia.period.base.model;

/**
 * The types of the messages of the message centre (MessageDO.getType()). The push types of the
 * server are kept where they are known (301 topic reply, 302 reply to a floor, 303 the
 * assistant's notices, 327 follow notices, 330 shop, 331 the little helper, 332 followed topics,
 * 340 praise, 342 news comments); 201 and 202 are chats. Types from SERVANT_START on belong to
 * service accounts.
 */
public class MsgType {

    public static final int PUSH = 0;
    public static final int SYSTEM_NOTIFY = 1;
    public static final int FOLLOW_REMIND = 2;
    public static final int TREASURE = 3;
    public static final int TOPIC_REMIND = 4;
    public static final int BANNER = 5;
    public static final int TOP_DATA = 6;
    public static final int ACTIVITIES = 7;
    public static final int PREGNANT_ACTIVITIES = 8;
    public static final int LIVE_NEWS = 9;
    public static final int LIVE_SERIES_NEWS = 10;
    public static final int RESULTS = 11;
    public static final int SPECIAL_NOTIFY = 12;
    public static final int SPECIAL_REMIND = 13;
    public static final int NEW_CONTENT = 14;
    public static final int PROMOTION = 15;
    public static final int GROUP_NOTICE = 16;
    public static final int GROUP_REPLY = 17;
    public static final int ASK_REPLY = 18;
    public static final int NOTICE = 19;
    public static final int TABLOID = 21;
    public static final int RED_DOT_MESSAGE = 22;
    public static final int RED_DOT_NOTICE = 23;

    public static final int REPLY = 301;
    public static final int REPLY_NOTIFY = 302;
    public static final int YOUMA = 303;
    /** The follow notice (327, MsgTypeEnum.MSG_RELATIVE): the list's 新的好友 row. */
    public static final int RELATION = 327;
    public static final int DYNAMIC_FOLLOW = 327;
    public static final int YOUZIJIE = 330;
    public static final int XIAOYOUZI = 331;
    public static final int FOLLOW_TOPIC = 332;
    public static final int PRAISE = 340;
    public static final int NEWS_REVIEW = 342;
    public static final int PRAISE_NOTICE = 343;
    public static final int REPLY_NEWS = 344;
    public static final int COMMUNITY = 345;
    public static final int COMMUNITY_TOPIC = 346;
    public static final int COMMUNITY_REPLY = 347;
    public static final int SHOP = 349;
    public static final int ONLYOU = 350;

    /** Welfare (fuli) messages. */
    public static final int FULI_1 = 351;
    public static final int FULI_2 = 352;
    public static final int FULI_3 = 353;
    public static final int FULI_4 = 354;
    public static final int FULI_5 = 355;
    public static final int FULI_6 = 356;
    public static final int WELFARE_1 = FULI_1;
    public static final int WELFARE_2 = FULI_2;
    public static final int WELFARE_3 = FULI_3;
    public static final int WELFARE_4 = FULI_4;
    public static final int WELFARE_5 = FULI_5;
    public static final int WELFARE_6 = FULI_6;

    /** Service accounts, whose types are given out from here on. */
    public static final int SERVANT_START = 10000;
    /** From here on the message list gives each type one row (the shop's 330, the little helper's 331, ...). */
    public static final int CUSTOM_TYPE_START = YOUZIJIE;

    public static final int b = COMMUNITY_TOPIC;
    public static final int c = COMMUNITY_REPLY;
    public static final int d = YOUMA;
    public static final int e = DYNAMIC_FOLLOW;
}
