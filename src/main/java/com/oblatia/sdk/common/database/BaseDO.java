package com.oblatia.sdk.common.database;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;

/**
 * Base of stored data objects: the row id ("columnId"), assigned on first save.
 */
public class BaseDO implements Serializable {

    @Id(column = "columnId")
    public int columnId;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
}
