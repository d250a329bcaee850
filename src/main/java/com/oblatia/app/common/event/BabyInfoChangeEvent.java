package com.oblatia.app.common.event;

/**
 * Posted when the baby information of the account changes; changeType tells what changed.
 */
public class BabyInfoChangeEvent {
    public int changeType;

    public BabyInfoChangeEvent(int changeType) {
        this.changeType = changeType;
    }
}
