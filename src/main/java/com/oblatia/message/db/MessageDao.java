package com.oblatia.message.db;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DaoFactory;

/**
 * 消息模块的数据库（消息、资讯回复、社区消息三张表）
 */
final class MessageDao {
    private static final String DB_NAME = "quavolix_message.db";
    private static final int DB_VERSION = 1;
    private static BaseDAO dao;

    private MessageDao() {
    }

    static synchronized BaseDAO get() {
        if (dao == null) {
            dao = DaoFactory.create(DB_NAME, DB_VERSION).createBaseDAO();
        }
        return dao;
    }
}
