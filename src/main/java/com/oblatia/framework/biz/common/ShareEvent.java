package com.oblatia.framework.biz.common;

/**
 * A share ended: 1 success, 2 failure, 3 success on the second platform, 4 cancelled (the codes
 * of the share screen).
 */
public class ShareEvent {
    public int type;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
