package com.oblatia.framework.biz.ui.traveler;

/**
 * How an account signs in.
 */
public enum AccountType {
    NORAML(0),
    QQ(1),
    WEIBO(2),
    WEIXIN(3),
    PHONE(4);

    private final int value;

    AccountType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AccountType valueOf(int value) {
        for (AccountType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORAML;
    }
}
