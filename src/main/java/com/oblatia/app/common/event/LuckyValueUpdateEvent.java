package com.oblatia.app.common.event;

/**
 * Posted when the lucky value of the user changes; carries the new total.
 */
public class LuckyValueUpdateEvent {
    public int luckyValue;

    public LuckyValueUpdateEvent(int luckyValue) {
        this.luckyValue = luckyValue;
    }
}
