package com.oblatia.common.apm.db;

import android.arch.persistence.room.PrimaryKey;

public abstract class MetricsBaseBean {

    public static final int method_unknown = 0;
    public static final int method_get = 1;
    public static final int method_post = 2;
    public static final int method_put = 3;
    public static final int method_delete = 4;
    public static final int method_head = 5;
    public static final int method_patch = 6;

    /**
     * Zero means not yet stored; the insert SQL turns 0 into NULL so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id = 0;

    public abstract Object[] getData();

    protected abstract void clearData();

}
