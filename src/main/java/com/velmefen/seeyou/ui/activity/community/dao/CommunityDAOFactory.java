/*
 * Opens the local community.db at version 6 once, through a lazily created singleton, and hands
 * out BaseDAO objects bound to it. Upgrades delegate to DbUpgradeHelper.
 */
package com.velmefen.seeyou.ui.activity.community.dao;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DaoConfig;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.database.DbUpgradeHelper;
import com.oblatia.sdk.common.database.DefaultBaseDAO;

public class CommunityDAOFactory {

    private static volatile CommunityDAOFactory instance;
    private static final String DB_NAME = "community.db";

    private CommunityDAOFactory() {
        // daoConfig is already set here because field initializers run before the constructor
        // body; the database is opened eagerly when the singleton is first created.
        daoConfig.setDbName(DB_NAME);
        daoConfig.setDbVersion(6);
        DbManager.getInstance(daoConfig).getDatabase();
    }

    private DaoConfig daoConfig = new DaoConfig(QuavolixFramework.getContext()) {
        @Override
        public String a() {
            return null;
        }

        @Override
        public Class<?>[] getTableClasses() {
            // No table classes are registered in this config.
            return new Class[]{};
        }

        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            DbUpgradeHelper.upgrade(db);
        }
    };

    public static CommunityDAOFactory getInstance() {
        // Same double-checked locking as the controllers, relying on the volatile instance field.
        if (instance == null) {
            synchronized (CommunityDAOFactory.class) {
                if (instance == null) {
                    instance = new CommunityDAOFactory();
                }
            }
        }
        return instance;
    }

    public BaseDAO createBaseDAO() {
        // Creates a new DefaultBaseDAO per call. Because this is an instance method, it runs only
        // after getInstance has configured and opened the database.
        return new DefaultBaseDAO(DbManager.getInstance(DB_NAME).b());
    }
}
