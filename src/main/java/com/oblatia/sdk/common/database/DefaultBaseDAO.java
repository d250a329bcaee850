package com.oblatia.sdk.common.database;

/**
 * A DAO on a database of this process.
 */
public class DefaultBaseDAO extends BaseDAO {

    private final DbManager dbManager;

    public DefaultBaseDAO(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    protected DbManager getDbManager() {
        return dbManager;
    }
}
