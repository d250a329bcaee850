package com.oblatia.pregnancy.event;

import java.util.List;

/**
 * 数据库表查询结果
 */
public class LookUpSqlEvent<T> {
    public List<T> list;

    public LookUpSqlEvent(List<T> list) {
        this.list = list;
    }
}
