package com.oblatia.message.notifycation;

/**
 * 通知的 id：由消息类型和分组值得出，同组的消息替换同一条通知
 */
public class NotifyIdUtil {

    public static int getNotifyId(int type, int groupSeed) {
        return (31 * type + groupSeed) & 0x7fffffff;
    }
}
