package com.oblatia.common.apm.db;

/**
 * The common parent of the DAOs of the APM database.
 */
public interface BaseDao {
}
