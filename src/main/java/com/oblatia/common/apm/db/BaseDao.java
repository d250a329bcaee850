package com.oblatia.common.apm.db;

public class BaseDao {
}
