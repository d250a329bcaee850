package com.oblatia.app.common.imanager;

/**
 * The account of the app as the shared modules see it; T is the app's account record.
 */
public interface IAccountManager<T> {

    boolean isLoggedIn();

    T getAccount();

    void saveAccount(T account);

    long getUserId();

    long getAccountId();

    void setAccountId(long accountId);

    String getAccountSn();

    String getSafeToken();
}
