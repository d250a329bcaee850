package com.oblatia.app.common.dbold;

public class BaseDatabase {
}
