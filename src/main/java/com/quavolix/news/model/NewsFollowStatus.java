package com.quavolix.news.model;

/**
 * 对作者的关注状态
 */
public enum NewsFollowStatus {
    NEWS_NO_FOLLOW(0),
    NEWS_FOLLOW(1),
    /** 相互关注 */
    NEWS_FOLLOW_EACH_OTHER(4),
    IN_BLACK_LIST(5);

    private final int value;

    NewsFollowStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NewsFollowStatus valueOf(int value) {
        for (NewsFollowStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NEWS_NO_FOLLOW;
    }

    public static boolean isFollowed(int value) {
        return value == NEWS_FOLLOW.value || value == NEWS_FOLLOW_EACH_OTHER.value;
    }
}
