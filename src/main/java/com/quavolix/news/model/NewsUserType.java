package com.quavolix.news.model;

/**
 * 资讯作者的账号类型
 */
public enum NewsUserType {
    NORMAL(0),
    /** 官方账号 */
    OBLATIA_ACCOUNT(1),
    /** 品牌号 */
    BRAND_ACCOUNT(2);

    private final int value;

    NewsUserType(int value) {
        this.value = value;
    }

    public int getAccountType() {
        return value;
    }

    public static NewsUserType parse(int value) {
        for (NewsUserType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
