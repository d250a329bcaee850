/*
 * Looks up locally stored AccountDO rows by their status column through an injected BaseDAO. Each
 * query returns the first matching row.
 */
package com.velmefen.baby.common.dao;

import com.velmefen.baby.common.data.AccountDO;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BaseAccountDAO {
    @Inject
    protected BaseDAO baseDAO;

    @Inject
    public BaseAccountDAO() {

    }

    public AccountDO getActiveAccount() {
        // Filters on status equal to STATUS_ACTIVE (0). If no row matches, the result is whatever
        // findFirst gives for no match.
        return baseDAO
                .findFirst(AccountDO.class, Selector.from(AccountDO.class).where("status", "=", AccountDO.STATUS_ACTIVE));
    }

    public AccountDO getLastAccount() {
        // Same query with STATUS_LAST (100), the account kept aside during a switch.
        return baseDAO
                .findFirst(AccountDO.class, Selector.from(AccountDO.class).where("status", "=", AccountDO.STATUS_LAST));
    }
}
