package com.oblatia.framework.biz.ui.traveler;

/**
 * The user chose to sign in with the account of another of the maker's applications.
 */
public class TravelerLoginEvent {
    private final AccountType accountType;
    /** The account as JSON (for the accounts signed in by phone or name). */
    public Object data;

    public TravelerLoginEvent(AccountType accountType, Object data) {
        this.accountType = accountType;
        this.data = data;
    }

    public AccountType getAccountType() {
        return accountType;
    }
}
