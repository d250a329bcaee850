package com.oblatia.sdk.common.database;

/**
 * Makes DAOs on a database given by name and version.
 */
public class DaoFactory {

    private final DbManager dbManager;

    private DaoFactory(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    public static DaoFactory create(String dbName, int version) {
        DaoConfig config = new DaoConfig(null);
        config.setDbName(dbName);
        config.setDbVersion(version);
        return new DaoFactory(DbManager.getInstance(config));
    }

    public BaseDAO createBaseDAO() {
        return new DefaultBaseDAO(dbManager);
    }
}
