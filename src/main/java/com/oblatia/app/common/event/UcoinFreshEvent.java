package com.oblatia.app.common.event;

/**
 * Posted when the user's coin total has been loaded or changed by a sign-in.
 */
public class UcoinFreshEvent {
    public boolean isSign;
    public int totalCurrency;

    public UcoinFreshEvent(boolean isSign, int totalCurrency) {
        this.isSign = isSign;
        this.totalCurrency = totalCurrency;
    }
}
